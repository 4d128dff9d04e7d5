/*
 * Checks the file operations of MainView end to end on real files in the test's folder: making
 * folders, renaming, deleting, copying, moving, properties, and the multi-select list that acts on
 * several entries at once. Each test builds files, starts the screen in the folder, acts through
 * CardHarness helpers and the private helpers here, then checks both the disk and what the screen
 * shows: rows, toasts, button labels, visibility and the view state. Work that runs on worker
 * threads is awaited either by waiting for its toast or, through settle(), until every thread
 * started since markThreads has ended.
 */
package com.garbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: new folder, rename, delete, copy, move, properties and multi-select, from MainView. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsTest extends CardHarness {

	@Test
	public void newFolderFromButtonAndMenu() throws Exception {
		startInDir();
		click(R.id.new_folder_button);
		type("sub");
		ok();
		assertTrue(new File(dir, "sub").isDirectory());
		assertTrue(rows().contains("sub"));
		assertEquals(text(R.string.folder_created), toast());
		// The same name a second time cannot be created, so the menu path is checked by its
		// failure toast.
		menu(4);
		type("sub");
		ok();
		assertEquals(text(R.string.folder_failed), toast());
	}

	@Test
	public void renameKeepsOrAsksOnChangedExtension() throws Exception {
		write("a.txt", "A");
		startInDir();
		// The position is kept to check that the renamed entry stays on the same row instead of
		// the list being rebuilt in another order.
		int pos = position("a.txt");
		longPress("a.txt", MainView.RENAME_FILE);
		type("b.txt");
		ok();
		assertEquals("A", read("b.txt"));
		assertFalse(new File(dir, "a.txt").exists());
		assertEquals("b.txt", rows().get(pos));
		assertEquals(text(R.string.file_moved), toast());

		longPress("b.txt", MainView.RENAME_FILE);
		type("b.md");
		ok();
		// A new extension is not applied at once: the old file stays until the overwrite_confirm
		// question is answered.
		assertTrue(new File(dir, "b.txt").exists());
		assertEquals(text(R.string.overwrite_confirm), shadowOf(dialog()).getMessage());
		ok();
		assertEquals("A", read("b.md"));
		assertEquals("b.md", rows().get(pos));

		longPress("b.md", MainView.RENAME_FILE);
		// The folder "no" does not exist, so the move fails and the source stays where it was.
		type("no/c.md");
		ok();
		assertTrue(new File(dir, "b.md").exists());
		assertEquals(text(R.string.error_file_moved), toast());
	}

	@Test
	public void deleteFileFolderAndMissingFile() throws Exception {
		write("a.txt", "A");
		write("sub/x/y.txt", "Y");
		write("gone.txt", "G");
		startInDir();
		deleteOne("a.txt");
		assertEquals(text(R.string.successFileDelete), toast());
		assertFalse(new File(dir, "a.txt").exists());
		assertFalse(rows().contains("a.txt"));
		deleteOne("sub");
		assertFalse(new File(dir, "sub").exists());
		assertFalse(rows().contains("sub"));
		// The file is removed from disk behind the list's back, so its row is still shown;
		// deleting it must then fail and leave the row in place.
		new File(dir, "gone.txt").delete();
		deleteOne("gone.txt");
		assertEquals(text(R.string.failureFileDelete), toast());
		assertTrue(rows().contains("gone.txt"));
	}

	@Test
	public void copyOnePastesIntoAnotherFolder() throws Exception {
		write("a.txt", "A");
		new File(dir, "sub").mkdir();
		startInDir();
		longPress("a.txt", MainView.COPY_FILE);
		Button paste = main.findViewById(R.id.file_op_ok_button);
		assertEquals(text(R.string.msg_paste), paste.getText().toString());
		open("sub");
		click(R.id.file_op_ok_button);
		// The copy finishes on a worker, so the test waits for its success toast before reading
		// the files.
		waitFor(() -> text(R.string.copy_success).equals(toast()));
		assertEquals("A", read("sub/a.txt"));
		assertEquals("A", read("a.txt"));
		assertProgressDone(R.string.copying);
		waitFor(() -> rows().contains("a.txt"));
		assertEquals(View.GONE, paste.getVisibility());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void pasteCancelledOrIntoTheSameFolderCopiesNothing() throws Exception {
		write("a.txt", "A");
		startInDir();
		longPress("a.txt", MainView.COPY_FILE);
		click(R.id.file_op_cancel_button);
		assertEquals(View.GONE, main.findViewById(R.id.file_op_ok_button).getVisibility());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);

		longPress("a.txt", MainView.COPY_FILE);
		click(R.id.file_op_ok_button);
		// settle() lets the paste's workers end before the next copy is set up, so the next toast
		// or file count belongs to the next step.
		settle();
		// The same multi-select item index as in copyChecked; the paste then targets the folder
		// the file already lives in.
		pick(4, "a.txt");
		click(R.id.ok_button);
		click(R.id.file_op_ok_button);
		settle();
		// One entry left proves that nothing was added beside a.txt.
		assertEquals(1, dir.list().length);
		assertEquals("A", read("a.txt"));
		assertEquals(View.GONE, main.findViewById(R.id.file_op_ok_button).getVisibility());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void moveOneIntoAnotherFolder() throws Exception {
		write("a.txt", "A");
		new File(dir, "sub").mkdir();
		startInDir();
		longPress("a.txt", MainView.MOVE_FILE);
		assertEquals(text(R.string.move_here), ((Button) main.findViewById(R.id.file_op_ok_button)).getText().toString());
		open("sub");
		click(R.id.file_op_ok_button);
		waitFor(() -> text(R.string.rename_success).equals(toast()));
		assertEquals("A", read("sub/a.txt"));
		assertFalse(new File(dir, "a.txt").exists());
		waitFor(() -> rows().contains("a.txt"));
		assertEquals(View.GONE, main.findViewById(R.id.file_op_ok_button).getVisibility());
	}

	@Test
	public void propertiesOfAFileFromMenuAndInfo() throws Exception {
		File a = write("a.txt", "hello");
		// Robolectric counts in 4096-byte blocks, so 250000 blocks are 1,024,000,000 bytes, shown
		// as 976.56 MB, and 3906250 blocks are 16,000,000,000 bytes, shown as 14.9 GB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 3906250, 250000, 250000);
		startInDir();
		longPress("a.txt", MainView.FILE_PROPERTIES);
		// Every value in the dialog starts with a space, so the assertions include it.
		assertEquals(" a.txt", prop(R.id.file_name));
		assertEquals(new Date(a.lastModified()).toLocaleString(), prop(R.id.file_date));
		assertEquals(" 5 bytes", prop(R.id.file_size));
		assertEquals(" 1", prop(R.id.file_num));
		assertEquals(" true", prop(R.id.file_read));
		assertEquals(" true", prop(R.id.file_write));
		assertEquals(" 976.56 MB", prop(R.id.phone_space));
		assertEquals(" 14.9 GB", prop(R.id.free_space));
		assertEquals(text(R.string.file), prop(R.id.file_info));

		// Tapping the file opens a list dialog of its own, whose item 5 leads to the same
		// properties dialog.
		tap("a.txt");
		choose(5);
		assertEquals(" a.txt", prop(R.id.file_name));
	}

	@Test
	public void propertiesOfAFolderCountsOnWorkersAndStops() throws Exception {
		// 1 MB plus 0.5 MB, in two files at different depths, plus an empty file gives the 1.5 MB
		// and 3 entries asserted below.
		fill("sub/big", 1024 * 1024);
		fill("sub/in/half", 512 * 1024);
		write("sub/in/deep/c.txt", "");
		startInDir();
		longPress("sub", MainView.FILE_PROPERTIES);
		assertEquals(text(R.string.folder), prop(R.id.file_info));
		// The sizes are summed on workers: settle waits for them to end, and later(10) lets the
		// delayed updates post their totals to the dialog.
		settle();
		later(10);
		assertEquals(" 1.5 MB", prop(R.id.file_size));
		assertEquals(" 3", prop(R.id.file_num));
		// If a posted updater were still repeating, the next task would fall within the next
		// second, so a gap above 1000 ms shows the polling stopped.
		long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		assertTrue("updaters still polling", next - SystemClock.uptimeMillis() > 1000);
	}

	@Test
	public void multiSelectCheckAllNothingSelectedAndCancel() throws Exception {
		write("a.txt", "A");
		write("b.txt", "B");
		startInDir();
		click(R.id.file_dialog_button);
		choose(0);
		assertEquals(View.VISIBLE, main.packList.getVisibility());
		// With no box ticked, OK shows only a toast and the list stays open.
		click(R.id.ok_button);
		assertEquals(text(R.string.nothing_selected), toast());
		click(R.id.all_button);
		assertEquals(2, main.packList.getFilesToPack().size());
		assertEquals(text(R.string.uncheck), ((Button) main.findViewById(R.id.all_button)).getText().toString());
		click(R.id.all_button);
		assertEquals(0, main.packList.getFilesToPack().size());
		// While the multi-select list is up, options item 0 is disabled, and preparing the menu
		// shows the no_action_display toast.
		assertFalse(optionsMenu().findItem(0).isEnabled());
		assertEquals(text(R.string.no_action_display), toast());
		click(R.id.action_button);
		assertTrue(optionsMenu().findItem(0).isEnabled());
		assertEquals(View.GONE, main.packList.getVisibility());
		assertEquals(View.VISIBLE, main.unzipView.getVisibility());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void deleteChecked() throws Exception {
		write("a.txt", "A");
		write("sub/b.txt", "B");
		write("keep.txt", "K");
		startInDir();
		pick(2, "a.txt");
		check("sub");
		click(R.id.ok_button);
		// Confirms the question that deleting the ticked entries asks; the folder goes with its
		// content.
		ok();
		waitFor(() -> text(R.string.all_deleted).equals(toast()));
		assertEquals("[keep.txt]", Arrays.toString(dir.list()));
		assertEquals(View.GONE, main.packList.getVisibility());
		waitFor(() -> !rows().contains("a.txt"));
	}

	@Test
	public void moveChecked() throws Exception {
		write("a.txt", "A");
		write("b.txt", "B");
		new File(dir, "sub").mkdir();
		startInDir();
		pick(3, "a.txt");
		check("b.txt");
		click(R.id.ok_button);
		open("sub");
		click(R.id.file_op_ok_button);
		waitFor(() -> text(R.string.move_success).equals(toast()));
		assertEquals("A", read("sub/a.txt"));
		assertEquals("B", read("sub/b.txt"));
		assertFalse(new File(dir, "a.txt").exists());
		waitFor(() -> rows().contains("b.txt"));
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void copyChecked() throws Exception {
		write("a.txt", "A");
		write("d/x.txt", "X");
		new File(dir, "sub").mkdir();
		startInDir();
		pick(4, "a.txt");
		check("d");
		click(R.id.ok_button);
		open("sub");
		click(R.id.file_op_ok_button);
		waitFor(() -> text(R.string.copy_success).equals(toast()));
		assertEquals("A", read("sub/a.txt"));
		assertEquals("X", read("sub/d/x.txt"));
		assertEquals("A", read("a.txt"));
		// A copy of ticked entries shows its progress under packOperation, not the copying title
		// of a single copy.
		assertProgressDone(R.string.packOperation);
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void sendChecked() throws Exception {
		write("a.txt", "A");
		write("b.txt", "B");
		new File(dir, "sub").mkdir();
		startInDir();
		pick(6, "b.txt");
		// Folders are not offered in the list for this item index, only files.
		assertFalse(packRows().contains("sub"));
		click(R.id.ok_button);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The chooser wraps the real send, so the send intent is read from its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Arrays.asList(Uri.parse("file:///sdcard/" + dir.getName() + "/b.txt")),
				send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));
		click(R.id.action_button);
		assertEquals(View.GONE, main.packList.getVisibility());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	/** Item 8: each failure shows its own operation's outcome, in the toast and the notification. */
	@Test
	public void failuresTellTheirOwnOperation() throws Exception {
		write("a.txt", "A");
		write("gone1", "");
		write("gone2", "");
		// A folder named a.txt inside sub takes the name the copied file needs, so copying a.txt
		// into sub must fail.
		new File(dir, "sub/a.txt").mkdirs();
		ActivityController<MainView> app = startInDirKept();
		pick(2, "gone1");
		// Each file is removed after it is ticked, so the operation that follows must fail on it.
		new File(dir, "gone1").delete();
		click(R.id.ok_button);
		ok();
		waitFor(() -> text(R.string.failureFileDelete).equals(toast()));
		settle();
		pick(3, "gone2");
		new File(dir, "gone2").delete();
		click(R.id.ok_button);
		click(R.id.file_op_ok_button);
		waitFor(() -> text(R.string.move_fail).equals(toast()));
		settle();
		longPress("a.txt", MainView.COPY_FILE);
		open("sub");
		click(R.id.file_op_ok_button);
		waitFor(() -> text(R.string.copy_fail).equals(toast()));
		settle();
		up();
		pick(4, "a.txt");
		click(R.id.ok_button);
		open("sub");
		// Clicked without idle, and the screen is paused before the result arrives, so the outcome
		// is shown as a notification rather than a toast.
		main.findViewById(R.id.file_op_ok_button).performClick();
		app.pause();
		waitFor(() -> text(R.string.copy_fail).equals(notification()));
	}

	/** A folder pasted onto a same-named folder fills it; a child that fails is told. */
	@Test
	public void copyFolderOntoSameNamedFolderFillsItAndTellsAFailedChild() throws Exception {
		write("d/x.txt", "X");
		write("d/y.txt", "Y");
		// y.txt already exists in the target as a folder, so copying the file y.txt fails, while
		// x.txt still goes into the existing sub/d.
		new File(dir, "sub/d/y.txt").mkdirs();
		startInDir();
		longPress("d", MainView.COPY_FILE);
		open("sub");
		click(R.id.file_op_ok_button);
		settle();
		assertEquals("X", read("sub/d/x.txt"));
		// Only d is in sub, so the folder was filled, not copied again under another name.
		assertEquals("[d]", Arrays.toString(new File(dir, "sub").list()));
		assertEquals(text(R.string.copy_fail), toast());
	}

	/** Entries copied into the folder that holds them keep their data (the paste button
	 * skips that folder, so the copy is started as the paste starts it). */
	@Test
	public void copyIntoTheOwnFolderKeepsTheSource() throws Exception {
		write("a.txt", "A");
		write("d/x.txt", "X");
		startInDir();
		// Called directly with both a file and a folder, because the paste button does not start a
		// copy into the source folder.
		new FileManagerApp(main.getResources()).copyEntriesToView(new ArrayList<>(Arrays.asList(
				new File(dir, "a.txt").getPath(), new File(dir, "d").getPath())), main.unzipView, main.handler);
		assertEquals("A", read("a.txt"));
		assertEquals("X", read("d/x.txt"));
	}

	/** Sizes with a fraction show under a locale whose decimal mark is a comma. */
	@Test
	public void sizesShowUnderACommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// A German locale writes decimals with a comma; the asserted dots show that sizes are
		// formatted apart from the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			fill("sub/big", 1024 * 1024 + 512 * 1024);
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 3906250, 250000, 250000);
			startInDir();
			longPress("sub", MainView.FILE_PROPERTIES);
			assertEquals(" 976.56 MB", prop(R.id.phone_space));
			settle();
			later(10);
			assertEquals(" 1.5 MB", prop(R.id.file_size));
		} finally {
			// Restored in finally so that a failed assertion does not leave the comma locale set
			// for later tests.
			Locale.setDefault(locale);
		}
	}

	/** A folder pasted into itself or its sub-folder is refused, not copied without end. */
	@Test
	public void copyFolderIntoItselfIsRefused() throws Exception {
		write("d/e/x.txt", "X");
		startInDir();
		longPress("d", MainView.COPY_FILE);
		open("d");
		click(R.id.file_op_ok_button);
		settle();
		// The first attempt pastes d into d itself; the second, through multi-select, into its
		// sub-folder e.
		assertEquals(text(R.string.copy_fail), toast());
		assertEquals("[e]", Arrays.toString(new File(dir, "d").list()));
		up();
		pick(4, "d");
		click(R.id.ok_button);
		open("d");
		open("e");
		int shown = ShadowToast.shownToastCount();
		click(R.id.file_op_ok_button);
		settle();
		// Exactly one new toast: the refusal is told once and no copy runs on.
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(text(R.string.copy_fail), toast());
		assertEquals("[x.txt]", Arrays.toString(new File(dir, "d/e").list()));
	}

	// helpers

	/** The progress dialog was shown with the given title and is gone now. */
	private void assertProgressDone(int title) {
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(title), shadowOf(p).getTitle().toString());
		// Both the title and the fact that the dialog is dismissed are checked, so a progress
		// dialog left open after the work fails the test.
		assertFalse(p.isShowing());
	}

	/** The options menu as the screen prepares it when the user opens it. */
	private RoboMenu optionsMenu() {
		RoboMenu menu = new RoboMenu(main);
		// Creates and then prepares the menu, as the platform does when the user opens it, so
		// enabled states come from onPrepareOptionsMenu.
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		idle();
		return menu;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/**
	 * The text dialogs here hold a single EditText as their whole custom view.
	 */
	private void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
	}

	private String prop(int id) {
		return ((TextView) shadowOf(dialog()).getView().findViewById(id)).getText().toString();
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	private void fill(String path, int size) throws Exception {
		File f = write(path, "");
		// setLength grows the empty file to the given size without writing its bytes, which is
		// enough for size counts.
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(size);
		}
	}

	private void deleteOne(String name) {
		// The toast count before the long press lets the wait tell the delete's own toast from an
		// earlier one.
		int shown = ShadowToast.shownToastCount();
		longPress(name, MainView.DELETE_FILE);
		ok();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}

	private ArrayList<String> packRows() {
		ArrayList<String> names = new ArrayList<>();
		Adapter adapter = main.packList.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	/** Ticks the check box of the named row of the pack list. */
	private void check(String name) {
		// Runs queued work first, so the pack list's adapter reflects the latest listing before
		// its rows are searched.
		idle();
		int i = packRows().indexOf(name);
		// A row view is built fresh from the adapter and its check box clicked, so the tick goes
		// through the adapter's own check handling.
		View row = main.packList.getAdapter().getView(i, null, main.packList);
		((CheckBox) row.findViewById(R.id.pack_row_check)).performClick();
	}

	/** Opens the multi-select item and ticks the named row. */
	private void pick(int item, String name) {
		menu(0);
		choose(item);
		check(name);
	}

	/** Taps the up row and waits for the parent's list. */
	private void up() {
		Object shown = main.unzipView.getAdapter();
		// Row 0 is the up row of the list, so tapping it shows the parent folder.
		main.unzipView.onItemClick(main.unzipView, null, 0, 0);
		waitFor(() -> main.unzipView.getAdapter() != shown && !UnZIPListView.loadingFlag);
	}

	/** As startInDir, keeping the controller so the test can pause the screen. */
	private ActivityController<MainView> startInDirKept() {
		ActivityController<MainView> app = Robolectric.buildActivity(MainView.class, new Intent(Intent.ACTION_MAIN)).setup();
		main = app.get();
		waitFor(() -> main.unzipView.getAdapter() != null && !UnZIPListView.loadingFlag);
		open(dir.getName());
		return app;
	}

	private String notification() {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Gives null while no notification is posted, so waiting on it simply keeps looping.
		return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	/**
	 * The threads alive when the test began; settle ignores them and waits only for threads
	 * started since.
	 */
	private Set<Thread> old;

	@Before
	public void markThreads() {
		old = new HashSet<>(Thread.getAllStackTraces().keySet());
	}

	/** Waits until the worker threads the test started have ended. */
	private void settle() {
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Unnamed threads get the default "Thread-" prefix, so this limits the wait to
				// plain worker threads and skips the platform's and the test runner's named ones.
				if (!old.contains(t) && t.getName().startsWith("Thread-") && t.isAlive()) {
					return false;
				}
			}
			return true;
		});
		idle();
	}
}
