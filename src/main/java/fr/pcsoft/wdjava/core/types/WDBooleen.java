/*
 * Holds a boolean that reads as 1 or 0 both as a number and as text.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** Boolean: 1 or 0 as a number and as text. */
public class WDBooleen extends WDObjet
{
	private boolean m_bValeur;

	public WDBooleen() {}
	public WDBooleen(boolean b) { m_bValeur = b; }

	/**
	 * Assignment goes through the source's getBoolean, so the source decides what counts as true.
	 */
	public void setValeur(WDObjet v) { m_bValeur = v.getBoolean(); }
	public boolean getBoolean() { return m_bValeur; }
	public double getDouble() { return m_bValeur ? 1 : 0; }
	public long getLong() { return m_bValeur ? 1 : 0; }
	public String getString() { return m_bValeur ? "1" : "0"; }
	public boolean isNumerique() { return true; }
}
