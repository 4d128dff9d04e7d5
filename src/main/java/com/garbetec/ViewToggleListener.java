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
		// The tag holds the current side, 0 or 1. Any other value does nothing, and a missing tag
		// fails on unboxing.
		if((Integer) mainView.toggleButton.getTag() == 0)
		{
			mainView.toggleButton.setImageResource(R.drawable.right);
			mainView.toggleButton.setTag(1);
			MainView.animateToggle(mainView, 1F, 0F, 800);
		}
		else if((Integer) mainView.toggleButton.getTag() == 1)
		{
			mainView.toggleButton.setImageResource(R.drawable.left);
			mainView.toggleButton.setTag(0);
			MainView.animateToggle(mainView, 0F, 1F, 800);
		}
	}
}
