/*
 * Maps a pick in the action dialog to SearchListView: index 0 opens the chosen file, index 1 opens
 * its folder, and other indexes do nothing.
 */
package com.garbetec.search.list;

import android.content.DialogInterface;

class SearchListClickListener implements DialogInterface.OnClickListener {
	final SearchListView view;

	SearchListClickListener(SearchListView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			view.openFile();
		} else if (which == 1) {
			view.openFolder();
		}
	}
}
