/*
 * Gives screen tests a fresh folder on the card and helpers that start MainView, wait for its list
 * loads and act on rows, menus and dialogs. Every helper works on the shared main field, which
 * start() sets, so start(), startInDir() or a subclass's own setup must run before any row or menu
 * helper. Each action ends by running the main looper, so queued work has run before the test
 * asserts. waitFor is the one loop that waits on real time, for work done on other threads.
 */
package com.garbetec;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts MainView as the app does, on a folder of the test's own on the card (/sdcard), and
 * drives it as a user would: taps rows, menus, dialog items and buttons. The licence stand-in
 * refuses, so MainView exits 2.5 s after it starts; tests let less time than that pass. Each
 * frame (the title marquee asks for one on every idle) moves the clock by 1 ms, not 16 ms, so
 * waiting for worker threads on a slow machine does not use up those 2.5 s. Animators (the fast
 * scroller's fades on a card with many entries) end at once, as with animations turned off, so
 * they run no frames that move the clock; the tool bar's view animations keep their length.
 */
abstract class CardHarness {

	static final File CARD = new File("/sdcard");

	/** The test's own folder on the card, made before and removed after each test. */
	File dir;

	MainView main;

	@Before
	public void makeDir() {
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		ValueAnimator.setDurationScale(0);
		// The folder is named after the test class, so the tests of one class share it across runs
		// and tests of different classes never do.
		dir = new File(CARD, "t_" + getClass().getSimpleName());
		// Clears what an earlier, aborted run left behind; without it mkdirs would return false on
		// an existing folder and the assertion would fail.
		delete(dir);
		assertTrue(dir.mkdirs());
	}

	@After
	public void removeDir() {
		delete(dir);
	}

	/**
	 * Removes depth first, because File.delete refuses a folder that still has entries. listFiles
	 * gives null for a plain or missing file, so the recursion stops there, and a path that does
	 * not exist is simply left alone.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	File write(String path, String text) throws IOException {
		File f = new File(dir, path);
		// Makes any missing parent folders, so a path such as "sub/x/y.txt" works; its result is
		// ignored because the parents may exist already.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
		return f;
	}

	/** MainView started as the launcher starts it, showing the card. */
	MainView start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	MainView start(Intent intent) {
		main = Robolectric.buildActivity(MainView.class, intent).setup().get();
		// The adapter is null until the first listing is set, and loadingFlag stays true while a
		// listing is still being read, so both are needed before rows can be looked up.
		waitFor(() -> main.unzipView.getAdapter() != null && !UnZIPListView.loadingFlag);
		return main;
	}

	/** MainView showing the test's folder, opened by tapping its row on the card. */
	MainView startInDir() {
		start();
		open(dir.getName());
		return main;
	}

	/** Taps the row of the named folder and waits until its list is shown. */
	void open(String name) {
		// The adapter shown before the tap is kept so that the wait ends only once a different
		// adapter, the new folder's, has been set.
		Object shown = main.unzipView.getAdapter();
		tap(name);
		waitFor(() -> main.unzipView.getAdapter() != shown && !UnZIPListView.loadingFlag);
	}

	void tap(String name) {
		int pos = position(name);
		// The row's position is passed as both position and id; no row view is given, so the
		// handler can rely only on the numbers.
		main.unzipView.onItemClick(main.unzipView, null, pos, pos);
		idle();
	}

	int position(String name) {
		List<?> files = main.unzipView.fileList;
		for (int i = 0; i < files.size(); i++) {
			if (((File) files.get(i)).getName().equals(name)) {
				return i;
			}
		}
		// fail throws, so the return below never runs and is there only for the compiler.
		fail("no row " + name + " in " + files);
		return -1;
	}

	/** The titles of the rows the list shows. */
	List<String> rows() {
		List<String> titles = new ArrayList<>();
		ItemAdapter adapter = (ItemAdapter) main.unzipView.getAdapter();
		// With no adapter yet the result is an empty list rather than an error.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((FileItem) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/** Chooses an item of the context menu (long press) of the named row. */
	void longPress(String name, int itemId) {
		int pos = position(name);
		// The menu item carries the row's position in its menu info, as a real long press would,
		// so the handler can find which row was pressed.
		RoboMenuItem item = new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
			}
		};
		main.onContextItemSelected(item);
		idle();
	}

	/** Chooses an options menu item by its id. */
	void menu(int itemId) {
		main.onOptionsItemSelected(new RoboMenuItem(itemId));
		idle();
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps item i of the latest list dialog. */
	void choose(int i) {
		shadowOf(dialog()).clickOnItem(i);
		idle();
	}

	/** Presses a button (e.g. DialogInterface.BUTTON_POSITIVE) of the latest dialog. */
	void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	void ok() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String text(int id) {
		return main.getString(id);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given simulated time pass on the main looper (delayed posts run). */
	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper while worker threads finish, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Real time, not looper time, is the limit here: 20 s of wall clock, checked after each
		// pass. The 20 ms sleep lets worker threads progress between passes over the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
