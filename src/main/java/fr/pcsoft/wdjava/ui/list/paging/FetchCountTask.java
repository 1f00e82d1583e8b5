/*
 * Background task that reads the record count of the owner's query and updates the list. A
 * non-negative count from the connection triggers a full count through countRecords, and the owner
 * is then marked complete; a negative count is kept as its absolute value. If more records exist
 * than items shown and the list is below its item cap, the list is reloaded from the current row.
 * Database and native errors are reported through the error managers, not rethrown.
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
class FetchCountTask extends BackgroundTask {
	final AsyncPagedList owner;
	
	public FetchCountTask(AsyncPagedList pagedList, int delay) {
		super(delay);
		this.owner = pagedList;
	}
	
	@Override
	public void execute() {
		try {
			// récupération du nombre d'enregistrements
			long count = owner.queryParams.getConnection().getRecordCount(owner.queryParams.getHandle());
			if (count >= 0) {
				count = owner.queryParams.countRecords(1, "", null, true);
				owner.markComplete();
			}
			// Example: a connection count of -250 is stored as 250 and the owner stays incomplete.
			owner.count = Math.abs((int) count);								
			owner.updateCount(owner.computeCount());
			if (owner.count > owner.listView.getItemCount() && owner.listView.getItemCount() < owner.getMaxItemCount(false)) {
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
