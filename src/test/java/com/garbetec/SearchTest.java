/*
 * Drives the search screen reached from MainView's search button: each test writes files on the
 * card, types a keyword, then reads the count toast and the SearchListUI that SearchUI starts for
 * the hits. FileManagerApp.selectedItems and SearchListView.position are static state shared with
 * these screens, so they are reset before each test. A second folder on the card, other, is made
 * only by the folder test and is removed before and after every test. Results are compared as
 * sorted label lists, and icons by the drawable name found in the bitmap's description.
 */
package com.garbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.search.SearchListUI;
import com.garbetec.search.SearchUI;
import com.garbetec.search.list.SearchListView;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends CardHarness {

	SearchUI ui;
	ActivityController<SearchUI> uiController;
	SearchListUI list;
	/**
	 * A sibling of the test folder on the card, used to check that choosing a folder limits the
	 * search.
	 */
	File other = new File(CARD, "t_SearchTest_b");

	@Before
	public void reset() {
		// Cleared so that results left by an earlier test cannot satisfy the wait in search().
		FileManagerApp.selectedItems = null;
		SearchListView.position = 0;
		delete(other);
	}

	@After
	public void removeOther() {
		delete(other);
	}

	/** Opens the search screen from MainView's search button, as the user does. */
	SearchUI openSearch() {
		// MainView is started only once, so a second call reuses it, as
		// keywordAndChoicesComeBackWhenOpenedAgain needs.
		if (main == null) {
			start();
		}
		main.findViewById(R.id.search_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchUI.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so that a test can pause, stop and destroy this screen and then
		// open a new one.
		uiController = Robolectric.buildActivity(SearchUI.class, intent).setup();
		ui = uiController.get();
		return ui;
	}

	/** Types the keyword, presses search and waits for the count toast (and the list, if any). */
	String search(String keyword) {
		((EditText) ui.findViewById(R.id.search_keyword)).setText(keyword);
		// Reset so that the wait sees only the toast from this search.
		ShadowToast.reset();
		ui.findViewById(R.id.search_btn).performClick();
		// With no hits the toast alone ends the wait; with hits the started SearchListUI intent is
		// also needed, and it is only peeked so that results() can still take it.
		waitFor(() -> ShadowToast.shownToastCount() > 0
				&& (FileManagerApp.selectedItems == null || FileManagerApp.selectedItems.isEmpty()
						|| shadowOf(ui).peekNextStartedActivity() != null));
		// The latest dialog must already be closed once the search has finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return toast();
	}

	/** Opens the result list the search started and gives its rows' labels, sorted. */
	List<String> results() {
		Intent intent = shadowOf(ui).getNextStartedActivity();
		assertEquals(SearchListUI.class.getName(), intent.getComponent().getClassName());
		list = Robolectric.buildActivity(SearchListUI.class, intent).setup().get();
		List<String> labels = new ArrayList<>();
		ListView view = list.findViewById(R.id.search_list_view);
		Adapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.add(adapter.getItem(i).toString());
		}
		Collections.sort(labels);
		return labels;
	}

	String found(int n) {
		// For example, found(2) is "2 " followed by the found_files_message text.
		return n + " " + text(R.string.found_files_message);
	}

	String card(String path) {
		// Result labels are full paths under /sdcard, not the ./sdcard form of MainView's title.
		return "/sdcard/" + dir.getName() + "/" + path;
	}

	/** Taps the result row with the given label and chooses an item of its dialog. */
	void tapResult(String label, int item) {
		int i = row(label);
		((ListView) list.findViewById(R.id.search_list_view)).performItemClick(null, i, i);
		idle();
		choose(item);
	}

	/** The position of the result row with the given label. */
	int row(String label) {
		ListView view = list.findViewById(R.id.search_list_view);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (view.getAdapter().getItem(i).toString().equals(label)) {
				return i;
			}
		}
		throw new AssertionError("no result " + label);
	}

	/** The drawable the result row shows as its icon, e.g. "drawable/type_zip". */
	String icon(String label) {
		ListView view = list.findViewById(R.id.search_list_view);
		// getView builds the row fresh, with no recycled view passed in.
		View row = view.getAdapter().getView(row(label), null, view);
		ImageView image = row.findViewById(R.id.icon);
		String made = shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
		// The shadow bitmap's description names the resource it was made from; the regex keeps
		// only the drawable/name part.
		return made.replaceAll(".*:(drawable/\\w+).*", "$1");
	}

	void click(int id) {
		ui.findViewById(id).performClick();
		idle();
	}

	/** Sets a date through the picker the given button opens. */
	void pickDate(int button, int year, int month, int day) {
		click(button);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(year, month, day);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	File dated(String path, int size, int year) throws Exception {
		// The file is filled with size 'x' characters, e.g. 3000 for the big test files, and dated
		// 15 June of the year, since GregorianCalendar counts months from 0.
		File f = write(path, new String(new char[size]).replace('\0', 'x'));
		f.setLastModified(new GregorianCalendar(year, 5, 15).getTimeInMillis());
		return f;
	}

	@Test
	public void keywordFindsNamesInAllSubfoldersIgnoringCase() throws Exception {
		write("QzReport.TXT", "a");
		write("sub/deep/old_QZREPORT.zip", "b");
		write("sub/notes.txt", "c");
		start();
		menu(7);
		// the menu item opens the same screen as the button
		assertEquals(SearchUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		openSearch();
		// Case is ignored both in the keyword and in the names, and the match may sit inside a
		// longer name, while notes.txt has no match.
		assertEquals(found(2), search("qZrePort"));
		assertEquals(List.of(card("QzReport.TXT"), card("sub/deep/old_QZREPORT.zip")), results());
		assertEquals("drawable/type_text", icon(card("QzReport.TXT")));
		assertEquals("drawable/type_zip", icon(card("sub/deep/old_QZREPORT.zip")));
	}

	@Test
	public void nothingFoundOrEmptyKeywordOpensNoList() throws Exception {
		write("plain.txt", "a");
		openSearch();
		assertEquals(found(0), search("qxnothere"));
		assertNull(shadowOf(ui).getNextStartedActivity());
		assertEquals(found(0), search(""));
		assertNull(shadowOf(ui).getNextStartedActivity());
	}

	@Test
	public void advancedPanelNarrowsResultsWhileShown() throws Exception {
		dated("qadv_old.txt", 100, 2005);
		dated("qadv_mid_small.txt", 100, 2012);
		dated("qadv_mid_big.txt", 3000, 2012);
		dated("qadv_new.txt", 100, 2019);
		openSearch();
		View panel = ui.findViewById(R.id.advanced_panel);
		click(R.id.toggle_advanced_panel_button);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(R.id.from_date_cb);
		// Months count from 0, so 0 is January.
		pickDate(R.id.from_date_button, 2010, 0, 1);
		click(R.id.to_date_cb);
		pickDate(R.id.to_date_button, 2015, 0, 1);
		click(R.id.larger_than_cb);
		((EditText) ui.findViewById(R.id.larger_size_input)).setText("2");
		// Only the two 2012 files fall between the dates, and of those only the 3000-byte one is
		// above the limit of 2; the 100-byte files are below it.
		assertEquals(found(1), search("QADV"));
		assertEquals(List.of(card("qadv_mid_big.txt")), results());
		click(R.id.larger_than_cb);
		click(R.id.less_than_cb);
		((EditText) ui.findViewById(R.id.less_size_input)).setText("2");
		assertEquals(found(1), search("QADV"));
		assertEquals(List.of(card("qadv_mid_small.txt")), results());
		click(R.id.toggle_advanced_panel_button);
		assertEquals(View.GONE, panel.getVisibility());
		// With the panel hidden its filters no longer apply, so all four files match.
		assertEquals(found(4), search("QADV"));
	}

	@Test
	public void emptySizeSetsNoLimitAndEmptyKeywordSearchesByTheRest() throws Exception {
		dated("qempty_small.txt", 100, 2012);
		dated("qempty_big.txt", 3000, 2012);
		openSearch();
		Spinner spinner = ui.findViewById(R.id.folder_spinner);
		// The search is limited to the test folder so that files elsewhere on the card are not
		// counted.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (dir.getName().equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		click(R.id.toggle_advanced_panel_button);
		click(R.id.larger_than_cb);
		((EditText) ui.findViewById(R.id.larger_size_input)).setText("");
		// An empty size sets no lower limit, so both files match.
		assertEquals(found(2), search("qempty"));
		// The started list intent is taken so that the next search's wait sees only its own
		// intent.
		results();
		((EditText) ui.findViewById(R.id.larger_size_input)).setText("2");
		// An empty keyword still searches when a size filter is on, whereas with no filters it
		// finds nothing.
		assertEquals(found(1), search(""));
		assertEquals(List.of(card("qempty_big.txt")), results());
	}

	@Test
	public void folderChoiceSearchesOnlyThere() throws Exception {
		write("qfold_a.txt", "a");
		assertTrue(other.mkdirs());
		new java.io.FileOutputStream(new File(other, "qfold_b.txt")).close();
		openSearch();
		Spinner spinner = ui.findViewById(R.id.folder_spinner);
		List<String> folders = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			folders.add((String) spinner.getItemAtPosition(i));
		}
		// The first folder entry is the card root, and the folders under it follow.
		assertEquals("./sdcard", folders.get(0));
		assertTrue(folders.containsAll(List.of(dir.getName(), other.getName())));
		assertEquals(found(2), search("qfold"));
		results();
		spinner.setSelection(folders.indexOf(other.getName()));
		assertEquals(found(1), search("qfold"));
		assertEquals(List.of("/sdcard/" + other.getName() + "/qfold_b.txt"), results());
	}

	@Test
	public void keywordAndChoicesComeBackWhenOpenedAgain() throws Exception {
		openSearch();
		((EditText) ui.findViewById(R.id.search_keyword)).setText("kept");
		click(R.id.toggle_advanced_panel_button);
		click(R.id.larger_than_cb);
		((EditText) ui.findViewById(R.id.larger_size_input)).setText("7");
		click(R.id.from_date_cb);
		pickDate(R.id.from_date_button, 2011, 3, 9);
		// The screen is fully destroyed, so the values must come back from what SearchUI stored,
		// not from the old instance.
		uiController.pause().stop().destroy();
		openSearch();
		assertEquals("kept", ((EditText) ui.findViewById(R.id.search_keyword)).getText().toString());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.advanced_panel).getVisibility());
		assertTrue(((CheckBox) ui.findViewById(R.id.larger_than_cb)).isChecked());
		assertTrue(ui.findViewById(R.id.larger_size_input).isEnabled());
		assertEquals("7", ((EditText) ui.findViewById(R.id.larger_size_input)).getText().toString());
		assertFalse(((CheckBox) ui.findViewById(R.id.less_than_cb)).isChecked());
		assertTrue(((CheckBox) ui.findViewById(R.id.from_date_cb)).isChecked());
		click(R.id.from_date_button);
		android.widget.DatePicker picker = ((DatePickerDialog) dialog()).getDatePicker();
		// Month 3 is April, since months count from 0.
		assertEquals(List.of(2011, 3, 9), List.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
	}

	@Test
	public void resultOpensFileWithItsType() throws Exception {
		write("qopen.txt", "a");
		write("qopen.pdf", "b");
		File gone = write("qopen_gone.txt", "c");
		openSearch();
		search("qopen");
		results();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Item 0 of the result dialog opens the file.
		tapResult(card("qopen.txt"), 0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		// The URI is built from the ./sdcard form of the path and is not percent-encoded like
		// MainView's.
		assertEquals("file:///./sdcard/" + dir.getName() + "/qopen.txt", view.getData().toString());
		tapResult(card("qopen.pdf"), 0);
		// No activity takes the PDF type, so nothing is started and err_noapp is shown.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(list.getString(R.string.err_noapp), toast());
		gone.delete();
		tapResult(card("qopen_gone.txt"), 0);
		assertEquals(list.getString(R.string.not_exit), toast());
	}

	@Test
	public void resultOpensItsFolderInMainView() throws Exception {
		write("sub/qfolder.txt", "a");
		write("sub/other.txt", "b");
		openSearch();
		search("qfolder");
		results();
		// Item 1 of the result dialog opens the file's folder in MainView.
		tapResult(card("sub/qfolder.txt"), 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		MainView shown = Robolectric.buildActivity(MainView.class, intent).setup().get();
		// main is pointed at the new screen so that rows() reads its list.
		main = shown;
		waitFor(() -> rows().contains("other.txt"));
		assertEquals("./sdcard/" + dir.getName() + "/sub", ((TextView) shown.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(List.of(" ", "other.txt", "qfolder.txt"), rows());
	}
}
