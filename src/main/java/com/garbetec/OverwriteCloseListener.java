/*
 * Holds the MainView it is built with. Which button was clicked makes no difference, since the
 * handler ignores both arguments.
 */
package com.garbetec;

import android.content.DialogInterface;

/**
 * generic dialog dimissing
 */
class OverwriteCloseListener implements DialogInterface.OnClickListener
{
    final MainView view;

	OverwriteCloseListener(MainView mainView)
	{
        view = mainView;
	}

	/**
	 * Left empty: the dialog closes by itself after a button click.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		//dismiss dialog
	}
}
