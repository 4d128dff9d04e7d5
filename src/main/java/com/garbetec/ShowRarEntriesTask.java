package com.garbetec;

import android.view.View;

import java.util.ArrayList;

class ShowRarEntriesTask implements Runnable
{
    final MainView view;

	private final ArrayList entries;

	ShowRarEntriesTask(MainView mainView, ArrayList ents)
	{
        view = mainView;
		entries = ents;
	}

	/**
	 * Same layout swap as the zip variant, but it fills the list with rar entries. Every entry
	 * starts unchecked.
	 */
	public void run()
	{
        view.unzipView.setVisibility(View.GONE);
        view.entriesView.setVisibility(View.VISIBLE);
        view.entriesView.showRarEntries(entries);
        view.entriesLabel.setVisibility(View.VISIBLE);
        view.entriesLabel.setText(R.string.rar_entries);
        view.okButton.setVisibility(View.VISIBLE);
        view.cancelButton.setVisibility(View.VISIBLE);
        view.entriesView.uncheckAllFiles();
	}
}
