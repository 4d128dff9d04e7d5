/*
 * Click listener that forwards each tap to MainView.openSearch and does nothing else.
 */
package com.garbetec;

import android.view.View;

/**
 * handle search button click event.
 */
class OnSearchButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnSearchButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        view.openSearch();
    }	
}
