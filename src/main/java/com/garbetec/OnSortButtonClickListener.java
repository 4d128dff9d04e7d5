package com.garbetec;

import android.view.View;

/**
 * handle sort button click event.
 */
class OnSortButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnSortButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.showFolderDialog();
    }	
}
