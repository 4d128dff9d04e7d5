/*
 * Flips the title icon between two states kept in its tag: from 0 it shows the right arrow, sets 1
 * and fades from 1 to 0 over 800 ms; from 1 it shows the left arrow, sets 0 and fades back.
 */
package com.garbetec;

import android.view.View;

class ViewToggleListener implements View.OnClickListener
{
	final MainView mainView;

	ViewToggleListener(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void onClick(
			View v)
	{
		// A tag other than 0 or 1 matches neither branch, so the click is ignored.
		if((Integer) mainView.titleIcon.getTag() == 0)
		{
			mainView.titleIcon.setImageResource(R.drawable.right);
			mainView.titleIcon.setTag(1);
			mainView.startFade(1F, 0F, 800);
		}
		else if((Integer) mainView.titleIcon.getTag() == 1)
		{
			mainView.titleIcon.setImageResource(R.drawable.left);
			mainView.titleIcon.setTag(0);
			mainView.startFade(0F, 1F, 800);
		}
	}
}
