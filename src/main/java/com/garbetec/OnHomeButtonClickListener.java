package com.garbetec;

import android.view.View;

/**
 * handle home button click event.
 */
class OnHomeButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnHomeButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.openAppManager();
    }	
}
