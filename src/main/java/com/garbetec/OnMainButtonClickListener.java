/*
 * Click listener that forwards each tap to MainView.openSdcard and does nothing else.
 */
package com.garbetec;

import android.view.View;

/**
 * handle main button click event.
 */
class OnMainButtonClickListener implements View.OnClickListener
{
    final MainView view;

    OnMainButtonClickListener(MainView mainView)
    {
        view = mainView;
    }

    public void onClick(View v)
    {
        view.openSdcard();
    }	
}
