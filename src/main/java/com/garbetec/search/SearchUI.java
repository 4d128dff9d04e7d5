/*
 * Search form activity that builds the keyword, folder, size and date controls, restores their
 * last values from the "search" shared preferences on create and on resume, and writes them back
 * on pause. The search button shows an indeterminate progress dialog and starts a SearchTask
 * thread, which reads the package-visible fields and views directly; ResultReporter later cancels
 * that dialog through the handler. The date pickers report back through FromDateListener and
 * ToDateListener into the from and to fields, which are saved with the rest. The advanced panel is
 * faded by an alpha animation, and its visibility is flipped when the fade ends.
 */
package com.garbetec.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.apache.commons.io.filefilter.DirectoryFileFilter;

import java.io.File;

public class SearchUI extends Activity implements View.OnClickListener, Animation.AnimationListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Created anew for each search and cancelled by ResultReporter once the search has finished.
	 */
	ProgressDialog progressDialog;
	EditText keywordInput;
	private Button searchButton;
	private Button toggleAdvancedButton;
	/**
	 * Its visibility decides whether SearchTask applies the size and date criteria, and it is
	 * saved as the advanced flag.
	 */
	LinearLayout advancedPanel;
	private SharedPreferences prefs;
	private CheckBox searchInFilesCheck;
	private CheckBox searchInSubfoldersCheck;
	CheckBox largerThanCheck;
	EditText largerSizeInput;
	CheckBox lessThanCheck;
	EditText lessSizeInput;
	CheckBox fromDateCheck;
	private Button fromDateButton;
	CheckBox toDateCheck;
	private Button toDateButton;
	Spinner folderSpinner;
	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;
	/**
	 * Values loaded by loadPreferences and pushed into the check boxes by applyState.
	 */
	private boolean searchInFiles;
	private boolean searchInSubfolders;
	private boolean largerThan;
	private boolean lessThan;
	private boolean fromDate;
	private boolean toDate;
	/**
	 * Size limits as entered text, in kilobytes; SearchTask overwrites them from the inputs when
	 * their boxes are checked.
	 */
	String lessSizeValue;
	String largerSizeValue;
	/**
	 * Picked dates with zero-based months, written by the date listeners and persisted on pause.
	 */
	int fromYear;
	int fromMonth;
	int fromDay;
	int toYear;
	int toMonth;
	int toDay;
	private final String searchInFilesKey = "searchInFiles";
	private final String searchInSubfoldersKey = "searchInSubfolders";
	private final String largerThanKey = "largerThan";
	private final String lessThanKey = "lessThan";
	private final String fromDateKey = "fromDate";
	private final String fromDateYearKey = "fromDateYear";
	private final String fromDateMonthKey = "fromDateMonth";
	private final String fromDateDayKey = "fromDateDay";
	private final String toDateKey = "toDate";
	private final String toDateYearKey = "toDateYear";
	private final String toDateMonthKey = "toDateMonth";
	private final String toDateDayKey = "toDateDay";
	private final String lessSizeKey = "lessSize";
	private final String largerSizeKey = "largerSize";
	private final String advancedKey = "advanced";
	private final String keywordKey = "keyword";
	private boolean advanced = false;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it from
	 * SearchTask run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * One listener per activity instance; applyState passes them to each newly built date picker.
	 */
	private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateListener(this);
	private DatePickerDialog.OnDateSetListener toDateListener = new ToDateListener(this);

	/**
	 * Views must be found and their listeners set before applyState runs, since it dereferences
	 * all of them.
	 */
	private void initViews() {

		keywordInput = (EditText) findViewById(R.id.search_keyword);

		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);

		toggleAdvancedButton = (Button) findViewById(R.id.toggle_advanced_panel_button);
		toggleAdvancedButton.setOnClickListener(this);

		searchInFilesCheck = (CheckBox) findViewById(R.id.search_in_files_cb);
		searchInFilesCheck.setOnCheckedChangeListener(this);

		searchInSubfoldersCheck = (CheckBox) findViewById(R.id.search_in_subfolders_cb);
		searchInSubfoldersCheck.setOnCheckedChangeListener(this);

		folderSpinner = (Spinner) findViewById(R.id.folder_spinner);

		// Spinner entries: the SD card root followed by the entries accepted by the filter
		String[] folderNames;
		File sdcard = new File("/./sdcard/");

		folderNames = sdcard.list(DirectoryFileFilter.INSTANCE);

		String[] spinnerArray = null;
		// File.list returns null when the path is not a readable directory; the spinner then
		// offers only the root entry.
		if (folderNames != null && folderNames.length > 0) {
			spinnerArray = new String[folderNames.length + 1];
			// Entry 0 is the string SearchTask compares against to search the root; every other
			// entry is a bare name that it prefixes with ./sdcard/.
			spinnerArray[0] = "./sdcard";
			System.arraycopy(folderNames, 0, spinnerArray, 1, folderNames.length);
		} else {
			spinnerArray = new String[] { "./sdcard" };
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);

		folderSpinner.setAdapter(spinnerArrayAdapter);

		largerSizeInput = (EditText) findViewById(R.id.larger_size_input);
		// On first creation largerThan is still false; applyState's setChecked later fires
		// onCheckedChanged, which enables the input when the saved flag is true.
		largerSizeInput.setEnabled(largerThan);

		largerThanCheck = (CheckBox) findViewById(R.id.larger_than_cb);
		largerThanCheck.setOnCheckedChangeListener(this);

		lessSizeInput = (EditText) findViewById(R.id.less_size_input);
		lessSizeInput.setEnabled(lessThan);

		lessThanCheck = (CheckBox) findViewById(R.id.less_than_cb);
		lessThanCheck.setOnCheckedChangeListener(this);

		fromDateButton = (Button) findViewById(R.id.from_date_button);
		fromDateButton.setOnClickListener(this);

		fromDateCheck = (CheckBox) findViewById(R.id.from_date_cb);
		fromDateCheck.setOnCheckedChangeListener(this);

		toDateButton = (Button) findViewById(R.id.to_date_button);
		toDateButton.setOnClickListener(this);

		toDateCheck = (CheckBox) findViewById(R.id.to_date_cb);
		toDateCheck.setOnCheckedChangeListener(this);

		advancedPanel = (LinearLayout) findViewById(R.id.advanced_panel);
		// Starts hidden until applyState restores the saved state; onAnimationEnd switches the
		// visibility after each fade.
		advancedPanel.setVisibility(View.GONE);

		// onResume calls applyState again right after onCreate, so the saved state is loaded twice
		// at start.
		applyState();
	}

	/**
	 * This activity is the animation listener, so onAnimationEnd can switch the panel's visibility
	 * once the fade finishes.
	 */
	private void animateAdvancedPanel(float fromAlpha, float toAlpha, int duration) {

		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setAnimationListener(this);
		animation.setDuration(duration);
		advancedPanel.startAnimation(animation);
	}

	/**
	 * The date pickers are rebuilt on every call so they open on the stored dates; the keyword is
	 * read straight from prefs without a field.
	 */
	private void applyState() {
		loadPreferences();
		searchInFilesCheck.setChecked(searchInFiles);
		searchInSubfoldersCheck.setChecked(searchInSubfolders);
		largerThanCheck.setChecked(largerThan);
		lessThanCheck.setChecked(lessThan);
		fromDateCheck.setChecked(fromDate);
		fromDateButton.setEnabled(fromDate);
		toDateCheck.setChecked(toDate);
		toDateButton.setEnabled(toDate);
		lessSizeInput.setText(lessSizeValue);
		largerSizeInput.setText(largerSizeValue);
		keywordInput.setText(prefs.getString(keywordKey, ""));
		advancedPanel.setVisibility(advanced ? View.VISIBLE : View.GONE);
		fromDatePicker = new DatePickerDialog(this, fromDateListener, fromYear, fromMonth, fromDay);
		toDatePicker = new DatePickerDialog(this, toDateListener, toYear, toMonth, toDay);	}

	/**
	 * Months are zero-based, as DatePickerDialog and GregorianCalendar use them: the to-date
	 * default 2020, 11, 31 is 31 December 2020.
	 */
	private void loadPreferences() {
		prefs = getSharedPreferences("search", Context.MODE_PRIVATE);
		searchInFiles = prefs.getBoolean(searchInFilesKey, false);
		searchInSubfolders = prefs.getBoolean(searchInSubfoldersKey, true);
		largerThan = prefs.getBoolean(largerThanKey, false);
		lessThan = prefs.getBoolean(lessThanKey, false);
		fromDate = prefs.getBoolean(fromDateKey, false);
		toDate = prefs.getBoolean(toDateKey, false);
		// Defaults: both size boxes unchecked, with "0" as the upper limit text and 2048 KB as the
		// lower one.
		lessSizeValue = prefs.getString(lessSizeKey, "0");
		largerSizeValue = prefs.getString(largerSizeKey, "2048");
		advanced = prefs.getBoolean(advancedKey, false);
		// The from-date default month 1 is February, since months are zero-based.
		fromYear=prefs.getInt(fromDateYearKey, 2000);
		fromMonth=prefs.getInt(fromDateMonthKey, 1);
		fromDay=prefs.getInt(fromDateDayKey, 1);
		toYear=prefs.getInt(toDateYearKey, 2020);
		toMonth=prefs.getInt(toDateMonthKey, 11);
		toDay=prefs.getInt(toDateDayKey, 31);
	}

	/**
	 * The dialog is shown before the thread starts, so progressDialog is set by the time
	 * ResultReporter cancels it.
	 */
	private void startSearch() {
		showProgress();
		new SearchTask(this).start();
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.search_message));
		progressDialog.show();
	}

	/**
	 * A fade-out ends with the panel hidden and a fade-in with it shown; isShown also returns
	 * false when an ancestor view is not visible.
	 */
	public void onAnimationEnd(Animation animation) {

		if (!advancedPanel.isShown()) {
			advancedPanel.setVisibility(View.VISIBLE);
		} else {
			advancedPanel.setVisibility(View.GONE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Each size input or date button is enabled only while its box is checked; the two search-in
	 * boxes also call here and match no branch.
	 */
	public void onCheckedChanged(CompoundButton button, boolean value) {
		if (button == largerThanCheck) {
			largerSizeInput.setEnabled(largerThanCheck.isChecked());
		} else if (button == lessThanCheck) {
			lessSizeInput.setEnabled(lessThanCheck.isChecked());
		} else if (button == fromDateCheck) {
			fromDateButton.setEnabled(fromDateCheck.isChecked());
		} else if (button == toDateCheck) {
			toDateButton.setEnabled(toDateCheck.isChecked());
		}
	}

	/**
	 * The panel's current visibility picks the direction: fade-out over 800 ms, fade-in over 100
	 * ms.
	 */
	public void onClick(View src) {

		if (src == toggleAdvancedButton) {
			if (advancedPanel.isShown()) {
				animateAdvancedPanel(1.0f, 0.0f, 800);
			} else {
				animateAdvancedPanel(0.0f, 1.0f, 100);
			}
		} else if (src == fromDateButton) {
			fromDatePicker.show();
		} else if (src == toDateButton) {
			toDatePicker.show();
		} else if (src == searchButton) {
			startSearch();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause keeps the values when the user leaves for the result list; onResume
		// restores them.
		saveComponentsState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyState();
	}

	/**
	 * Writes every control back under its key; an empty size input is stored as "0", so an emptied
	 * field reloads as 0.
	 */
	public void saveComponentsState() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(searchInFilesKey, searchInFilesCheck.isChecked());
		edit.putBoolean(searchInSubfoldersKey, searchInSubfoldersCheck.isChecked());
		edit.putBoolean(largerThanKey, largerThanCheck.isChecked());
		edit.putBoolean(lessThanKey, lessThanCheck.isChecked());
		if (lessSizeInput.getText().toString().length() > 0) {
			edit.putString(lessSizeKey, lessSizeInput.getText().toString());
		} else {
			edit.putString(lessSizeKey, "0");
		}
		if (largerSizeInput.getText().toString().length() > 0) {
			edit.putString(largerSizeKey, largerSizeInput.getText().toString());
		} else {
			edit.putString(largerSizeKey, "0");
		}
		edit.putBoolean(fromDateKey, fromDateCheck.isChecked());
		edit.putBoolean(toDateKey, toDateCheck.isChecked());
		// The panel's visibility is saved, not the advanced field, so a toggle made through the
		// animation is kept.
		edit.putBoolean(advancedKey, advancedPanel.getVisibility() == View.VISIBLE);
		edit.putString(keywordKey, keywordInput.getText().toString());
		// Date parts come from the fields the date listeners set, not from the pickers, so an
		// unconfirmed dialog changes nothing.
		edit.putInt(fromDateYearKey, fromYear);
		edit.putInt(fromDateMonthKey, fromMonth);
		edit.putInt(fromDateDayKey, fromDay);
		edit.putInt(toDateYearKey, toYear);
		edit.putInt(toDateMonthKey, toMonth);
		edit.putInt(toDateDayKey, toDay);

		// commit writes synchronously, so the values are stored before onPause returns.
		edit.commit();
	}
}
