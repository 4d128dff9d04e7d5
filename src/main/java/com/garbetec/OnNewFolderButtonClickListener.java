/*
 * Adapter from a button to MainView.showFolderDialog; it keeps no state besides the MainView
 * passed to its constructor.
 */
package com.garbetec;

import android.view.View;

/**
 * handle new folder button click event.
 */
class OnNewFolderButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnNewFolderButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.showFolderDialog();
    }	
}
