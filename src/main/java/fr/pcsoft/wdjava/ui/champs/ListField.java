package fr.pcsoft.wdjava.ui.champs;

/** Un champ qui affiche des lignes qu'une liste paginée lui donne. */
public interface ListField {
	String getName();

	int getItemCount();

	/**
	 * Rows are indexed from 0, as getCurrentRow is.
	 */
	ListItem getItemAt(int index);

	void addItem(int index, ListItem item);

	/** Retire les nb dernières lignes. */
	void removeLastItems(int nb);

	/** Le nombre de lignes que le champ montre à la fois. */
	int getRowCount();

	/** La ligne en cours, à partir de 0. */
	int getCurrentRow();

	void invalidateDrawCache();

	void onValueChanged();
}
