package com.garbetec;

import android.view.View;

class CheckAllListener implements View.OnClickListener
{
	final MainView mainView;

	CheckAllListener(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void onClick(
			View v)
	{
		// The label always names what the next tap will do, so it shows the opposite of the
		// current state.
		if(mainView.fileSelection.checkAll)
		{
			mainView.fileSelection.uncheckAllFiles();
			mainView.checkAllText.setText(R.string.check);
		}
		else
		{
			mainView.fileSelection.checkAllFiles();
			mainView.checkAllText.setText(R.string.uncheck);
		}
	}
}
