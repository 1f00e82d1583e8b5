/*
 * 8-byte real; construction and assignment pass the value through arrondi, which subclasses
 * override to round it.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** 8-byte real. */
public class WDReel extends WDObjet
{
	protected double m_dValeur;

	public WDReel() {}
	public WDReel(double d) { m_dValeur = arrondi(d); }

	protected double arrondi(double d) { return d; }
	public void setValeur(WDObjet v) { m_dValeur = arrondi(v.getDouble()); }
	public double getDouble() { return m_dValeur; }
	/**
	 * Converts to long by truncating toward zero: 2.7 gives 2 and -2.7 gives -2.
	 */
	public long getLong() { return (long) m_dValeur; }
	public String getString() { return texte(m_dValeur); }
	public boolean isNumerique() { return true; }
}
