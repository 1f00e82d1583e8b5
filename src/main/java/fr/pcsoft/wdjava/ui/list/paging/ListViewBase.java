package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.data.StorageType;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DataCursor;
import fr.pcsoft.wdjava.database.hf.QueryParams;
import fr.pcsoft.wdjava.ui.binding.hf.AbstractRecordSource;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.ListItem;

/**
 * Les lignes d'un champ liste lues dans une source d'enregistrements : sa source, sa rubrique de parcours (columnDef)
 * et son sens (ascending : croissant), le nombre d'enregistrements compté (count).
 */
public abstract class ListViewBase {
	protected final ListField listView;
	protected AbstractRecordSource source;
	protected QueryParams queryParams;
	protected ColumnDef columnDef;
	protected boolean ascending = true;
	protected int count = 0;

	public ListViewBase(ListField listView) {
		this.listView = listView;
	}

	/** Lie les lignes à la source telle qu'elle est ouverte ; elles sont relues depuis le début. */
	public void bind(AbstractRecordSource source) {
		// Read once here. dispose clears the dataset and item, and isCursorOpen stays false until
		// bind runs again.
		this.source = source;
		this.queryParams = source.getDataset();
		this.columnDef = source.getCurrentRecord();
		this.ascending = source.isAscending();
		reload(0);
	}

	protected boolean isCursorOpen() {
		// Both are needed, and dispose clears both.
		return queryParams != null && columnDef != null;
	}

	protected DataCursor getRowCache() {
		return queryParams;
	}

	/** Le numéro de l'enregistrement de la ligne. */
	protected int getRowKey(int index) {
		return listView.getItemAt(index).getRecordNumber();
	}

	/** Le numéro de l'enregistrement en cours de la source. */
	protected int getRecordPosition() {
		return queryParams.getRecordNumber(columnDef);
	}

	/** Ajoute à la ligne index l'enregistrement en cours : son numéro et sa rubrique affichée. */
	protected void addRecord(int index, int recordNumber) {
		// Each row keeps its record number, which getRowKey reads back.
		listView.addItem(index, new ListItem(recordNumber, source.getSecondRecord().getString()));
	}

	/** Retire les nb dernières lignes ; refill : les pages se relisent ensuite. */
	protected void truncateRows(int nb, boolean refill) {
		listView.removeLastItems(nb);
		if (refill) {
			launchTask();
		}
	}

	/** Relit la source (ses enregistrements ont pu changer) en restant sur l'enregistrement en cours. */
	protected void resetRows() {
		// Always reloads with 0, whatever row the list shows.
		queryParams.reload(columnDef, 0);
	}

	protected int getCurrentRow() {
		return listView.getCurrentRow();
	}

	protected int getVisibleRowCount() {
		return listView.getRowCount();
	}

	/** Le rang dans la liste de l'enregistrement en cours de la source. */
	protected int positionCursor(boolean goNext) {
		// goNext is ignored.
		return source.computeOffset(false);
	}

	/** Va à la ligne du premier enregistrement dont la rubrique affichée commence par chaine. */
	public boolean locate(String chaine) {
		// A negative index means not found; the rows are then left as they are.
		int index = source.findRecord(source.getSecondRecord(), chaine, 0, 0);
		if (index >= 0) {
			reload(index);
		}
		return index >= 0;
	}

	/** Va à la ligne du premier enregistrement dont la rubrique affichée vaut chaine. */
	public boolean locateExact(String chaine) {
		// Relies on locate leaving the source on the found record. A prefix match that is not
		// exact still moves the list, yet returns false.
		return locate(chaine) && source.getSecondRecord().getString().equals(chaine);
	}

	/** Va à la ligne de l'enregistrement de ce numéro. */
	public void goToPosition(String position) {
		// Integer.valueOf throws NumberFormatException on a position that is not a number.
		source.setPosition(Integer.valueOf(position));
		goToRow(true, true);
	}

	public void dispose() {
		// The source and the list are kept; only the cursor is let go.
		queryParams = null;
		columnDef = null;
	}

	public abstract StorageType getStorageType();

	protected abstract void startSubTask();

	public abstract int goToRow(boolean goNext, boolean createIfNecessary);

	protected abstract void fillRows(boolean goNext, boolean createIfNecessary);

	public abstract int readCursor(DataCursor cursor, String increment, int nb, int nbRow);

	public abstract void reload(int row);

	public abstract Object getItem(int index);

	public abstract void onKeyCode(int acode, int postitionCCP);

	public abstract boolean acceptsValue(WDObjet value);

	public abstract boolean isPaged();

	public abstract void clearRecords();

	public abstract void setCurrentRow(int i, boolean modeSoustache, boolean avertirChangePosition);

	public abstract void launchTask();

	public abstract void waitForTask();

	public abstract void reset();
}
