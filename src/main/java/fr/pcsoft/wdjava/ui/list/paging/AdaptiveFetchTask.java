/*
 * Counts the records of the owner's query in the background, in growing steps, without moving the
 * list's current record for good. The first run seeks the first record and skips 1000 ahead. Each
 * later run resumes from previousPosition and skips 1.5 times the larger of 1000 and the running
 * count. When a skip hits the end, the exact remainder is counted and the owner is marked
 * complete. Each run publishes the count and restores the original record, and onStop releases the
 * saved position.
 */
package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Class implementant les taches de récupération des pages
 */
class AdaptiveFetchTask extends BackgroundTask {
	final AsyncPagedList owner;

	/**
	 * -1 until the first run that does not hit the end; after that, the record position where the
	 * last skip stopped.
	 */
	int previousPosition = -1;
	
	public AdaptiveFetchTask(AsyncPagedList pagedList, int delay) {
		super(delay);
		this.owner = pagedList;
	}
	
	@Override
	public void execute() {
		int offset;
		long nb;
		int originalPosition = owner.getRecordPosition();
		try {
			if( previousPosition==-1) {
				// on lit un seul enregistrement
				if( !owner.queryParams.seekFirst(owner.columnDef, true, false, 16384) ) {
					// le fichier est vide
					owner.count = 0;
					owner.markComplete();
					owner.updateCount(0);
					return;
				}
				owner.count = 1;
				
				offset = owner.getRecordPosition();
				nb = 1000;
				owner.queryParams.advance(owner.columnDef, true, false, nb, 0);				
			} else {				
				owner.moveToRecord(previousPosition, true);
				offset = previousPosition;			
				// Example: a count of 4000 gives a step of 6000, and any count under 1000 gives
				// 1500.
				nb = (long) (Math.max(1000, owner.count) * 1.5);
				owner.queryParams.advance(owner.columnDef, true, false, nb, 0);
			}			
			if ( !owner.queryParams.isEnd()) {
				owner.count += nb;
				owner.releasePosition(previousPosition);
				previousPosition = owner.getRecordPosition();
			} else {
				// tous les enregistrements ont été lus
				owner.moveToRecord(offset, false);
				nb = 0;
				boolean go = true;
				do {					
					go = owner.queryParams.advance(owner.columnDef, true, false, 1, 0);
					if( go)
						++nb;
				} while(!owner.queryParams.isEnd() ); 
				owner.markComplete();				
				owner.count += nb;				
			}
			// raffraichissement du nombre ...
			owner.updateCount(owner.computeCount());
		} finally {
			// -1 means there was no current record to restore.
			if( originalPosition!=-1) {
				owner.moveToRecord(originalPosition, false);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (this.previousPosition >= 0) {
			try {
				owner.releasePosition(this.previousPosition);
			} catch (WDException e) {
			}
		}
	}
}
