/*
 * Click listener that forwards each tap to unzipView.upFolder.
 */
package com.garbetec;

import android.view.View;

class UpFolderClickListener implements View.OnClickListener
{
    final MainView view;

	UpFolderClickListener(MainView mainView)
	{
        view = mainView;
	}

    public void onClick(View v) {
        view.unzipView.upFolder();
    }	
}
