package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Base of the controls. The generated code describes a control through its setters; its Android
 * view is built from what they hold when its window opens. As a value the control is its content.
 * In a repeated zone a control has one view per row, and m_vue is the one of the current row.
 */
public abstract class WDChamp extends WDObjet
{
	/**
	 * Set by setVue. It is null until creerVue runs, and in a repeated zone it moves to each row's
	 * view in turn.
	 */
	protected View m_vue;
	public WDFenetre m_fenetre;
	/** The repeated zone whose rows show this control, or null. */
	public WDZoneRepetee m_zr;
	/**
	 * Never null in this class: every setter stores a new object.
	 */
	protected WDObjet m_valeur = new WDChaine();
	protected String m_sNom = "", m_sLibelle = "";
	/** x, y, width, height at the window's initial size. */
	public final int[] m_tabRect = new int[4];
	/**
	 * A bit mask, as setAncrageInitial lists. Example: 1 | 8 keeps the gap to the bottom and
	 * stretches the width.
	 */
	public int m_nAncrage;
	protected int[] m_tabRectCompPrincipal;
	protected boolean m_bVisible = true, m_bPresenceLibelle;
	protected int m_nCouleurLibelle, m_nCadrageH, m_nCadrageV;
	protected WDPolice m_policeLibelle;
	protected WDCadre m_cadreExterieur, m_cadreInterne;
	protected int m_nTypeSaisie;
	// Held only: nothing of these shows on screen here.
	private long m_nQuid;
	private String m_sChecksum, m_sNote, m_sFichier, m_sRubrique;
	private int m_nType, m_nEtat, m_nPlan, m_nAltitude, m_nNumTab, m_nLettreAppel, m_nEllipse, m_nCouleurLibelleGrise;
	private int[] m_tabTailleMin, m_tabTailleMax, m_tabAncrageTaux, m_tabParallaxe, m_tabModeAscenseur;
	private boolean m_bMenuSysteme, m_bNavigable, m_bPersistant;
	private WDObjet m_masqueSaisie;

	public void initialiserObjet() {}
	public void terminerInitialisation() {}
	public void activerEcoute() {}
	/** The control's init code. */
	public void init() {}

	public String getNom() { return m_sNom; }
	public WDFenetre getFenetre() { return m_fenetre; }

	public void setNom(String s) { m_sNom = s; }
	public void setLibelle(String s) { m_sLibelle = s; }
	public void setFenetreInterne(WDFenetreInterne f) { m_fenetre = f; }
	public void setPositionInitiale(int x, int y) { m_tabRect[0] = x; m_tabRect[1] = y; }
	/**
	 * Writes into m_tabRect in place. WDConteneur keeps that same array, so a change made after
	 * the view exists shows at the next layout.
	 */
	public void setTailleInitiale(int l, int h) { m_tabRect[2] = l; m_tabRect[3] = h; }
	/** Anchoring: 1 follows the bottom, 2 the height, 4 the right side, 8 the width of the window. */
	public void setAncrageInitial(int n, int a, int b, int c, int d, int e) { m_nAncrage = n; m_tabAncrageTaux = new int[] {a, b, c, d, e}; }
	public void setVisibleInitial(boolean b) { m_bVisible = b; }
	public void setValeurInitiale(String s) { m_valeur = new WDChaine(s); }
	public void setRectCompPrincipal(int x, int y, int l, int h) { m_tabRectCompPrincipal = new int[] {x, y, l, h}; }
	public void setPresenceLibelle(boolean b) { m_bPresenceLibelle = b; }
	public void setStyleLibelle(int nCouleur, WDPolice police, int a, int b, int nCouleurGrise) { m_nCouleurLibelle = nCouleur; m_policeLibelle = police; m_nCouleurLibelleGrise = nCouleurGrise; }
	public void setCadreExterieur(WDCadre cadre, int a, int b, int c, int d) { m_cadreExterieur = cadre; }
	public void setCadreInterne(WDCadre cadre) { m_cadreInterne = cadre; }
	/** 0 left, 1 centre, 2 right. */
	public void setCadrageHorizontal(int n) { m_nCadrageH = n; }
	/** 0 top, 1 centre, 2 bottom. */
	public void setCadrageVertical(int n) { m_nCadrageV = n; }
	/** 1 numeric. */
	public void setTypeSaisie(int n) { m_nTypeSaisie = n; }
	public void setQuid(long n) { m_nQuid = n; }
	public void setChecksum(String s) { m_sChecksum = s; }
	public void setType(int n) { m_nType = n; }
	public void setNote(String s, String s2) { m_sNote = s; }
	public void setMenuContextuelSysteme() { m_bMenuSysteme = true; }
	public void setNavigable(boolean b) { m_bNavigable = b; }
	public void setEtatInitial(int n) { m_nEtat = n; }
	public void setPlan(int n) { m_nPlan = n; }
	public void setTailleMin(int l, int h) { m_tabTailleMin = new int[] {l, h}; }
	public void setTailleMax(int l, int h) { m_tabTailleMax = new int[] {l, h}; }
	public void setAltitude(int n) { m_nAltitude = n; }
	public void setTauxParallaxe(int a, int b) { m_tabParallaxe = new int[] {a, b}; }
	public void setNumTab(int n) { m_nNumTab = n; }
	public void setLettreAppel(int n) { m_nLettreAppel = n; }
	public void setPersistant(boolean b) { m_bPersistant = b; }
	public void setLiaisonFichier(String sFichier, String sRubrique) { m_sFichier = sFichier; m_sRubrique = sRubrique; }
	public void setModeAscenseur(int a, int b) { m_tabModeAscenseur = new int[] {a, b}; }
	public void setMasqueSaisie(WDObjet masque) { m_masqueSaisie = masque; }
	public void setEllipse(int n) { m_nEllipse = n; }

