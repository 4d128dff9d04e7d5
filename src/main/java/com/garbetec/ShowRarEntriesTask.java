/*
 * Hides the unzip view and shows the pack list filled with the given RAR entries. It sets the
 * rar_entries hint, shows both buttons and clears every check mark after loading.
 */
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

	public void run()
	{
        view.unzipView.setVisibility(View.GONE);
        view.packList.setVisibility(View.VISIBLE);
        view.packList.showRarEntries(entries);
        view.packHintView.setVisibility(View.VISIBLE);
        view.packHintView.setText(R.string.rar_entries);
        view.primaryButton.setVisibility(View.VISIBLE);
        view.secondaryButton.setVisibility(View.VISIBLE);
        view.packList.uncheckAllFiles();
	}
}
