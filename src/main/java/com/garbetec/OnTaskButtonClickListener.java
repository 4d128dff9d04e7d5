/*
 * Adapter from a button to MainView.openTaskManager; its only state is the MainView passed to its
 * constructor.
 */
package com.garbetec;

import android.view.View;

/**
 * handle task button click event.
 */
class OnTaskButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnTaskButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        // Forwards the click to MainView; the clicked view is ignored.
        view.openTaskManager();
    }
}
