package com.garbetec.archive;

import com.garbetec.UnZIPListView;

/**
 * Task, that reloads UnZIP ListView
 *
 */
class RefreshListTask implements Runnable {
	
	/** View to refresh */
	private final UnZIPListView listView;

	
	/**
	 * Constructor
	 * @param view - is ListView to refresh
	 */	
	RefreshListTask(final FileManagerApp fmapp, final UnZIPListView view) {
		// Only the list view is kept. The FileManagerApp argument is not used.
		this.listView = view;
	}

	@Override
	public void run() {
		listView.refreshList(0);
	}
    
}
