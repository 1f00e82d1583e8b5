/*
 * Paged list whose loading is driven on the UI thread by a PeriodicRefresher. launchTask creates
 * the refresher, then restartTask stops any running one, sets the page limit and starts it;
 * dispose stops it and waitForTask waits until it stops.
 */
package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.utils.UiEventLoop;

/**
 * List auto refresh
 */
public class AutoRefreshList extends PagedListBase {	
	private PeriodicRefresher refresher = null;

	public AutoRefreshList(ListField listView) {
		super(listView);
	}

	@Override
	protected void stopTask() {
		if( refresher != null && refresher.isRunning() ) {
			refresher.stop();
		}
	}

	@Override
	protected void createTask() {
		this.refresher = new PeriodicRefresher(this);
	}

	@Override
	protected void restartTask() {
		if( refresher != null ) {
			if( refresher.isRunning() ) refresher.stop();
			// recalcul dynamique de la longueur de chargement
			limit = Math.max(20, getVisibleRowCount());
			refresher.start();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		stopTask();
		this.refresher = null;
	}
	
	@Override
	public void waitForTask() {
		// on attend que la tache soit stoppée
		if (refresher != null) {
			while (refresher.isRunning()) {
				try {
					// Pending UI events are processed so the refresher's posted runs can execute
					// and stop it; any exception ends the wait.
					UiEventLoop.processPending();
				} catch (Exception e) {
					return;
				}
			}
		}			
	}

	@Override
	public void reload(int row) {
		super.reload(row);
		listView.onValueChanged();
	}	
}
