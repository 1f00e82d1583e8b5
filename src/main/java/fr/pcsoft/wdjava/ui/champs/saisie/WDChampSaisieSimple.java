/*
 * Edit control built as a container that holds an optional caption TextView and an EditText, each
 * placed at its own rectangle. The setters gather the settings, then creerVueChamp reads them once
 * to build the views. Before the views exist the value is the stored one. Afterwards it is read
 * from the EditText on each call, and afficher writes the stored value into the EditText.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDConteneur;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/** An edit field with its caption beside it: its value is the text typed. */
public class WDChampSaisieSimple extends WDChamp
{
	/**
	 * Caption rectangle as x, y, width, height inside the container.
	 */
	private int[] m_tabRectLibelle;
	private int m_nCouleurSaisie;
	private WDPolice m_policeSaisie;
	/**
	 * Starts empty, so the hint is never null.
	 */
	private String m_sIndication = "";
	private boolean m_bMotDePasse;
	/**
	 * Null until creerVueChamp runs; getValeur uses this to choose its source.
	 */
	private EditText m_saisie;
	// Held only.
	private int m_nTaille, m_nRetraitGauche, m_nBoutonSuppression, m_nActionClavier;
	private boolean m_bEffacementAuto, m_bFinSaisieAuto, m_bSelectionEnAffichage, m_bClavierEnSaisie, m_bBlancSiZero, m_bVerifieOrthographe;
	private WDObjet m_masqueAffichage;

	public void setRectLibelle(int x, int y, int l, int h) { m_tabRectLibelle = new int[] {x, y, l, h}; }
	public void setStyleSaisie(int nCouleur, WDPolice police) { m_nCouleurSaisie = nCouleur; m_policeSaisie = police; }
	public void setIndication(String s) { m_sIndication = s; }
	public void setMotDePasse(boolean b) { m_bMotDePasse = b; }
	public void setTaille(int n) { m_nTaille = n; }
	public void setEffacementAutomatique(boolean b) { m_bEffacementAuto = b; }
	public void setFinSaisieAutomatique(boolean b) { m_bFinSaisieAuto = b; }
	public void setSelectionEnAffichage(boolean b) { m_bSelectionEnAffichage = b; }
	public void setClavierEnSaisie(boolean b) { m_bClavierEnSaisie = b; }
	public void setMasqueAffichage(WDObjet masque) { m_masqueAffichage = masque; }
	public void setParamBtnActionClavier(int n, String s) { m_nActionClavier = n; }
	public void setRetraitGauche(int n) { m_nRetraitGauche = n; }
	public void setMiseABlancSiZero(boolean b) { m_bBlancSiZero = b; }
	public void setVerifieOrthographe(boolean b) { m_bVerifieOrthographe = b; }
	public void setBoutonSuppression(int n) { m_nBoutonSuppression = n; }

	@Override
	protected View creerVueChamp(Context c)
	{
		WDConteneur v = new WDConteneur(c, m_tabRect);
		if (m_bPresenceLibelle)
		{
			TextView libelle = new TextView(c);
			libelle.setText(m_sLibelle);
			libelle.setTextColor(WDCadre.couleur(m_nCouleurLibelle));
			m_policeLibelle.appliquer(libelle);
			libelle.setGravity(Gravity.CENTER_VERTICAL);
			v.ajouter(libelle, m_tabRectLibelle, 0);
		}
		m_saisie = new EditText(c);
		m_saisie.setTextColor(WDCadre.couleur(m_nCouleurSaisie));
		m_policeSaisie.appliquer(m_saisie);
		// Keeps only the horizontal part of the control's gravity and always centres vertically. &
		// binds before |, so LEFT|BOTTOM becomes LEFT|CENTER_VERTICAL.
		m_saisie.setGravity(gravite() & Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_VERTICAL);
		m_saisie.setHint(m_sIndication);
		// Input type 1 gives a signed number keyboard, and the password flag is not applied to it.
		// Any other type is text, hidden when m_bMotDePasse is set.
		m_saisie.setInputType(m_nTypeSaisie == 1 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
			: InputType.TYPE_CLASS_TEXT | (m_bMotDePasse ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
		if (m_cadreInterne != null) m_saisie.setBackground(m_cadreInterne.creer(c));
		// Zero padding lets the text use the whole field rectangle.
		m_saisie.setPadding(0, 0, 0, 0);
		v.ajouter(m_saisie, m_tabRectCompPrincipal, 8);
		return v;
	}
	@Override
	protected void afficher() { m_saisie.setText(m_valeur.getString()); }
	/**
	 * Typing does not update m_valeur. Once the view exists, each call wraps the current text in a
	 * new WDChaine.
	 */
	@Override
	public WDObjet getValeur() { return m_saisie == null ? m_valeur : new WDChaine(m_saisie.getText().toString()); }
}
