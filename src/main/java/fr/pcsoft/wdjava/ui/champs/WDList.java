package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.binding.hf.HFRecordSource;
import fr.pcsoft.wdjava.ui.list.paging.AsyncPagedList;

/**
 * Un champ liste lié à un fichier ou à une requête : ses lignes, lues page par page dans l'ordre de sa rubrique de
 * parcours, affichent sa rubrique affichée. Sa valeur est la ligne en cours (à partir de 1), liste[i] le texte d'une
 * ligne, ..Occurrence le nombre d'enregistrements compté.
 */
public class WDList extends WDChamp implements ListField
{
	/** Hauteur d'une ligne, dans les unités de la fenêtre. */
	private static final int HAUTEUR_LIGNE = 20;
	/**
	 * The adapter's backing list; the ListField methods below are the only ones that change it.
	 */
	private final List<ListItem> m_lignes = new ArrayList<>();
	private final AsyncPagedList m_pages = new AsyncPagedList(this);
	private HFRecordSource m_source;
	private int m_nLigne = 0;
	private ArrayAdapter<ListItem> m_adaptateur;

	/** Lie la liste au fichier ou à la requête sSource ; un nom ou une rubrique inconnus sont une erreur. */
	public void setFichierParcouru(String sSource, String sRubriqueParcours, String sRubriqueAffichee, boolean bCroissant)
	{
		// The old rows are dropped before the new source is set up.
		m_pages.reset();
		m_lignes.clear();
		m_source = new HFRecordSource(m_pages);
		// The order is the browse item, then the displayed item, then two empty entries.
		m_source.setParameters(sSource, new String[] {sRubriqueParcours, sRubriqueAffichee, "", ""}, "", bCroissant);
		m_source.initialize();
	}

	/** Ne garde que les enregistrements dont la rubrique de parcours commence par sFiltre ("" : tous). */
	public void filtrer(String sFiltre)
	{
		m_source.setValue(new WDChaine(sFiltre), true);
		// refresh and then update: the source takes in the filter before the list rereads from its
		// start.
		m_source.refresh();
		m_source.update();
	}

	public HFRecordSource getSource() { return m_source; }
	public AsyncPagedList getPages() { return m_pages; }

	/** liste[i] : le texte de la ligne i (à partir de 1) ; hors des lignes, une erreur. */
	@Override
	public WDObjet get(WDObjet indice) { return new WDChaine(m_pages.getItem(indice.getInt() - 1).toString()); }

	/**
	 * The value counts from 1 and m_nLigne from 0, so row 0 is value 1.
	 */
	@Override
	public WDObjet getValeur() { return new WDEntier4(m_nLigne + 1); }
	/**
	 * Only the current row changes: nothing is redrawn or scrolled, and WDChamp's copy is
	 * bypassed.
	 */
	@Override
	public void setValeur(WDObjet v) { m_nLigne = v.getInt() - 1; }
	@Override
	public WDObjet getProp(EWDPropriete p)
	{
		// ..Occurrence is the count the paged list holds, not the size of m_lignes.
		return p == EWDPropriete.PROP_OCCURRENCE ? new WDEntier4(m_pages.getTotalCount()) : super.getProp(p);
	}

	@Override
	protected View creerVueChamp(Context c)
	{
		ListView v = new ListView(c);
		// The adapter wraps m_lignes itself, so changes to it show once notifyDataSetChanged is
		// called.
		m_adaptateur = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, m_lignes);
		v.setAdapter(m_adaptateur);
		return v;
	}

	/** ListeAffiche : les lignes se redessinent. */
	public void listeAffiche(int nOption) { onValueChanged(); }
	/** Montre en haut la ligne n (à partir de 1). */
	public void getPosition(int n) { if (m_vue != null) ((ListView) m_vue).setSelection(n - 1); }

	public String getName() { return getNom(); }
	public int getItemCount() { return m_lignes.size(); }
	public ListItem getItemAt(int index) { return m_lignes.get(index); }
	public void addItem(int index, ListItem item) { m_lignes.add(index, item); }
	/**
	 * Clamped: an nb above the row count clears everything, and an nb of 0 or less removes
	 * nothing. Example: 5 rows and nb 2 leave rows 0 to 2.
	 */
	public void removeLastItems(int nb) { m_lignes.subList(Math.min(m_lignes.size(), Math.max(0, m_lignes.size() - nb)), m_lignes.size()).clear(); }
	/**
	 * The rows that fit in the initial height: a height of 130 gives 6 rows.
	 */
	public int getRowCount() { return m_tabRect[3] / HAUTEUR_LIGNE; }
	public int getCurrentRow() { return m_nLigne; }
	public void invalidateDrawCache() { onValueChanged(); }
	/**
	 * Before the view exists there is no adapter, so the call does nothing.
	 */
	public void onValueChanged() { if (m_adaptateur != null) m_adaptateur.notifyDataSetChanged(); }
}
