/*
 * Sets the main view's title to the fixed archive folder path.
 */
package com.garbetec;

class SetDefaultTitleTask implements Runnable
{
    final MainView view;

	SetDefaultTitleTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
        view.mainView.setTitle("./sdcard/AndroZip");
	}
}
