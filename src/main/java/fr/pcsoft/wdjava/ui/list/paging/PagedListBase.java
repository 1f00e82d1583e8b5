/*
 * Base for lists that load query records page by page on the UI side instead of reading a whole
 * cursor. fetchPage places the query after the last usable cached row and calls fillRows. fillRows
 * adds records until the end or until limit is passed, and it stops the task once the end is
 * reached. reload clears the rows and relaunches loading through createTask and restartTask, which
 * subclasses supply together with stopTask.
 */
package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.IndexConverter;
import fr.pcsoft.wdjava.core.data.StorageType;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.database.hf.DataCursor;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.WDList;
import fr.pcsoft.wdjava.ui.champs.ListItem;

/**
 * Classe générique de gestion des listes paginées (abstraite).
 */
public abstract class PagedListBase extends ListViewBase {
	/**
	 * Message formats for the out-of-range reports in getItem, built once at class load through
	 * decrypt.
	 */
	private static final String[] messages = new String[] {
		decrypt(toCharBuffer("")),
		decrypt(toCharBuffer("")),
		decrypt(toCharBuffer("")),
		decrypt(toCharBuffer(""))
	};

	/**
	 * Milliseconds between refresher passes; fillRows also treats a pass shorter than half of it
	 * as fast.
	 */
	protected int interval = 50;
	/**
	 * Records a fillRows pass may add beyond the first, with -1 for no cap. Example: a limit of 20
	 * lets a pass add 21 records.
	 */
	protected int limit = 0;
	
	protected static final boolean debug = false;


    /**
     * Each character is XORed in place with one of five fixed values picked by its index modulo 5,
     * and the result is interned.
     */
    private static String decrypt(char[] c) {
        for (int i = 0, l = c.length; l > i; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 114;
                    break;
                case 1:
                    c[i] ^= '!';
                    break;
                case 2:
                    c[i] ^= '\005';
                    break;
                case 3:
                    c[i] ^= '\r';
                    break;

                default:
                    c[i] ^= '_';
                    break;
            }
        }

