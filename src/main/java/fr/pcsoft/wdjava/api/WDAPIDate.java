package fr.pcsoft.wdjava.api;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * The WL functions of dates and times, in the runtime's text forms: date "YYYYMMDD", time
 * "HHMMSSmmm", date-time "YYYYMMDDHHMMSSmmm". A date as an integer counts days, 1800-01-01 being 1.
 */
public final class WDAPIDate
{
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuuMMdd");
	private static final DateTimeFormatter HEURE = DateTimeFormatter.ofPattern("HHmmssSSS");
	private static final DateTimeFormatter DATEHEURE = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS");
	/**
	 * DAYS.between counts the days after ORIGINE, so the day after it gives 1.
	 */
	private static final LocalDate ORIGINE = LocalDate.of(1799, 12, 31);

	/** DateSys: today. */
	public static WDObjet dateSys() { return new WDDate(LocalDate.now().format(DATE)); }

	/** HeureSys: the time now. */
	public static WDObjet heureSys() { return new WDChaineU(LocalTime.now().format(HEURE)); }

	/** DateVersEntier: the date's number of days. */
	public static WDObjet dateVersEntier(WDObjet date)
	{
		// Only the first 8 characters are read, so a date-time works too. A text shorter than 8
		// throws.
		return new WDEntier4((int) ChronoUnit.DAYS.between(ORIGINE, LocalDate.parse(date.getString().substring(0, 8), DATE)));
	}

	/** EntierVersDate: the date of that number of days. */
	public static WDObjet entierVersDate(int nJours) { return new WDDate(ORIGINE.plusDays(nJours).format(DATE)); }

	/** EntierVersHeure: the time of that number of hundredths of a second after midnight. */
	public static WDObjet entierVersHeure(int nCentiemes) { return new WDChaineU(LocalTime.ofNanoOfDay(nCentiemes * 10_000_000L).format(HEURE)); }

	/** DateHeureUTCVersLocale: the UTC date-time in the phone's time zone (its summer time included). */
	public static WDObjet DateHeureUTCVersLocale(WDObjet dateHeure)
	{
		WDDateHeure dh = new WDDateHeure();
		dh.setValeur(dateHeure);
		// Goes through WDDateHeure first, so the value is in the 17-digit date-time form that
		// DATEHEURE parses.
		LocalDateTime utc = LocalDateTime.parse(dh.getString(), DATEHEURE);
		// atZoneSameInstant uses the zone's offset at that instant. Whether summer time applies
		// depends on the date converted, not on today.
		return new WDDateHeure(utc.atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime().format(DATEHEURE));
	}
}
