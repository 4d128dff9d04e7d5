/*
 * Dialog listener that, whichever button is pressed, calls renameFile on the main view with the
 * stored file, message and true.
 */
package com.garbetec;

import android.content.DialogInterface;

import java.io.File;

class OverwriteConfirmListener implements DialogInterface.OnClickListener
{
    final MainView view;

	private final File file;
	private final String message;

	OverwriteConfirmListener(MainView mainView, File f, String m)
	{
        view = mainView;
		file = f;
		message = m;
	}

	/**
	 * overriden method of DialogInterface.OnClickListener
	 */
	public void onClick(DialogInterface dialog, int which)
	{
        view.renameFile(file, message, true);
	}		
}
