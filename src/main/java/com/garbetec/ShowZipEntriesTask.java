/*
 * Hides the unzip view and shows the pack list filled with the given ZIP entries. The hint uses
 * the rar_entries string; both buttons are shown and every check is cleared after loading.
 */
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

	public void run()
	{
        view.unzipView.setVisibility(View.GONE);
        view.packList.setVisibility(View.VISIBLE);
        view.packList.showZIPEntries(entries);
        view.packHintView.setVisibility(View.VISIBLE);
        view.packHintView.setText(R.string.rar_entries);
        view.primaryButton.setVisibility(View.VISIBLE);
        view.secondaryButton.setVisibility(View.VISIBLE);
        view.packList.uncheckAllFiles();
	}
}
