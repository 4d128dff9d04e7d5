package com.garbetec;

import android.view.View;

import java.util.ArrayList;

class ShowZipEntriesTask implements Runnable
{
    final MainView view;

	private final ArrayList entries;

	ShowZipEntriesTask(MainView mainView, ArrayList ents)
	{
        view = mainView;
		entries = ents;
	}

	/**
	 * Swaps the folder list for the archive entry list with OK and Cancel shown and all entries
	 * unchecked. The label reuses the rar entries text.
	 */
	public void run()
	{
        view.unzipView.setVisibility(View.GONE);
        view.entriesView.setVisibility(View.VISIBLE);
        view.entriesView.showZIPEntries(entries);
        view.entriesLabel.setVisibility(View.VISIBLE);
        view.entriesLabel.setText(R.string.rar_entries);
        view.okButton.setVisibility(View.VISIBLE);
        view.cancelButton.setVisibility(View.VISIBLE);
        view.entriesView.uncheckAllFiles();
	}
}
