/*
 * Runs on the UI thread after a search, posted through SearchUI's handler by SearchTask: it closes
 * the progress dialog and shows a long toast giving the number of files found.
 */
package com.garbetec.search;

import android.widget.Toast;

import com.garbetec.archive.FileManagerApp;

class ResultReporter implements Runnable {
	
	final SearchTask task;

	ResultReporter(SearchTask task) {
		this.task = task;
	}

	public void run() {

		task.searchUI.progressDialog.cancel();
		int resultsCount = 0;
		// A null result list counts as zero files found.
		if (FileManagerApp.selectedItems != null) {
			resultsCount = FileManagerApp.selectedItems.size();
		}
		String resultsMessage = task.searchUI.getResources().getString(R.string.found_files_message);
		Toast toast = Toast.makeText(task.searchUI, new StringBuilder(String.valueOf(resultsCount)).append(" ").append(resultsMessage)
				.toString(), Toast.LENGTH_LONG);
		toast.show();
	}
}
