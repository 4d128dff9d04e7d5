package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class RefreshListRunnable implements Runnable {

	private final boolean refresh;

	final LoadFileListThread loadThread;

	RefreshListRunnable(final LoadFileListThread loadThread,
						final boolean refresh) {
		this.loadThread = loadThread;
		this.refresh = refresh;
	}

	@Override
	public void run() {

		loadThread.listView.itemAdapter.notifyDataSetChanged();

		// Flags thumbnails as pending for the new list and restarts scrollCount at 1.
		loadThread.listView.thumbsPending = true;
		loadThread.listView.scrollCount = 1;

		if (refresh) {
			// Only a refresh restores the saved position.
			loadThread.listView.setSelection(loadThread.listView.position);
		}

		// With a main view, the progress bar hides in the neutral state, or when okFileOpBtn shows
		// with at most one state on the stack.
		if (loadThread.listView.mainView != null && (loadThread.listView.mainView.viewState == ViewState.NEUTRAL_STATE
				|| (loadThread.listView.mainView.okFileOpBtn.isShown() && loadThread.listView.mainView.viewStateStack
				.size() <= 1))) {
			loadThread.listView.mainView.titleProgressBar
					.setVisibility(View.GONE);
		}

	}
}
