package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * The optional separator [sep] and the text after it: added after a text, the separator only
 * comes when that text is not empty.
 */
public class WDChaineOptionnelle extends WDChaine
{
	private final String m_sSeparateur;

	public WDChaineOptionnelle(String sSeparateur) { this(sSeparateur, ""); }

	private WDChaineOptionnelle(String sSeparateur, String sSuite)
	{
		super(sSuite);
		m_sSeparateur = sSeparateur;
	}

	/**
	 * Returns a new value with the same separator and the text appended; this one is left
	 * unchanged.
	 */
	public WDObjet opPlus(Object o) { return new WDChaineOptionnelle(m_sSeparateur, m_sValeur + versWL(o).getString()); }

	/** sAvant followed by this text, with the separator between them when sAvant is not empty. */
	public String apres(String sAvant) { return sAvant + (sAvant.isEmpty() ? "" : m_sSeparateur) + m_sValeur; }

	/**
	 * As plain text the separator always comes first: with ", " and "b" this gives ", b".
	 * apres("a") gives "a, b" and apres("") gives "b".
	 */
	public String getString() { return m_sSeparateur + m_sValeur; }
}
