/*
 * Click listener that forwards each tap to MainView.openPreferences and does nothing else.
 */
package com.garbetec;

import android.view.View;

/**
 * handle settings button click event.
 */
class OnSettingsButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnSettingsButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        view.openPreferences();
    }	
}
