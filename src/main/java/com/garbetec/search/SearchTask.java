package com.garbetec.search;

import a.a.a.a.b.j;
import a.a.a.a.b.k;
import a.a.a.a.b.l;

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

		a.a.a.a.b.c selectionCriteria = new a.a.a.a.b.c();
		// Size and date criteria only apply while the advanced panel is visible
		if (searchUI.advancedPanel.isShown()) {

			if (searchUI.largerThanCheck.isChecked()) {
				searchUI.largerSizeValue = searchUI.largerSizeInput.getText().toString();
				// Sizes are entered in kilobytes: 2048 becomes 2,097,152 bytes.
				j criterion = new j(Long.parseLong(searchUI.largerSizeValue) * 1024L, true);
				selectionCriteria.a(criterion);
			}

			if (searchUI.lessThanCheck.isChecked()) {
				searchUI.lessSizeValue = searchUI.lessSizeInput.getText().toString();
				j criterion = new j(Long.parseLong(searchUI.lessSizeValue) * 1024L, false);
				selectionCriteria.a(criterion);			}

			if (searchUI.fromDateCheck.isChecked()) {
				// GregorianCalendar takes the same zero-based month the picker gives; the time is
				// midnight local time.
				GregorianCalendar gCal = new GregorianCalendar(searchUI.fromYear, searchUI.fromMonth, searchUI.fromDay);
				a.a.a.a.b.b criterion = new a.a.a.a.b.b(gCal.getTimeInMillis(), false);
				selectionCriteria.a(criterion);
			}

			if (searchUI.toDateCheck.isChecked()) {
				GregorianCalendar gCal = new GregorianCalendar(searchUI.toYear, searchUI.toDayStored, searchUI.toDayStoredNew);
				a.a.a.a.b.b criterion = new a.a.a.a.b.b(gCal.getTimeInMillis(), true);
				selectionCriteria.a(criterion);
			}

		}
		String keyword = searchUI.keywordInput.getText().toString();

		if (keyword.length() > 0) {
			// The keyword is wrapped in asterisks, so "cat" becomes "*cat*".
			l doesCriterion = new l(new StringBuilder("*").append(searchUI.keywordInput.getText().toString()).append("*").toString(), a.a.a.a.c.b);
			selectionCriteria.a(doesCriterion);
		}
		int selectedIndex = searchUI.folderSpinner.getSelectedItemPosition();
		String selectedFolder = (String) searchUI.folderSpinner.getItemAtPosition(selectedIndex);
		// The root entry is searched as is; any other entry is a folder name under ./sdcard/. With
		// an empty keyword no search runs and selectedItems keeps its earlier value.
		if (selectedFolder.equalsIgnoreCase("./sdcard") && keyword.length() > 0) {
			FileManagerApp.selectedItems = a.a.a.a.a_2.a(new File(selectedFolder), selectionCriteria,
					k.a);
		} else if (keyword.length() > 0) {
			FileManagerApp.selectedItems = a.a.a.a.a_2.a(new File(new StringBuilder("./sdcard/").append(selectedFolder).toString()),
					selectionCriteria, k.a);

		}
		// Posted before the list opens, so the dialog is closed and the count shown either way.
		searchUI.handler.post(new ResultReporter(this));

		// The result list opens only when at least one item was found.
		if (FileManagerApp.selectedItems != null && FileManagerApp.selectedItems.size() > 0) {
			Intent startSearchUI = new Intent(searchUI, SearchListUI.class);
			searchUI.startActivity(startSearchUI);
		}

	}
}
