/*
 * Keeps a date-time as its 17-digit text and pads shorter text with zeros on construction and on
 * assignment. The date part, the time part and the hour are read and written by slicing that text.
 * Before slicing, an empty value is first taken as "0" and padded. Setting the hour parses the
 * text with FORMAT and adds hours from midnight.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/** Date-time in its runtime text form "YYYYMMDDHHMMSSmmm"; a date alone gets midnight. */
public class WDDateHeure extends WDChaine
{
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS");

	public WDDateHeure() {}
	public WDDateHeure(String s) { super(s); }

	/**
	 * Empty text stays empty, and text of 17 or more characters is kept; an 8-digit date gains
	 * nine zeros, so its time is midnight.
	 */
	protected String normalise(String s) { return s.isEmpty() || s.length() >= 17 ? s : (s + "00000000000000000").substring(0, 17); }

	private String complet() { return normalise(m_sValeur.isEmpty() ? "0" : m_sValeur); }

	public WDObjet getProp(EWDPropriete p)
	{
		switch (p)
		{
			case PROP_PARTIEDATE: return new WDDate(complet());
			case PROP_PARTIEHEURE: return new WDChaine(complet().substring(8));
			case PROP_HEURE: return new WDEntier4(Integer.parseInt(complet().substring(8, 10)));
			default: return super.getProp(p);
		}
	}

	/** ..Heure beyond 23 moves on to the next days. */
	public void setProp(EWDPropriete p, WDObjet v)
	{
		String s = complet();
		switch (p)
		{
			case PROP_PARTIEDATE: m_sValeur = (v.getString() + "00000000").substring(0, 8) + s.substring(8); break;
			case PROP_PARTIEHEURE: m_sValeur = s.substring(0, 8) + (v.getString() + "000000000").substring(0, 9); break;
			// Sets the hour to 0 and then adds v hours, so 25 gives 01:00 on the next day;
			// minutes, seconds and milliseconds are kept.
			case PROP_HEURE: m_sValeur = LocalDateTime.parse(s, FORMAT).withHour(0).plusHours(v.getLong()).format(FORMAT); break;
			default: super.setProp(p, v);
		}
	}
}
