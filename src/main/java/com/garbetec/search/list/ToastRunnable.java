/*
 * Runnable that shows a toast for a string resource and duration, centered horizontally, using the
 * owner's listUI as context, so listUI must be set before it runs.
 */
package com.garbetec.search.list;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final SearchListView owner;
	private final int messageRes;
	private final int duration;

	ToastRunnable(SearchListView owner, int messageRes, int duration) {
		this.owner = owner;
		this.messageRes = messageRes;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(owner.listUI, this.messageRes, this.duration);

		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
