package com.garbetec.search;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import android.content.Intent;

import com.garbetec.archive.FileManagerApp;

import java.io.File;
import java.util.GregorianCalendar;

/**
 * Runs the search on a worker thread, then reports back through the activity's handler.
 */
class SearchTask extends Thread {
	
	final SearchUI searchUI;

	SearchTask(SearchUI searchUI) {
		this.searchUI = searchUI;
	}

	public void run() {

		AndFileFilter selectionCriteria = new AndFileFilter();
		// Size and date criteria only apply while the advanced panel is visible
		if (searchUI.advancedPanel.isShown()) {

			if (searchUI.largerThanCheck.isChecked()) {
				searchUI.largerSizeValue = searchUI.largerSizeInput.getText().toString();
				// Sizes are entered in kilobytes: 2048 becomes 2,097,152 bytes. A field that holds no
				// number sets no limit.
				try {
					SizeFileFilter criterion = new SizeFileFilter(Long.parseLong(searchUI.largerSizeValue) * 1024L, true);
					selectionCriteria.addFileFilter(criterion);
				} catch (NumberFormatException e) {
				}
			}

			if (searchUI.lessThanCheck.isChecked()) {
				searchUI.lessSizeValue = searchUI.lessSizeInput.getText().toString();
				try {
					SizeFileFilter criterion = new SizeFileFilter(Long.parseLong(searchUI.lessSizeValue) * 1024L, false);
					selectionCriteria.addFileFilter(criterion);
				} catch (NumberFormatException e) {
				}
			}

			if (searchUI.fromDateCheck.isChecked()) {
				// GregorianCalendar takes the same zero-based month the picker gives; the time is
				// midnight local time.
				GregorianCalendar gCal = new GregorianCalendar(searchUI.fromYear, searchUI.fromMonth, searchUI.fromDay);
				AgeFileFilter criterion = new AgeFileFilter(gCal.getTimeInMillis(), false);
				selectionCriteria.addFileFilter(criterion);
			}

			if (searchUI.toDateCheck.isChecked()) {
				GregorianCalendar gCal = new GregorianCalendar(searchUI.toYear, searchUI.toMonth, searchUI.toDay);
				AgeFileFilter criterion = new AgeFileFilter(gCal.getTimeInMillis(), true);
				selectionCriteria.addFileFilter(criterion);
			}

		}
		String keyword = searchUI.keywordInput.getText().toString();

		if (keyword.length() > 0) {
			// The keyword is wrapped in asterisks, so "cat" becomes "*cat*".
			WildcardFileFilter keywordCriterion = new WildcardFileFilter(new StringBuilder("*").append(searchUI.keywordInput.getText().toString()).append("*").toString(), IOCase.INSENSITIVE);
			selectionCriteria.addFileFilter(keywordCriterion);
		}
		int selectedIndex = searchUI.folderSpinner.getSelectedItemPosition();
		String selectedFolder = (String) searchUI.folderSpinner.getItemAtPosition(selectedIndex);
		// The root entry is searched as is; any other entry is a folder name under ./sdcard/. With
		// an empty keyword only the size and date criteria apply, and with none of them either the
		// filter matches nothing.
		if (selectedFolder.equalsIgnoreCase("./sdcard")) {
			FileManagerApp.selectedItems = FileUtils.listFiles(new File(selectedFolder), selectionCriteria,
					TrueFileFilter.TRUE);
		} else {
			FileManagerApp.selectedItems = FileUtils.listFiles(new File(new StringBuilder("./sdcard/").append(selectedFolder).toString()),
					selectionCriteria, TrueFileFilter.TRUE);

		}
		// Posted before the list opens, so the dialog is closed and the count shown either way.
		searchUI.handler.post(new ResultReporter(this));

		// The result list opens only when at least one item was found.
		if (FileManagerApp.selectedItems != null && FileManagerApp.selectedItems.size() > 0) {
			Intent listIntent = new Intent(searchUI, SearchListUI.class);
			searchUI.startActivity(listIntent);
		}

	}
}
