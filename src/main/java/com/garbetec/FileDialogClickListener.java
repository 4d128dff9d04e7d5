/*
 * Click listener that opens the main view's file dialog with code 14 replaced by 15, on every tap.
 */
package com.garbetec;

import android.view.View;

class FileDialogClickListener implements View.OnClickListener
{
    final MainView view;

	FileDialogClickListener(MainView mainView)
	{
        view = mainView;
	}

	public void onClick(View v)
	{
        view.fileDialogs(15);
	}
}
