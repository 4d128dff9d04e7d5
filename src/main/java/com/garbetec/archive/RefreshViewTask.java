/*
 * Runnable that makes a MainView's unzipView reload its list by calling refreshList(0).
 */
package com.garbetec.archive;

import com.garbetec.MainView;

class RefreshViewTask implements Runnable {
	
	/** View to refresh */
	private final MainView view;

	RefreshViewTask(final DeleteTask task, final MainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.unzipView.refreshList(0);
	}
}
