/*
 * Receives the date picked in the from-date dialog and stores its year, zero-based month and day
 * on SearchUI, where SearchTask reads them.
 */
package com.garbetec.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateListener implements DatePickerDialog.OnDateSetListener {
	
	final SearchUI searchUI;

	FromDateListener(SearchUI searchUI) {
		this.searchUI = searchUI;
	}

	public void onDateSet(DatePicker picker, int year, int month, int day) {
		searchUI.fromYear = year;
		searchUI.fromMonth = month;
		searchUI.fromDay = day;
	}
}
