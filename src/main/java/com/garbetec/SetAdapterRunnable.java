/*
 * Installs the item adapter built by LoadFileListThread on the list view, posted so it runs on the
 * view's UI thread.
 */
package com.garbetec;

class SetAdapterRunnable implements Runnable {

	final LoadFileListThread loadThread;

	SetAdapterRunnable(final LoadFileListThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		loadThread.listView.setAdapter(loadThread.listView.itemAdapter);
	}

}
