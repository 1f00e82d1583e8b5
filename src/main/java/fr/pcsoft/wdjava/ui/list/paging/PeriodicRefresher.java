/*
 * Runnable that loads pages of an AutoRefreshList on the UI handler. start runs one fetch at once,
 * and while running stays true each run reposts itself after the owner's interval. stop clears the
 * flag and removes pending posts.
 */
package fr.pcsoft.wdjava.ui.list.paging;

import fr.pcsoft.wdjava.threading.UiDispatcher;

/**
 * Classe déclenchant périodiquement la récupération des pages
 *
 */
class PeriodicRefresher implements Runnable {
	final AutoRefreshList owner;
	protected boolean running;

	PeriodicRefresher(AutoRefreshList owner) {
		this.owner = owner;
		running = false;
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public void start() {
		this.running = true;
		this.run();
	}

	public void stop() {
		this.running = false;
		UiDispatcher.getHandler().removeCallbacks(this);
	}

	@Override
	public void run() {		
		// on charge une nouvelle page
		owner.fetchPage();
		// fillRows may have called stop during fetchPage, which ends the cycle here.
		if (running) {
			// re-déclenchement automatique
			UiDispatcher.getHandler().postDelayed(this, owner.interval);
		}
	}
}
