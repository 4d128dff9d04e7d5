/*
 * Hides the unzip view and shows the pack list with its send entries. It sets the send_entries
 * hint, shows both buttons and clears all checks once loaded.
 */
package com.garbetec;

import android.view.View;

class ShowSendEntriesTask implements Runnable
{
    final MainView view;

	ShowSendEntriesTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
		//show list of files on send view
        view.unzipView.setVisibility(View.GONE);
        view.packList.setVisibility(View.VISIBLE);
        view.packList.showSendEntries();
        view.packHintView.setVisibility(View.VISIBLE);
        view.packHintView.setText(R.string.send_entries);
        view.primaryButton.setVisibility(View.VISIBLE);
        view.secondaryButton.setVisibility(View.VISIBLE);
        view.packList.uncheckAllFiles();
	}
}
