/*
 * Toggles the check mark on every file in the pack list, then relabels the tertiary button with
 * the opposite action for the next click.
 */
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
		if(mainView.packList.checkAll)
		{
			mainView.packList.uncheckAllFiles();
			mainView.tertiaryButton.setText(R.string.check);
		}
		else
		{
			mainView.packList.checkAllFiles();
			mainView.tertiaryButton.setText(R.string.uncheck);
		}
	}
}
