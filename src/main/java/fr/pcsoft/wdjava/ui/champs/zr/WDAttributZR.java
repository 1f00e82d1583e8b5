package fr.pcsoft.wdjava.ui.champs.zr;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * An attribute of a repeated zone: one value a row. Its value is the current row's; assigning it
 * also sets the associated property of its control, when it has one.
 */
public class WDAttributZR extends WDChamp
{
	/**
	 * Slot of this attribute in each row array, set by ajouterAttributZR.
	 */
	int m_nIndice;
	WDChamp m_champ;
	private EWDPropriete m_propriete = EWDPropriete.PROP_VALEUR;

	public void setChampAssocie(WDChamp champ) { m_champ = champ; }
	public void setProprieteAssocie(EWDPropriete p) { m_propriete = p; }

	@Override
	public WDObjet getValeur() { return m_zr.ligne()[m_nIndice]; }
	@Override
	public void setValeur(WDObjet v)
	{
		m_zr.ligne()[m_nIndice] = copie(v);
		// The associated control shows the new value at once.
		afficher();
	}
	/** Shows the current row's value in the associated control. */
	@Override
	protected void afficher()
	{
		// Without an associated control the value is only stored in the row.
		if (m_champ != null) m_champ.setProp(m_propriete, getValeur());
	}
	@Override
	protected View creerVueChamp(Context c) { throw new UnsupportedOperationException(); }
}
