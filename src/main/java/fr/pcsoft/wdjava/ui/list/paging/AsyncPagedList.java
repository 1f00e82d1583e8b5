package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.champs.ListField;

/**
 * Liste paginée dont le nombre d'enregistrements se compte en tâche de fond pendant que ses pages se remplissent : un
 * fichier le demande au contexte HF (FetchCountTask, puis FetchMoreTask par paquets tant qu'un filtre le cache), une
 * requête se parcourt par paquets (AdaptiveFetchTask).
 */
public class AsyncPagedList extends AutoRefreshList {
	private BackgroundTask counter;
	private boolean complete;
	private int total;

	public AsyncPagedList(ListField listView) {
		super(listView);
	}

	@Override
	protected void createTask() {
		super.createTask();
		// The previous counter is stopped before it is replaced, so two counts never run at once.
		if (counter != null) {
			counter.stop();
		}
		complete = false;
		counter = queryParams.isRequete() ? new AdaptiveFetchTask(this, 0) : new FetchCountTask(this, 0);
	}

	@Override
	protected void restartTask() {
		// The count starts before the pages refill.
		counter.start();
		super.restartTask();
	}

	@Override
	public void dispose() {
		if (counter != null) {
			counter.stop();
		}
		super.dispose();
	}

	void markComplete() {
		complete = true;
	}

	int computeCount() {
		// Until the count is complete, it is never less than the rows already in the list.
		return complete ? count : Math.max(count, listView.getItemCount());
	}

	/** Le compte a avancé ; tant qu'il n'est pas complet, le paquet suivant est demandé. */
	void updateCount(int n) {
		total = n;
		if (!complete) {
			// After the first count, a file goes on in FetchMoreTask batches, and each update
			// starts the next batch until markComplete.
			if (counter instanceof FetchCountTask) {
				counter = new FetchMoreTask(this, 0);
			}
			counter.start();
		}
	}

	/** Le nombre d'enregistrements de la source, tel que compté jusqu'ici. */
	public int getTotalCount() {
		return total;
	}

	/** Les lignes que la liste doit au moins tenir : celles qu'elle montre. */
	int getMaxItemCount(boolean all) {
		// all is ignored.
		return getVisibleRowCount();
	}

	void moveToRecord(int recordNumber, boolean keep) {
		queryParams.goToRecord(recordNumber, true, keep);
		if (keep) {
			// Kept positions are locked, and releasePosition lets them go.
			WDHF_Manager.setLock(recordNumber, 2);
		}
	}

	void releasePosition(int recordNumber) {
		WDHF_Manager.releaseLock(recordNumber);
	}
}
