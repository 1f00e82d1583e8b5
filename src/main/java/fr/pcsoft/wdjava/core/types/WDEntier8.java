package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** 8-byte integer; the shorter integers narrow the value on assignment (reals are truncated). */
public class WDEntier8 extends WDObjet
{
	protected long m_nValeur;

	public WDEntier8() {}
	/**
	 * Construction and setValeur both go through borne. It runs from this constructor before
	 * subclass fields exist, so an override may use only its argument.
	 */
	public WDEntier8(long n) { m_nValeur = borne(n); }

	protected long borne(long n) { return n; }
	public void setValeur(WDObjet v) { m_nValeur = borne(v.getLong()); }
	public long getLong() { return m_nValeur; }
	public double getDouble() { return m_nValeur; }
	public String getString() { return Long.toString(m_nValeur); }
	public boolean isNumerique() { return true; }
	/**
	 * Incrementing wraps at the subclass's width: a 2-byte 32767 becomes -32768.
	 */
	public void opInc() { m_nValeur = borne(m_nValeur + 1); }
}
