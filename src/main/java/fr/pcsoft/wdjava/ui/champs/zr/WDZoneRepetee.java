package fr.pcsoft.wdjava.ui.champs.zr;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDConteneur;

/**
 * A repeated zone: rows one below the other, scrolling, each showing the zone's controls with the
 * row's attribute values. The code reads and writes the attributes and controls of the current
 * row: the one being shown, or the one a person acted on.
 */
public class WDZoneRepetee extends WDChamp
{
	private final ArrayList<WDAttributZR> m_tabAttributs = new ArrayList<>();
	private final ArrayList<WDChamp> m_tabChamps = new ArrayList<>();
	private final ArrayList<WDObjet[]> m_tabLignes = new ArrayList<>();
	/**
	 * -1 while no row exists; ligne() throws then.
	 */
	private int m_nLigne = -1;
	private int[] m_tabRectLigne;
	private boolean m_bEcouteAffichage;
	private LinearLayout m_liste;
	// Held only.
	private int m_nModeSelection, m_nDeplacementParDnd, m_nSeparateurHorizontal;
	private boolean m_bSaisieEnCascade, m_bEnregistrementSortieLigne, m_bEnrouleDeroule, m_bScrollRapide, m_bRecyclage, m_bDessinerLigneVide, m_bSeparateurVertical;
	private int[] m_tabCouleursCellule, m_tabSwipe;
	private String m_sImagePlusMoins;

	public void initialiserSousObjets() {}
	public void ajouterAttributZR(WDAttributZR attribut)
	{
		// Rows are sized when they are added, so attributes must all be added before the first
		// row; an older row has no slot for a later attribute.
		attribut.m_nIndice = m_tabAttributs.size();
		attribut.m_zr = this;
		m_tabAttributs.add(attribut);
	}
	public void ajouterChamp(String sNom, WDChamp champ)
	{
		champ.m_zr = this;
		m_tabChamps.add(champ);
	}
	/** Gives each control that no attribute shows an attribute of its own, so that each row keeps its value. */
	public void creerAttributAuto()
	{
		// Controls added after this call get no automatic attribute. The match is by identity.
		for (WDChamp champ : m_tabChamps)
			if (m_tabAttributs.stream().noneMatch(a -> a.m_champ == champ))
			{
				WDAttributZR attribut = new WDAttributZR();
				attribut.setChampAssocie(champ);
				ajouterAttributZR(attribut);
			}
	}
	/** Size of a row: its width and height in [2] and [3]. */
	public void setParamAffichage(int nMode, int nColonnes, int l, int h) { m_tabRectLigne = new int[] {0, 0, l, h}; }
	public void activerEcouteurAffichageLigne() { m_bEcouteAffichage = true; }
	/** Runs after each row is shown, that row being the current one. */
	public void affichageLigne() {}

	public void setModeSelection(int n) { m_nModeSelection = n; }
	public void setSaisieEnCascade(boolean b) { m_bSaisieEnCascade = b; }
	public void setEnregistrementSortieLigne(boolean b) { m_bEnregistrementSortieLigne = b; }
	public void setBtnEnrouleDeroule(boolean b) { m_bEnrouleDeroule = b; }
	public void setScrollRapide(boolean b, String s) { m_bScrollRapide = b; }
	public void setDeplacementParDnd(int n) { m_nDeplacementParDnd = n; }
	public void setSwipe(int n, String s1, boolean a, boolean b, String s2, boolean c, boolean d) { m_tabSwipe = new int[] {n}; }
	public void setRecyclageChamp(boolean b) { m_bRecyclage = b; }
	public void setStyleSeparateurVerticaux(boolean b, int nCouleur) { m_bSeparateurVertical = b; }
	public void setStyleSeparateurHorizontaux(int n, int nCouleur) { m_nSeparateurHorizontal = n; }
	public void setDessinerLigneVide(boolean b) { m_bDessinerLigneVide = b; }
	public void setCouleurCellule(int a, int b, int c, int d) { m_tabCouleursCellule = new int[] {a, b, c, d}; }
	public void setImagePlusMoins(String s) { m_sImagePlusMoins = s; }

	/**
	 * The current row's values, indexed by attribute m_nIndice.
	 */
	WDObjet[] ligne() { return m_tabLignes.get(m_nLigne); }

	@Override
	protected View creerVueChamp(Context c)
	{
		ScrollView v = new ScrollView(c);
		m_liste = new LinearLayout(c);
		m_liste.setOrientation(LinearLayout.VERTICAL);
		v.addView(m_liste);
		return v;
	}

	public void supprimerTout()
	{
		m_tabLignes.clear();
		// Needs the view: m_liste is null before creerVueChamp. Rows and child views are emptied
		// together so their indexes stay aligned.
		m_liste.removeAllViews();
		m_nLigne = -1;
	}

	/** Adds a row: one value an attribute, in their order (missing ones empty), then shows it. */
	public void ajouterLigne(WDObjet[] tabValeurs)
	{
		WDObjet[] ligne = new WDObjet[m_tabAttributs.size()];
		// Values beyond the attribute count are ignored; missing ones become an empty WDChaine.
		for (int i = 0; i < ligne.length; i++) ligne[i] = i < tabValeurs.length ? copie(tabValeurs[i]) : new WDChaine();
		m_tabLignes.add(ligne);
		Context c = m_liste.getContext();
		WDConteneur vue = new WDConteneur(c, m_tabRectLigne);
		// setLigneCourante maps the j-th child of a row to the j-th control, so rows are built in
		// m_tabChamps order.
		for (WDChamp champ : m_tabChamps) vue.ajouter(champ, c);
		m_liste.addView(vue);
		// The row's view is added first because setLigneCourante looks it up by index.
		afficherLigne(m_tabLignes.size() - 1);
	}

	/** Shows every row again. */
	public void afficher()
	{
		// Afterwards the last row is the current one; with no rows the current row is unchanged.
		for (int i = 0; i < m_tabLignes.size(); i++) afficherLigne(i);
	}

	private void afficherLigne(int i)
	{
		// Controls must point at this row's views before the attributes show, or they would write
		// into another row.
		setLigneCourante(i);
		for (WDAttributZR attribut : m_tabAttributs) attribut.afficher();
		// The handler runs with this row as the current one.
		if (m_bEcouteAffichage) WDContexte.executer(this, this::affichageLigne);
	}

	private void setLigneCourante(int i)
	{
		m_nLigne = i;
		// Row i of m_tabLignes is child i of m_liste, since both are appended and cleared
		// together.
		ViewGroup vue = (ViewGroup) m_liste.getChildAt(i);
		for (int j = 0; j < m_tabChamps.size(); j++) m_tabChamps.get(j).setVue(vue.getChildAt(j));
	}

	/** A person acted on view v of a row's control: that row becomes the current one and the control's attributes take its value. */
	public void selectionner(WDChamp champ, View v)
	{
		// v must be a direct child of a row container; for any other view indexOfChild gives -1
		// and the lookup of the row's children fails.
		setLigneCourante(m_liste.indexOfChild((View) v.getParent()));
		for (WDAttributZR attribut : m_tabAttributs)
			if (attribut.m_champ == champ) ligne()[attribut.m_nIndice] = copie(champ.getValeur());
	}
}
