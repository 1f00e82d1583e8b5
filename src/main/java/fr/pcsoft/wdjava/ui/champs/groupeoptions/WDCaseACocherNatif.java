package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/** One option of a switch, drawn as Android's own check box: its value is whether it is checked. */
public class WDCaseACocherNatif extends WDChamp
{
	private int m_nCouleurOption, m_nHauteurOption;
	private WDPolice m_policeOption;

	/** 0: the option takes its share of the switch's height. */
	public void setHauteurOption(int n) { m_nHauteurOption = n; }
	public void setStyleLibelleOption(int nCouleur, WDPolice police) { m_nCouleurOption = nCouleur; m_policeOption = police; }

	@Override
	protected View creerVueChamp(Context c)
	{
		CheckBox v = new CheckBox(c);
		v.setText(m_sLibelle);
		v.setTextColor(WDCadre.couleur(m_nCouleurOption));
		// setStyleLibelleOption must have run before the view is made.
		m_policeOption.appliquer(v);
		return v;
	}
	@Override
	protected void afficher()
	{
		((CheckBox) m_vue).setChecked(m_valeur.getBoolean());
		// Skips the check animation, so a value set from code shows at once.
		m_vue.jumpDrawablesToCurrentState();
	}
	/**
	 * Once the view exists, the box itself is read, so a person's tick counts; before that, the
	 * stored value is returned.
	 */
	@Override
	public WDObjet getValeur() { return m_vue == null ? m_valeur : new WDBooleen(((CheckBox) m_vue).isChecked()); }
}
