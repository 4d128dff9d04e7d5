/*
 * Dialog click handler built with a MainView. It ignores both the dialog and the button index, so
 * MainView is left unchanged.
 */
package com.garbetec;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener
{
	final MainView mainView;

	RenameCancelListener(MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	/**
	 * Leaves the click unhandled; only the dialog's default handling applies.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// NoOp
	}
}
