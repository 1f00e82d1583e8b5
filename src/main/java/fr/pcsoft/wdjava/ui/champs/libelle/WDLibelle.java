/*
 * Label control whose value is its caption text, shown in a TextView that is styled once, when the
 * view is created.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/** A label: its value is its text. */
public class WDLibelle extends WDChamp
{
	private int m_nCouleurFond = -1;

	@Override
	public void setLibelle(String s)
	{
		// Replaces the value with a new string, so setting the caption also sets what afficher
		// shows.
		super.setLibelle(s);
		m_valeur = new WDChaine(s);
	}
	public void setStyleLibelle(int nCouleur, int nCouleurFond, WDPolice police, int a, int b, int nCouleurGrise)
	{
		super.setStyleLibelle(nCouleur, police, a, b, nCouleurGrise);
		// The background colour is kept here because the inherited style setter takes none. It
		// must be set before creerVueChamp reads it.
		m_nCouleurFond = nCouleurFond;
	}

	@Override
	protected View creerVueChamp(Context c)
	{
		TextView v = new TextView(c);
		v.setTextColor(WDCadre.couleur(m_nCouleurLibelle));
		v.setBackgroundColor(WDCadre.couleur(m_nCouleurFond));
		m_policeLibelle.appliquer(v);
		v.setGravity(gravite());
		return v;
	}
	@Override
	protected void afficher() { ((TextView) m_vue).setText(m_valeur.getString()); }
}
