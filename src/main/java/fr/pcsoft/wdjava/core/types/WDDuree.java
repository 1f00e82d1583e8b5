/*
 * Keeps a duration as a signed millisecond count, which is also its number and text value. The
 * component getters split the absolute count, and isNegative gives the sign.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** Duration, kept in milliseconds; its number value is that count. */
public class WDDuree extends WDObjet
{
	private long m_nMillis;

	public WDDuree() {}
	public WDDuree(long nMillis) { m_nMillis = nMillis; }
	/** nFraction in milliseconds; nSigne -1 for a negative duration. */
	public WDDuree(int nJours, int nHeures, int nMinutes, int nSecondes, int nFraction, int nSigne)
	{
		// Works in long from 24L on, so large day counts do not overflow int: 1 day, 2 h, 3 min, 4
		// s and 5 ms give ((26·60+3)·60+4)·1000+5 = 93784005 ms.
		m_nMillis = nSigne * ((((nJours * 24L + nHeures) * 60 + nMinutes) * 60 + nSecondes) * 1000 + nFraction);
	}

	/**
	 * Any value other than a duration is taken as a millisecond count.
	 */
	public void setValeur(WDObjet v) { m_nMillis = v instanceof WDDuree ? ((WDDuree) v).m_nMillis : v.getLong(); }
	public long getLong() { return m_nMillis; }
	public double getDouble() { return m_nMillis; }
	public String getString() { return Long.toString(m_nMillis); }
	public boolean isNumerique() { return true; }

	/**
	 * Components use the absolute value, so -90000 ms gives 1 minute and 30 seconds, with
	 * isNegative true.
	 */
	private long abs() { return Math.abs(m_nMillis); }
	public int getDays() { return (int) (abs() / 86400000L); }
	public int getHours() { return (int) (abs() / 3600000L % 24); }
	public int getMinutes() { return (int) (abs() / 60000L % 60); }
	public int getSeconds() { return (int) (abs() / 1000L % 60); }
	public int getFraction() { return (int) (abs() % 1000); }
	public boolean isNegative() { return m_nMillis < 0; }
}
