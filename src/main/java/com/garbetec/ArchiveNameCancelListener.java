/*
 * Dialog button handler that keeps a reference to MainView but never reads it, since its click
 * method has an empty body.
 */
package com.garbetec;

import android.content.DialogInterface;

class ArchiveNameCancelListener implements DialogInterface.OnClickListener {

	final MainView parent;

	ArchiveNameCancelListener(final MainView parent) {
		this.parent = parent;
	}

	/**
	 * Clicking changes no state.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