        return new String(c).intern();
    }

    /**
     * Only a one-character input gets an extra XOR before decrypt.
     */
    private static char[] toCharBuffer(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1)
            c[0] = (char) (c[0] ^ '_');
        return c;
    }

	protected abstract void createTask();
	
	protected void fetchPage() {		
		if( isCursorOpen()) {
			// Le curseur est ouvert
			boolean rang0 = columnDef.getColumnDef() != null;
			if (!rang0) {
				this.queryParams.seekFirst(columnDef, this.ascending, true, 16384);
			}

			// Cache index of the column; if it is found, that row is checked again with mode 0
			// after filling.
			int offset = this.getRowCache().indexOf(columnDef);
			int index;
			// Scans backward for the last item whose record key is non-negative and passes the
			// cache check with mode 2.
			for (index = listView.getItemCount()-1; index >= 0; index--) {
				int recordNumber = getRowKey(index);					
				if ( recordNumber >= 0 && this.getRowCache().checkRow(recordNumber, 2)){
					break;
				}
			}
			// With no such item, loading restarts from the first record; otherwise the query
			// advances one record.
			if (index < 0) {
				if(rang0) {
					this.queryParams.seekFirst(columnDef, ascending, true, 16384);
				} 
			} else {
				this.queryParams.advance(columnDef, ascending, true, 1, 0);
			}
			this.fillRows(true, true);
			if (offset >= 0) {
				this.getRowCache().checkRow(offset, 0);
			}
		}
	}

	public PagedListBase(ListField listView) {
		super(listView);
	}

	@Override
	public StorageType getStorageType() {
		return StorageType.MEMORY;
	}

	@Override
	protected void startSubTask() {
		
	}

	protected void onIdle() {
	}
	
	abstract protected void stopTask();
	abstract protected void restartTask();	

	@Override
	public int goToRow(boolean goNext, boolean createIfNecessary) {
		listView.invalidateDrawCache();

		// positionne la requete ...
		int row = positionCursor(goNext);
		// A negative row from positionCursor means there is nothing to reload, so the list is
		// redisplayed instead.
		if (row >= 0) {
			reload(row);
		} else {
			((WDList) listView).listeAffiche(1);
		}
		return row;
	}

	@Override
	protected void fillRows(boolean goNext, boolean createIfNecessary) {		
		boolean isStop = queryParams.isEnd();
		boolean completed = true;
		if (!isStop) {
			final long tps0 = System.currentTimeMillis();
			// Each iteration adds the record at the query position, then advances it one step,
			// until the end or the limit.
			for (int l = 0; ; l++) {
				if (l > limit && limit != -1) {
					// limite de chargement atteinte
					completed = false;
				} else if (!queryParams.isEnd()) {
					int recordNumber = getRecordPosition();
					// peut-on ajouter cet enregistrement... ?? si oui, on l'ajoute
					addRecord(listView.getItemCount(), recordNumber);

					queryParams.advance(this.columnDef, this.ascending, true, 1, 0);
					continue;
				}
				// chargement rapide : on augmente la limite
				if (System.currentTimeMillis() - tps0 < interval / 2) {
					limit *= 2;
				}
				break;
			}
		}
		// Only a pass that reached the end, or started there, stops the task; a pass cut by the
		// limit leaves it running for the next one.
		if (completed) {
			this.stopTask();
			onIdle();
		}
	}


	@Override
	public int readCursor(DataCursor cursor, String increment, int nb, int nbRow) {		
		return 0;
	}

	@Override
	public void reload(int row) {
		try {
			if (this.queryParams == null || this.columnDef == null)
				return;			
			this.listView.invalidateDrawCache();
			// Loading is stopped before the rows are reset, and a negative row only clears them.
			this.stopTask();
			this.resetRows();
			if (row < 0)
				return;
			// Passes the number of items past row, for example 40 for 50 items and row 10.
			truncateRows(listView.getItemCount() - row, false);
			launchTask();
			((WDList) listView).getPosition(row + 1);
		} catch( WDException e) {
			throw e;
		} 
	}


	@Override
	public Object getItem(int index) {
		int itemCount = listView.getItemCount();
		ListItem item;
		// An index out of range reports an error and yields null; an empty list reports an extra
		// message first.
		if (index >= 0 && index < itemCount) {
			item = listView.getItemAt(index);
		} else {
			if (listView.getItemCount() == 0) {
				WDErreurManager.reportError(ResourceMessages.getTextFormatted(messages[2], new String[0]) + "\n"
						+ ResourceMessages.getTextFormatted(messages[3], listView.getName(),
						String.valueOf(IndexConverter.toDisplayIndex(index))));
			}
			WDErreurManager.reportError(ResourceMessages.getTextFormatted(messages[0], listView.getName()) + "\n"
					+ ResourceMessages.getTextFormatted(messages[1], "" + IndexConverter.toDisplayIndex(index),
					listView.getName(), "", String.valueOf(itemCount)));
			item = null;
		}
		return item;
	}

	@Override
	public void onKeyCode(int acode, int postitionCCP) {
	}


	@Override
	public boolean acceptsValue(WDObjet value) {
		return false;
	}

	@Override
	public boolean isPaged() {
		return true;
	}

	@Override
	public void clearRecords() {
	}
	
	@Override
	public void setCurrentRow(int i, boolean modeSoustache, boolean avertirChangePosition) {		
	}

	@Override
	public boolean locateExact(String chaine) throws WDException {
		boolean b = false;		
		try {
			if( !super.locateExact(chaine)) {
				// A failed search truncates by the full item count.
				this.truncateRows(listView.getItemCount(), true );
			} else {
				b = true;
			}
		} catch( WDException e) {
			throw e;
		} 	
		return b;
	}

	@Override
	public boolean locate(String chaine) {
		boolean b = false;
		try {
			if( !super.locate(chaine)) {
				// Same truncation as in locateExact when the search fails.
				this.truncateRows(listView.getItemCount(), true );
			} else {
				b = true;
			}
		} catch( WDException e) {
			throw e;
		} 	
		return b;
	}
	
	
	@Override
	public void launchTask() {
		// createTask runs first because restartTask works on the task it creates.
		this.createTask();
		this.restartTask();
	}
	
	@Override
	public void goToPosition(String position) {
		if( position.equalsIgnoreCase("") ) {
			this.reload(getCurrentRow());
		} else if( position.equalsIgnoreCase("") ) {
			this.goToRow(true, true );			
		} else {
			super.goToPosition(position);
		}
	}

	@Override
	public void reset() {
		// Stops loading and zeroes the count without touching the shown rows.
		this.stopTask();
		this.count = 0;
	}
}
