package com.garbetec.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {
	
	final SearchUI searchUI;

	ToDateListener(SearchUI searchUI) {
		this.searchUI = searchUI;
	}

	/**
	 * Stores the picked to-date; toDayStored gets the zero-based month, toDayStoredNew the day.
	 */
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		searchUI.toYear = year;
		searchUI.toDayStored = month;
		searchUI.toDayStoredNew = day;
	}
}
