/*
 * Background task that prefetches the next batch of records on the owner's column and adds the
 * number read to the running count. A read shorter than requested means the end was reached, so
 * the owner is marked complete. If the count then exceeds the shown rows and the list is below its
 * item cap, the list is reloaded from the current row.
 */
package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.error.HFException;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Class implementant les taches de récupération des pages
 */
class FetchMoreTask extends BackgroundTask {
	final AsyncPagedList owner;
	
	public FetchMoreTask(AsyncPagedList pagedList, int delay) {
		super(delay);
		this.owner = pagedList;
	}
	
	@Override
	public void execute() {
		int currentMax = Math.max(1000, owner.count);
		try {
			// Example: a count of 3000 requests 4500 records, and any count under 1000 requests
			// 1500.
			long newFetchedCount = (long) (currentMax * 1.5);
			long readCount = owner.queryParams.getConnection().prefetch(owner.queryParams.getHandle(), owner.columnDef.getName(),
					newFetchedCount, 0);
			if (readCount < newFetchedCount) {
				// on a tout récupéré
				owner.markComplete();				
			}
			owner.count += readCount;
			owner.updateCount(owner.computeCount());
			if (owner.count > owner.listView.getRowCount() && owner.listView.getItemCount() < owner.getMaxItemCount(false)) {
				// réaffichage depuis la ligne courante
				owner.reload(owner.getCurrentRow());
			} 
		} catch (HFException e) {
			WDErreurManager.signalException(e);
		} catch (WDJNIException e) {
			WDHF_Manager.handleJniError(e, owner.queryParams.getConnection());
		}			
	}
}
