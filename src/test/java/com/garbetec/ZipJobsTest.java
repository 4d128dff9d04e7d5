/*
 * Drives MainView's zip and unzip jobs on real files in the test's card folder and checks the
 * results with the external 7z command, which must be on the PATH. Each test writes files through
 * CardHarness, starts MainView, taps rows and picks dialog items by index. It then waits for the
 * toast that ends the job and compares archive or folder contents as maps from name to content.
 * zip7 builds archives from a src folder, and unpack7z reads archives back into a temporary
 * folder. contents and map build the maps that both sides of each check compare. Every job path
 * ends with assertNeutral, which proves MainView has left its job state.
 */
package com.garbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import com.garbetec.archive.ViewState;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The zip jobs of MainView (issue 5) on files in the test's card folder: packing checked files or
 * one file, with and without a password, extracting a tapped .zip (here, to a folder, chosen
 * entries, with a password), a .zip opened by another app, the zip_level setting and the failure
 * path. Archives written are opened with 7z; archives read are made with 7z.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipJobsTest extends CardHarness {

	/** 20000 random letters: deflates to about half, over several 4 KB buffers. */
	static final String BIG = big();

	/** What src/ holds and a zip of it gives: name -> content, "/" for folders. */
	static final Map<String, String> SRC = map("a.txt", "alpha", "d/", "/", "d/b.txt", BIG);

	/**
	 * Menu item 0 then choice 0 enters packing without a password. Pressing the primary button
	 * with nothing checked only shows a toast. d/empty is an empty folder that must still become
	 * an entry, and the unchecked c.txt must stay out of the archive.
	 */
	@Test
	public void zipCheckedFiles() throws Exception {
		write("a.txt", "alpha");
		write("d/b.txt", BIG);
		new File(dir, "d/empty").mkdirs();
		write("c.txt", "not checked");
		startInDir();
		menu(0);
		choose(0);
		main.primaryButton.performClick();
		idle();
		assertEquals(text(R.string.nothing_selected), toast());
		check("a.txt", "d");
		main.primaryButton.performClick();
		idle();
		AlertDialog nameDialog = dialog();
		type("");
		// ArchiveNameConfirmListener: an empty name opens the name dialog again (name_required is
		// never reached on this path).
		assertNotEquals(nameDialog, dialog());
		assertEquals(text(R.string.archive_name), shadowOf(dialog()).getTitle());
		type("out");
		// Packing runs in the background; the success toast together with the new out.zip row
		// shows it is done.
		waitFor(() -> text(R.string.zip_ok).equals(toast()) && rows().contains("out.zip"));
		Map<String, String> expected = map("a.txt", "alpha", "d/", "/", "d/b.txt", BIG, "d/empty/", "/");
		// Unlike SRC, the expected map also has the empty folder d/empty/ as an entry.
		assertEquals(expected, unpack7z(new File(dir, "out.zip"), null));
		assertNeutral();
	}

	/**
	 * Choice 1 enters packing with a password, which is asked for after the archive name.
	 */
	@Test
	public void zipCheckedFilesWithPassword() throws Exception {
		write("a.txt", "alpha");
		write("d/b.txt", BIG);
		startInDir();
		menu(0);
		choose(1);
		check("a.txt", "d");
		main.primaryButton.performClick();
		idle();
		type("sec");
		assertEquals(text(R.string.folder_password), shadowOf(dialog()).getTitle());
		type("pw1");
		waitFor(() -> text(R.string.zip_ok).equals(toast()));
		// The password path reports its progress through SecondaryProgressUpdateHandler.
		assertTrue(main.mProgressHandler instanceof SecondaryProgressUpdateHandler);
		File zip = new File(dir, "sec.zip");
		assertEquals(SRC, unpack7z(zip, "pw1"));
		// A wrong password makes 7z exit with an error, so unpack7z returns null.
		assertNull(unpack7z(zip, "nope"));
		assertNeutral();
	}

	/**
	 * Starts from ACTION_MAIN, not startInDir: it waits for the first list load, opens the folder
	 * by name and pauses the activity while zipping, so the result is also posted as one
	 * notification.
	 */
	@Test
	public void zipOneFileNotifiesInBackground() throws Exception {
		write("a.txt", BIG);
		ActivityController<MainView> c = Robolectric.buildActivity(MainView.class, new Intent(Intent.ACTION_MAIN)).setup();
		main = c.get();
		// loadingFlag is static and is read on the class.
		waitFor(() -> main.unzipView.getAdapter() != null && !UnZIPListView.loadingFlag);
		open(dir.getName());
		tap("a.txt");
		shadowOf(dialog()).clickOnItem(0);
		c.pause();
		waitFor(() -> text(R.string.zip_ok).equals(toast()));
		File zip = new File(dir, "a.zip");
		assertEquals(map("a.txt", BIG), unpack7z(zip, null));
		try (ZipFile z = new ZipFile(zip)) {
			// BIG uses 16 letters, so about 4 bits each, and deflate should bring its 20000 bytes
			// under three quarters, that is 15000.
			assertTrue(z.getEntry("a.txt").getCompressedSize() < BIG.length() * 3 / 4);
		}
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertNeutral();
	}

	@Test
	public void zipOneFileWithPassword() throws Exception {
		write("a.txt", "alpha");
		startInDir();
		tap("a.txt");
		choose(1);
		AlertDialog pwDialog = dialog();
		type("");
		// An empty password asks again for the password.
		assertNotEquals(pwDialog, dialog());
		assertEquals(text(R.string.folder_password), shadowOf(dialog()).getTitle());
		type("pw2");
		waitFor(() -> text(R.string.zip_ok).equals(toast()));
		assertEquals(map("a.txt", "alpha"), unpack7z(new File(dir, "a.zip"), "pw2"));
		assertNull(unpack7z(new File(dir, "a.zip"), "pw"));
		// Only a.zip appears next to a.txt, so the job leaves no other file behind.
		assertEquals(Arrays.asList("a.txt", "a.zip"), sorted(dir.list()));
		assertNeutral();
	}

	/**
	 * A file name with no dot gets .zip added to the whole name, even though its folder's name
	 * contains a dot.
	 */
	@Test
	public void zipNameWithoutDotInDottedFolder() throws Exception {
		write("v1.0/notes", "alpha");
		write("v1.0/log", "beta");
		startInDir();
		open("v1.0");
		tap("notes");
		choose(0);
		waitFor(() -> text(R.string.zip_ok).equals(toast()));
		// The toasts are reset so the second wait sees a new toast and not the first job's.
		ShadowToast.reset();
		tap("log");
		choose(1);
		type("pw3");
		waitFor(() -> text(R.string.zip_ok).equals(toast()));
		assertEquals(Arrays.asList("log", "log.zip", "notes", "notes.zip"), sorted(new File(dir, "v1.0").list()));
		assertEquals(map("notes", "alpha"), unpack7z(new File(dir, "v1.0/notes.zip"), null));
		assertEquals(map("log", "beta"), unpack7z(new File(dir, "v1.0/log.zip"), "pw3"));
		assertNeutral();
	}

	@Test
	public void compressionLevelSetting() throws Exception {
		write("a.txt", BIG);
		// At the store level entries are written uncompressed, so the entry is at least as large
		// as BIG.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("zip_level", "store").commit();
		startInDir();
		tap("a.txt");
		choose(0);
		waitFor(() -> new File(dir, "a.zip").exists() && text(R.string.zip_ok).equals(toast()));
		try (ZipFile z = new ZipFile(new File(dir, "a.zip"))) {
			assertTrue(z.getEntry("a.txt").getCompressedSize() >= BIG.length());
		}
	}

	/**
	 * Choice 0 on a tapped .zip extracts it into the folder that holds it.
	 */
	@Test
	public void extractHere() throws Exception {
		zip7("x.zip", null);
		startInDir();
		tap("x.zip");
		choose(0);
		finished();
		assertEquals(text(R.string.unzip_ok), toast());
		// Only a.txt and d are compared, because the folder also holds src and x.zip.
		assertEquals(SRC, contents(dir, "a.txt", "d"));
		assertNeutral();
	}

	@Test
	public void extractToFolder() throws Exception {
		zip7("x.zip", null);
		new File(dir, "dest").mkdirs();
		startInDir();
		tap("x.zip");
		// Choice 1 switches to UNZIP_STATE, where the primary button reads select; opening dest
		// and pressing it extracts there.
		choose(1);
		assertEquals(ViewState.UNZIP_STATE, main.viewState);
		assertEquals(text(R.string.select), main.primaryButton.getText().toString());
		open("dest");
		main.primaryButton.performClick();
		finished();
		assertEquals(text(R.string.unzip_ok), toast());
		assertEquals(SRC, contents(new File(dir, "dest"), "a.txt", "d"));
		assertNeutral();
	}

	@Test
	public void viewEntriesAndExtractChecked() throws Exception {
		zip7("x.zip", null);
		startInDir();
		tap("x.zip");
		// Choice 2 lists the entries in packList. Checking d/b.txt extracts only that entry, and
		// its parent folder d is created for it.
		choose(2);
		waitFor(() -> main.packList.getVisibility() == View.VISIBLE);
		assertEquals(ViewState.VIEW_ZIP_ARCHIVE_STATE, main.viewState);
		assertEquals(Arrays.asList("a.txt", "d/", "d/b.txt"), packNames());
		check("d/b.txt");
		main.primaryButton.performClick();
		finished();
		assertEquals(text(R.string.unzip_ok), toast());
		assertFalse(new File(dir, "a.txt").exists());
		assertEquals(map("d/", "/", "d/b.txt", BIG), contents(dir, "d"));
		assertNeutral();
	}

	@Test
	public void passwordZip() throws Exception {
		zip7("e.zip", "pw");
		new File(dir, "dest").mkdirs();
		startInDir();
		// Extract here, wrong password: no files, no success toast.
		tap("e.zip");
		choose(0);
		// The wrong password is tried first.
		password("bad");
		assertNotEquals(text(R.string.unzip_ok), toast());
		// Nothing was extracted: the folder holds only what was there before.
		assertEquals(Arrays.asList("dest", "e.zip", "src"), sorted(dir.list()));
		assertNeutral();
		// View its entries, extract the checked one with the right password.
		tap("e.zip");
		choose(2);
		waitFor(() -> main.packList.getVisibility() == View.VISIBLE);
		check("a.txt");
		main.primaryButton.performClick();
		password("pw");
		assertEquals(text(R.string.unzip_ok), toast());
		assertEquals(map("a.txt", "alpha"), contents(dir, "a.txt"));
		assertFalse(new File(dir, "d").exists());
		// Extract to a folder with the right password.
		tap("e.zip");
		choose(1);
		open("dest");
		main.primaryButton.performClick();
		password("pw");
		assertEquals(SRC, contents(new File(dir, "dest"), "a.txt", "d"));
		assertNeutral();
	}

	@Test
	public void longPasswordCanBeShortened() throws Exception {
		// A 41-character password is entered with the cursor at its end. One more key press adds
		// nothing, and DEL still removes a character.
		zip7("e.zip", "pw");
		startInDir();
		tap("e.zip");
		choose(0);
		waitFor(() -> dialog().isShowing() && text(R.string.folder_password).equals(shadowOf(dialog()).getTitle()));
		EditText pw = (EditText) shadowOf(dialog()).getView();
		pw.setText("abcdefghijklmnopqrstuvwxyzabcdefghijklmno");
		pw.setSelection(41);
		key(pw, KeyEvent.KEYCODE_X);
		assertEquals(41, pw.length());
		key(pw, KeyEvent.KEYCODE_DEL);
		assertEquals(40, pw.length());
	}

	@Test
	public void openZipFromAnotherApp() throws Exception {
		// src now holds only the zjt folder, so zip7 keeps it and packs just that.
		write("src/zjt/a.txt", "alpha");
		zip7("x.zip", null);
		// The space becomes %20 in the file URI, so the app must work from the decoded path to
		// find the file.
		File zip = new File(dir, "x y.zip");
		new File(dir, "x.zip").renameTo(zip);
		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
		// The app picks its own target folder, read from unzipView.file; the finally block removes
		// what the test extracted there.
		File appDir = main.unzipView.file;
		try {
			waitFor(() -> text(R.string.unzip_ok).equals(toast()));
			assertEquals(map("zjt/", "/", "zjt/a.txt", "alpha"), contents(appDir, "zjt"));
			assertNeutral();
		} finally {
			delete(new File(appDir, "zjt"));
			appDir.delete(); // only if empty
		}
	}

	@Test
	public void failuresEndInFailurePath() throws Exception {
		// A zip header signature followed by junk gives an archive that cannot be read.
		Files.write(new File(dir, "bad.zip").toPath(), "PK\3\4 damaged".getBytes());
		new File(dir, "dest").mkdirs();
		// out.zip already exists as a folder, so writing an archive of that name must fail.
		write("out.zip/keep", "a folder in the way");
		write("a.txt", "alpha");
		startInDir();
		menu(0);
		choose(0);
		check("a.txt");
		main.primaryButton.performClick();
		idle();
		type("out");
		waitFor(() -> text(R.string.zip_failed).equals(toast()));
		// out.zip is still the folder, and no other file was added.
		assertEquals(Arrays.asList("a.txt", "bad.zip", "dest", "out.zip"), sorted(dir.list()));
		assertNeutral();
		tap("bad.zip");
		choose(0);
		finished();
		assertNotEquals(text(R.string.unzip_ok), toast());
		assertNeutral();
		tap("bad.zip");
		choose(1);
		open("dest");
		main.primaryButton.performClick();
		finished();
		assertNotEquals(text(R.string.unzip_ok), toast());
		// The failed extraction leaves dest empty.
		assertEquals(0, new File(dir, "dest").list().length);
		assertNeutral();
	}

	@Test
	public void cancelLeavesEachState() throws Exception {
		// Each job mode is entered and then left with the secondary button or a dialog's negative
		// button. The final folder listing shows that none of them wrote a file.
		zip7("x.zip", null);
		zip7("e.zip", "pw");
		write("a.txt", "alpha");
		startInDir();
		menu(0);
		choose(0);
		main.secondaryButton.performClick();
		idle();
		assertNeutral();
		tap("x.zip");
		choose(1);
		main.secondaryButton.performClick();
		idle();
		assertNeutral();
		tap("x.zip");
		choose(2);
		waitFor(() -> main.packList.getVisibility() == View.VISIBLE);
		main.secondaryButton.performClick();
		idle();
		assertNeutral();
		// The previous dialog is kept so the wait below recognises the password dialog as a new
		// one.
		AlertDialog before = dialog();
		tap("e.zip");
		choose(0);
		waitFor(() -> dialog() != before && dialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling the password dialog also clears the pending extraction source.
		assertNull(main.unzipView.unzip_source);
		assertNeutral();
		tap("a.txt");
		choose(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNeutral();
		assertEquals(Arrays.asList("a.txt", "e.zip", "src", "x.zip"), sorted(dir.list()));
	}

	// ---- helpers

	/** The view is back on the file list with no job state and no progress dialog left. */
	void assertNeutral() {
		// idle runs any posted UI updates before the state is checked.
		idle();
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
		assertTrue(main.viewStateStack.isEmpty());
		assertEquals(View.GONE, main.packList.getVisibility());
		assertEquals(View.GONE, main.primaryButton.getVisibility());
		assertEquals(View.VISIBLE, main.unzipView.getVisibility());
		// mProgressDialog is static, so a dialog left from an earlier job would still be seen
		// here.
		assertTrue(MainView.mProgressDialog == null || !MainView.mProgressDialog.isShowing());
	}

	/** Waits until the extraction started from a tapped .zip has reported (clearUnzipSource). */
	void finished() {
		// unzip_source returns to null once an extraction has reported, whether it succeeded or
		// failed.
		waitFor(() -> main.unzipView.unzip_source == null);
		idle();
	}

	/** Waits for the password dialog (14), types the password and waits for the extraction. */
	void password(String pw) {
		waitFor(() -> dialog().isShowing() && text(R.string.folder_password).equals(shadowOf(dialog()).getTitle()));
		// The toasts are reset so the next toast read comes from this extraction.
		ShadowToast.reset();
		type(pw);
		finished();
	}

	List<String> packNames() {
		List<String> names = new ArrayList<>();
		ListAdapter a = main.packList.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(a.getItem(i).toString());
		}
		return names;
	}

	/** Ticks the check box of each named row of the pack list. */
	void check(String... names) {
		for (String name : names) {
			// Names must be unique in the pack list; a missing name fails with the full list in
			// the message.
			int i = packNames().indexOf(name);
			assertTrue(name + " not in " + packNames(), i >= 0);
			// The built row is not attached to the list, so the check counts only through what its
			// click listener records.
			main.packList.getAdapter().getView(i, null, main.packList).findViewById(R.id.pack_row_check).performClick();
		}
	}

	/** Presses and releases the key on the view, as a hardware keyboard does. */
	static void key(View v, int keyCode) {
		// A down then an up event, so listeners that act on either one see the key.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** Types the text into the latest dialog's edit field and presses OK. */
	void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		ok();
	}

	/** Zips the contents of the folder src/ (SRC unless the test wrote others) with 7z. */
	void zip7(String name, String pw) throws Exception {
		// The default src is written only when none exists, so a test can prepare its own src
		// first.
		if (!new File(dir, "src").exists()) {
			write("src/a.txt", "alpha");
			write("src/d/b.txt", BIG);
		}
		List<String> args = new ArrayList<>(Arrays.asList("a", "-tzip", new File(dir, name).getPath()));
		if (pw != null) {
			// AES256 encryption is used only when a password is given.
			args.add("-mem=AES256");
			args.add("-p" + pw);
		}
		args.add(new File(dir, "src").getPath() + "/*");
		assertEquals(0, sevenZ(args));
	}

	/** What 7z extracts from the zip with the password, or null if 7z refuses it. */
	static Map<String, String> unpack7z(File zip, String pw) throws Exception {
		File out = Files.createTempDirectory("zjt").toFile();
		try {
			// An empty -p value is passed when there is no password, so 7z gets a password value
			// rather than asking for one; -y answers its overwrite questions. Any nonzero exit,
			// such as a wrong password, gives null.
			int rc = sevenZ(Arrays.asList("x", "-y", "-p" + (pw == null ? "" : pw), "-o" + out, zip.getPath()));
			// out.list() names every top-level entry, so the whole extracted tree is read.
			return rc == 0 ? contents(out, out.list()) : null;
		} finally {
			delete(out);
		}
	}

	static int sevenZ(List<String> args) throws Exception {
		List<String> cmd = new ArrayList<>(args);
		cmd.add(0, "7z");
		// The output is discarded and only the exit code is returned.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		return p.waitFor();
	}

	/** name -> content ("/" for folders, names as in a zip) of the named files under base. */
	static Map<String, String> contents(File base, String... names) throws Exception {
		// A TreeMap lists names in sorted order in failure messages; equality with map() does not
		// depend on order.
		Map<String, String> m = new TreeMap<>();
		for (String name : names) {
			File f = new File(base, name);
			if (f.isDirectory()) {
				// A folder gets a key ending in "/" like a zip entry name, then its children are
				// added under it: d gives "d/" mapped to "/", then "d/b.txt".
				m.put(name + "/", "/");
				for (String child : f.list()) {
					m.putAll(contents(base, name + "/" + child));
				}
			} else {
				// File contents are read as UTF-8 text.
				m.put(name, new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			}
		}
		return m;
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new TreeMap<>();
		// Arguments are read as key, value pairs; an odd count throws on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<String> sorted(String[] names) {
		List<String> l = new ArrayList<>(Arrays.asList(names));
		Collections.sort(l);
		return l;
	}

	static String big() {
		// Seed 1 makes BIG the same on every run, so compressed sizes can be compared between
		// runs.
		Random r = new Random(1);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 20000; i++) {
			// Each character is one of the 16 letters from 'a' to 'p'.
			s.append((char) ('a' + r.nextInt(16)));
		}
		return s.toString();
	}
}
