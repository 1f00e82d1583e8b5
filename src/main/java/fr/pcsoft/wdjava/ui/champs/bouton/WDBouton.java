/*
 * Builds a button from values the generated code sets: the resting caption colour, font and frame
 * are drawn, with the image centred over the frame. A click reaches clicSurBoutonGauche through
 * evenement only if activerEcouteurClic ran before the view was built. The hover, pressed,
 * background-image and alignment setters only store their values.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/** A button: its caption (when shown) and its image in the middle of its frame; a click runs clicSurBoutonGauche. */
public class WDBouton extends WDChamp
{
	private int m_nCouleurRepos;
	private WDPolice m_policeRepos;
	private WDCadre m_cadreRepos;
	private String m_sImage = "";
	private boolean m_bEcouteClic;
	// Held only.
	private int m_nImageEtat, m_nImageFondEtat, m_nTypeBouton, m_nActionPredefinie, m_nVAlign, m_nHAlign;
	private boolean m_bOnOff;
	private WDCadre m_cadreSurvol, m_cadreEnfonce;
	private int[] m_tabCouleursSurvolEnfonce = new int[2], m_tabImageFond9;
	private String m_sImageFond;

	public void setStyleLibelleRepos(int nCouleur, WDPolice police, int a, int nCouleurGrise) { m_nCouleurRepos = nCouleur; m_policeRepos = police; }
	public void setCadreRepos(WDCadre cadre) { m_cadreRepos = cadre; }
	public void setImage(String sImage, int a, int b, int c, String s1, String s2, String s3) { m_sImage = sImage; }
	public void setStyleLibelleSurvol(int nCouleur, WDPolice police, int a, int nCouleurGrise) { m_tabCouleursSurvolEnfonce[0] = nCouleur; }
	public void setStyleLibelleEnfonce(int nCouleur, WDPolice police, int a, int nCouleurGrise) { m_tabCouleursSurvolEnfonce[1] = nCouleur; }
	public void setCadreSurvol(WDCadre cadre) { m_cadreSurvol = cadre; }
	public void setCadreEnfonce(WDCadre cadre) { m_cadreEnfonce = cadre; }
	public void setImageEtat(int n) { m_nImageEtat = n; }
	public void setImageFondEtat(int n) { m_nImageFondEtat = n; }
	public void setTypeBouton(int n) { m_nTypeBouton = n; }
	public void setTypeActionPredefinie(int n) { m_nActionPredefinie = n; }
	public void setBoutonOnOff(boolean b) { m_bOnOff = b; }
	public void setLibelleVAlign(int n) { m_nVAlign = n; }
	public void setLibelleHAlign(int n) { m_nHAlign = n; }
	public void setImageFond9Images(int[] tabMode, int g, int t, int d, int b) { m_tabImageFond9 = new int[] {g, t, d, b}; }
	public void setImageFond(String sImage, int a, int b, int c, int d) { m_sImageFond = sImage; }

	public void activerEcouteurClic() { m_bEcouteClic = true; }
	public void clicSurBoutonGauche() {}

	@Override
	protected View creerVueChamp(Context c)
	{
		Button v = new Button(c);
		// The caption keeps its case as typed, and the default press animation is dropped.
		v.setAllCaps(false);
		v.setStateListAnimator(null);
		// The caption shows only after setPresenceLibelle(true); otherwise the text is empty.
		v.setText(m_bPresenceLibelle ? m_sLibelle : "");
		// A colour with its high byte set, such as -1, gives transparent text.
		v.setTextColor(WDCadre.couleur(m_nCouleurRepos));
		// setStyleLibelleRepos and setCadreRepos must have run before the view is built, because
		// the font and frame are used without a null check.
		m_policeRepos.appliquer(v);
		Drawable fond = m_cadreRepos.creer(c);
		// An empty path gives null, so no image layer is added.
		Bitmap image = WDCadre.image(c, m_sImage);
		if (image != null)
		{
			BitmapDrawable d = new BitmapDrawable(c.getResources(), image);
			d.setGravity(Gravity.CENTER);
			// The frame is null for a type other than 2 or 31; the image is then the whole
			// background. Otherwise the frame is drawn first and the image above it.
			fond = fond == null ? d : new LayerDrawable(new Drawable[] {fond, d});
		}
		v.setBackground(fond);
		// The clicked view is passed on, so in a repeated zone its row becomes current before the
		// click code runs.
		if (m_bEcouteClic) v.setOnClickListener(x -> evenement(x, this::clicSurBoutonGauche));
		return v;
	}
}
