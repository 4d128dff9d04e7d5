/*
 * Adapter between a button and MainView; it holds no state of its own beyond the MainView given at
 * construction.
 */
package com.garbetec;

import android.view.View;

/**
 * handle apps button click event.
 */
class OnAppsButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnAppsButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.openAppManager();
    }	
}
