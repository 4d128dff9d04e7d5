/*
 * Handles any dialog button by setting the MainView activity's result to RESULT_OK; the dialog and
 * the button index are ignored.
 */
package com.garbetec;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final MainView mainView;

	CancelDialogListener(MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		mainView.setResult(Activity.RESULT_OK);
	}
}
