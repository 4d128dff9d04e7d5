/*
 * Click listener that ends the whole process with exit status 0 on any tap.
 */
package com.garbetec;

import android.view.View;

class ExitClickListener implements View.OnClickListener 
{
    final MainView view;

	ExitClickListener(MainView mainView)
	{
        view = mainView;
	}

	public void onClick(View vi)
	{
		System.exit(0);
	}
}
