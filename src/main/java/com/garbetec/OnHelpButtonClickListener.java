package com.garbetec;

import android.view.View;

/**
 * handle help button click event.
 */
class OnHelpButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnHelpButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.openTaskManager();
    }
}