	/** A font: a family of assets/fonts, its size (below 0: in points) and its style (1 bold, 2 italic). */
	public WDPolice creerPolice_GEN(String sNom, int nTaille, int nStyle) { return new WDPolice(sNom, nTaille, nStyle); }

	/** The view of this control, built from what it holds, with its current value shown. */
	public View creerVue(Context c)
	{
		View v = creerVueChamp(c);
		// The tag leads from a view back to its control; WDFenetre.fermer reads it to find the
		// window underneath.
		v.setTag(this);
		// INVISIBLE, not GONE: a hidden control keeps its place and is only not drawn.
		v.setVisibility(m_bVisible ? View.VISIBLE : View.INVISIBLE);
		// A view that made its own background keeps it. The outer frame fills in only when there
		// is none, and a null from creer leaves none.
		if (m_cadreExterieur != null && v.getBackground() == null) v.setBackground(m_cadreExterieur.creer(c));
		// setVue must come before afficher, because afficher shows the value into m_vue.
		setVue(v);
		afficher();
		return v;
	}
	protected abstract View creerVueChamp(Context c);
	/** Makes v the view that the value shows in (a repeated zone's current row). */
	public void setVue(View v) { m_vue = v; }
	/** Shows m_valeur in m_vue. */
	protected void afficher() {}

	protected int gravite()
	{
		// m_nCadrageH and m_nCadrageV must be 0 to 2, or the lookup throws
		// ArrayIndexOutOfBoundsException. Example: 1 and 2 give CENTER_HORIZONTAL | BOTTOM.
		return new int[] {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT}[m_nCadrageH] | new int[] {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM}[m_nCadrageV];
	}

	/** Runs the control's init code, as MoiMême. */
	public void lancerInit() { WDContexte.executer(this, this::init); }
	/** Runs treatment n of the control (14: its init). */
	public void executerTraitement(int n)
	{
		// Only treatment 14 runs anything; any other number does nothing.
		if (n == 14) lancerInit();
	}
	/** A person acted on view v of this control: in a repeated zone its row becomes current; then the code runs as MoiMême. */
	protected void evenement(View v, Runnable code)
	{
		// The row is selected before the code runs, so the code sees the values of the row that
		// was touched.
		if (m_zr != null) m_zr.selectionner(this, v);
		WDContexte.executer(this, code);
	}

	/** A copy of a value as it is now: a number as a real, anything else as its bytes (which read back as its text). */
	protected static WDObjet copie(WDObjet v)
	{
		// Numbers are held as reals, so an integer comes back through getDouble. Any other value
		// is held as its bytes.
		return v.isNumerique() ? new WDReel(v.getDouble()) : new WDBuffer(v.getDonneeBinaire());
	}

	public WDObjet getValeur() { return m_valeur; }
	public void setValeur(WDObjet v)
	{
		// Stored as a copy taken now. The view is updated only if it exists; otherwise creerVue
		// shows the value later.
		m_valeur = copie(v);
		if (m_vue != null) afficher();
	}
	public void setProp(EWDPropriete p, WDObjet v)
	{
		// Only ..Valeur is handled here; every other property goes to WDObjet.
		if (p == EWDPropriete.PROP_VALEUR) setValeur(v);
		else super.setProp(p, v);
	}
	/**
	 * Every reading goes through getValeur, so a subclass that overrides it, such as a list or a
	 * switch, is read the same way.
	 */
	public String getString() { return getValeur().getString(); }
	public double getDouble() { return getValeur().getDouble(); }
	public long getLong() { return getValeur().getLong(); }
	public boolean getBoolean() { return getValeur().getBoolean(); }
	public byte[] getDonneeBinaire() { return getValeur().getDonneeBinaire(); }
	public boolean isNumerique() { return getValeur().isNumerique(); }
}
