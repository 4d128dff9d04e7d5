/*
 * Dialog listener that puts MainView back in the neutral state on any button, leaving
 * viewStateStack untouched.
 */
package com.garbetec;

import android.content.DialogInterface;

import com.garbetec.archive.ViewState;

class ResetStateListener implements DialogInterface.OnClickListener {

	final MainView parent;

	ResetStateListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		parent.viewState = ViewState.NEUTRAL_STATE;
	}

}
