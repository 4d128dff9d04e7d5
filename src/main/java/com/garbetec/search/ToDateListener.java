package com.garbetec.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {
	
	final SearchUI searchUI;

	ToDateListener(SearchUI searchUI) {
		this.searchUI = searchUI;
	}

	/**
	 * Stores the picked to-date; month is zero-based, as DatePicker reports it.
	 */
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		searchUI.toYear = year;
		searchUI.toMonth = month;
		searchUI.toDay = day;
	}
}
