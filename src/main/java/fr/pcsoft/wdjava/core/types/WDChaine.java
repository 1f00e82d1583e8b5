package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** Character string; subclasses fit the text to their type on assignment (normalise). */
public class WDChaine extends WDObjet
{
	protected String m_sValeur = "";

	public WDChaine() {}
	/**
	 * The overridable normalise runs from this constructor, before the subclass's own fields are
	 * set, so an override may use only its argument.
	 */
	public WDChaine(String s) { m_sValeur = normalise(s); }

	protected String normalise(String s) { return s; }
	public void setValeur(WDObjet v) { m_sValeur = normalise(v.getString()); }
	public String getString() { return m_sValeur; }
}
