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
        view.entriesView.setVisibility(View.VISIBLE);
        view.entriesView.showSendEntries();
        view.entriesLabel.setVisibility(View.VISIBLE);
        view.entriesLabel.setText(R.string.send_entries);
        view.okButton.setVisibility(View.VISIBLE);
        view.cancelButton.setVisibility(View.VISIBLE);
        // Nothing starts checked, so the send list holds only what the user picks now.
        view.entriesView.uncheckAllFiles();
	}
}
