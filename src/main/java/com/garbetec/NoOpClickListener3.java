package com.garbetec;

import android.content.DialogInterface;

class NoOpClickListener3 implements DialogInterface.OnClickListener {

	final MainView parent;

	NoOpClickListener3(final MainView parent) {
		this.parent = parent;
	}

	/**
	 * Clicking changes no state.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
