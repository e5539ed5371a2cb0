/*
 * Timer task that, when run, stores a new MenuController in NDGE.config and opens the main menu.
 */
package com.nordanix.ndge.aldangan_aysenig_tavbasil_uzsmart_ru;

import java.util.TimerTask;

final class StartupTask extends TimerTask {
	private NDGE master;

	StartupTask(NDGE master) {
		this.master = master;
	}

	@Override
	public final void run() {
		NDGE.config = new MenuController();
		NDGE.config.showMainMenu();
	}
}
