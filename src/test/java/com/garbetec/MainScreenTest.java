/*
 * Drives MainView under Robolectric through its screen actions on real files written into the test
 * folder on the card, then checks list rows, icons, titles, toasts, dialogs and the intents it
 * starts. Most steps that reload the list go through relist, which waits until a different adapter
 * is set and UnZIPListView.loadingFlag is clear, so asserts never read a half-built list. A
 * settings change is committed to the default SharedPreferences and takes effect through a pause
 * and resume of the same activity. Exit attempts are caught by exits, which installs a
 * SecurityManager for one step only.
 */
package com.garbetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemAdapter;
import com.garbetec.items.ItemView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: the main screen's own jobs, from MainView as the launcher starts it, on files on the card. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends CardHarness {

	@Test
	public void listShowsTypeIconsAndSizes() throws Exception {
		write("a.txt", "hello");
		write("big.bin", new String(new char[2048]));
		new File(dir, "sub").mkdir();
		startInDir();
		// The single-space first row is the up entry, and the folder comes before the files.
		assertEquals(Arrays.asList(" ", "sub", "a.txt", "big.bin"), rows());
		// The up row's icon comes from a resource, so it is checked by resource id, not by
		// identity with a shared FileManagerApp icon.
		assertEquals(R.drawable.up, shadowOf(item(0).getIcon()).getCreatedFromResId());
		assertSame(FileManagerApp.folderIcon, item(1).getIcon());
		assertSame(FileManagerApp.textIcon, item(2).getIcon());
		assertSame(FileManagerApp.binIcon, item(3).getIcon());
		assertEquals("", item(1).getSubtitle());
		assertEquals("5 bytes", item(2).getSubtitle());
		// 2048 bytes is shown as "2 KB", while 5 bytes stays in bytes.
		assertEquals("2 KB", item(3).getSubtitle());
	}

	/** sort_files_setting picks the comparator, ascending_order its direction, show_hidden the dot files. */
	@Test
	public void orderAndHiddenFilesFollowTheSettings() throws Exception {
		// Each file differs in size (2, 3 and 1 bytes), date and extension, so every comparator
		// gives its own order, and the mixed case of "B.txt" tests name order.
		write("a.zip", "xx").setLastModified(3000000000L);
		write("B.txt", "xxx").setLastModified(1000000000L);
		write("c.log", "x").setLastModified(2000000000L);
		write(".h", "");
		startInDir();
		// Each row is a sort_files_setting value followed by its ascending order: type goes by
		// extension (log, txt, zip), size by 1, 2, 3 bytes, date by the times set above, and name
		// ignores case.
		String[][] ascending = {{"name", "a.zip", "B.txt", "c.log"}, {"type", "c.log", "B.txt", "a.zip"},
				{"size", "c.log", "a.zip", "B.txt"}, {"date", "B.txt", "c.log", "a.zip"},
				{"default", "B.txt", "a.zip", "c.log"}};
		for (String[] order : ascending) {
			// The three names are copied so the reverse below can flip them for the descending
			// pass without changing the table.
			List<String> names = new ArrayList<>(Arrays.asList(order).subList(1, 4));
			for (boolean up : new boolean[] {true, false}) {
				settings(prefs().edit().putString("sort_files_setting", order[0])
						.putBoolean("ascending_order", up).putBoolean("show_hidden", false));
				// subList(1, ...) drops the up row, which stays first whatever the order.
				assertEquals(order[0] + " " + up, names, rows().subList(1, rows().size()));
				Collections.reverse(names);
			}
		}
		settings(prefs().edit().putString("sort_files_setting", "name").putBoolean("ascending_order", true)
				.putBoolean("show_hidden", true));
		// With show_hidden on, ".h" comes first under name order, right after the up row.
		assertEquals(Arrays.asList(" ", ".h", "a.zip", "B.txt", "c.log"), rows());
	}

	@Test
	public void tapOpensFolderAndUpButtonOrFirstRowGoesUp() throws Exception {
		write("sub/s.txt", "s");
		startInDir();
		open("sub");
		assertEquals("./sdcard/" + dir.getName() + "/sub", title());
		assertEquals(Arrays.asList(" ", "s.txt"), rows());
		relist(() -> click(R.id.up_button));
		assertEquals("./sdcard/" + dir.getName(), title());
		assertTrue(rows().contains("sub"));
		open("sub");
		// Tapping row 0, the up row, goes to the parent just as the up button does.
		relist(() -> main.unzipView.onItemClick(main.unzipView, null, 0, 0));
		assertEquals("./sdcard/" + dir.getName(), title());
		relist(() -> click(R.id.up_button));
		assertEquals("./sdcard", title());
		assertTrue(rows().contains(dir.getName()));
		// Leaving the card tells that archive actions work only there.
		relist(() -> click(R.id.up_button));
		assertEquals(text(R.string.info_title), shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void backWalksTheFoldersVisitedThenAsksThenLeaves() throws Exception {
		write("sub/s.txt", "s");
		startInDir();
		open("sub");
		relist(this::back);
		assertEquals("./sdcard/" + dir.getName(), title());
		assertTrue(rows().contains("sub"));
		relist(this::back);
		assertEquals("./sdcard", title());
		assertTrue(rows().contains(dir.getName()));
		// At the card root the first back only shows the press_back toast, and the second one
		// finishes the activity.
		back();
		assertEquals(text(R.string.press_back), toast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainButtonListsTheCardAndBackReturns() throws Exception {
		write("sub/s.txt", "s");
		startInDir();
		open("sub");
		relist(() -> click(R.id.main_button));
		assertEquals("./sdcard", title());
		assertTrue(rows().contains(dir.getName()));
		// Back undoes the jump made by main_button and returns to sub, so back follows the visit
		// history, not the parent folder.
		relist(this::back);
		assertEquals("./sdcard/" + dir.getName() + "/sub", title());
		assertEquals(Arrays.asList(" ", "s.txt"), rows());
	}

	/** Under Robolectric the looper runs each 800 ms fade to its end as the tap is handled. */
	@Test
	public void toolBarFadesOutAndInAndSwapsTheArrow() {
		start();
		View bar = main.findViewById(R.id.fade_view);
		click(R.id.archive_action_bar);
		assertEquals(R.drawable.right, shadowOf(main.titleIcon.getDrawable()).getCreatedFromResId());
		// A right arrow and a gone bar mean the tool bar is hidden, and the second tap reverses
		// both.
		assertEquals(View.GONE, bar.getVisibility());
		click(R.id.archive_action_bar);
		assertEquals(R.drawable.left, shadowOf(main.titleIcon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(0, main.titleIcon.getTag());
	}

	@Test
	public void settingsFromMenuAndButtonApplyBackOnTheList() throws Exception {
		write("a.txt", "a");
		write(".h", "");
		startInDir();
		assertTrue(rows().contains(".h"));
		// Menu entry 5 starts Preferences.
		menu(5);
		assertEquals(Preferences.class.getName(), started().getComponent().getClassName());
		click(R.id.prefs_button);
		// started() here takes the intent queued by the prefs button, because the one from menu
		// entry 5 was already taken above.
		Preferences screen = Robolectric.buildActivity(Preferences.class, started()).setup().get();
		// A choice of -1 only toggles a checkbox preference, and 0 picks the first entry of a list
		// preference.
		pick(screen, "show_hidden", -1);
		pick(screen, "row_setting", 0);
		pick(screen, "show_thumb", -1);
		pick(screen, "zip_level", 0);
		screen.finish();
		// Closing Preferences alone changes nothing on screen; the pause and resume reapply the
		// saved values and reload the list.
		relist(this::resume);
		// ".h" is gone now that show_hidden is off.
		assertEquals(Arrays.asList(" ", "a.txt"), rows());
		assertEquals(10, ItemView.textSize);
		assertEquals(24, item(1).getIcon().getWidth());
		assertFalse(main.unzipView.isFastScrollEnabled());
		assertEquals(main.getResources().getStringArray(R.array.zip_level_values)[0], ArchiveJob.compressionLevel);
	}

	@Test
	public void imagesGetTheirThumbnailWhenScrollingStops() throws Exception {
		// A real 40x30 PNG is written so that the loader can decode an image, and the text file
		// shows that other rows keep their shared icon.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p.png"));
		write("a.txt", "a");
		startInDir();
		// The scroll listener is called directly with SCROLL_STATE_IDLE because that is when
		// thumbnail loading starts.
		main.unzipView.onScrollStateChanged(main.unzipView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Row 2 is p.png, after the up row and a.txt; once its selected flag is on, idle runs any
		// main-looper work that is waiting before the icon is read.
		waitFor(() -> item(2).selected);
		idle();
		assertNotSame(FileManagerApp.imageIcon, item(2).getIcon());
		assertEquals(FileItem.iconSize, item(2).getIcon().getWidth());
		assertSame(FileManagerApp.textIcon, item(1).getIcon());
	}

	/** The file options' "open" sends the text file to an app for its type: here the app's own viewer. */
	@Test
	public void openSendsTheFileToTheTextViewer() throws Exception {
		write("my notes.txt", "some text");
		startInDir();
		// With checkActivities on, Robolectric refuses intents that no registered activity
		// resolves, so a type with no handler fails as it would on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("my notes.txt");
		// Entry 4 of the file options is "open".
		choose(4);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		// The space in the file name is percent-encoded in the file URI.
		assertEquals("file://" + dir.getPath() + "/my%20notes.txt", view.getDataString());
		assertEquals(TextActivity.class.getName(),
				main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		TextActivity viewer = Robolectric.buildActivity(TextActivity.class, view).setup().get();
		waitFor(() -> viewer.textView.getText().toString().equals("some text"));
	}

	@Test
	public void openGivesNoAppNoFileAndUnreadableMessages() throws Exception {
		write("a.txt", "a");
		write("song.mp3", "m");
		startInDir();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("song.mp3");
		choose(4);
		// No activity resolves for the audio file, so the no_app toast is shown instead.
		assertEquals(text(R.string.no_app), toast());
		tap("a.txt");
		choose(4);
		// This intent is kept so the viewer can be opened later, after the file is gone.
		Intent view = started();
		tap("a.txt");
		// The file is deleted between the tap and the choice, so the option finds no file.
		new File(dir, "a.txt").delete();
		choose(4);
		assertEquals(text(R.string.no_file), toast());
		TextActivity viewer = Robolectric.buildActivity(TextActivity.class, view).setup().get();
		// The viewer started from the earlier intent now finds no file and shows read_error.
		waitFor(() -> viewer.textView.getText().toString().equals(text(R.string.read_error)));
	}

	@Test
	public void apkMenuInstallsListsOperatesSharesAndShowsProperties() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "x.apk")))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.putNextEntry(new ZipEntry("classes.dex"));
		}
		startInDir();
		tap("x.apk");
		// Entry 0 installs; with checkActivities still off, the intent is recorded even though
		// nothing handles it.
		choose(0);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith(dir.getName() + "/x.apk"));
		// With checks on, no activity takes the package type, so install gives apk_cant_install.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("x.apk");
		choose(0);
		assertEquals(text(R.string.apk_cant_install), toast());
		// Turned off again so the intents of later entries are recorded even without a handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		tap("x.apk");
		choose(1);
		// Entry 1 lists the package's contents, and the two zip entries written above give a count
		// of 2.
		waitFor(() -> main.packList.getVisibility() == View.VISIBLE && main.packList.getCount() == 2);
		// action_button leaves the package list and reloads the folder list.
		relist(() -> click(R.id.action_button));
		tap("x.apk");
		choose(2);
		// Entry 2 opens the general options dialog, whose items are R.array.options.
		assertArrayEquals(main.getResources().getStringArray(R.array.options), shadowOf(dialog()).getItems());
		tap("x.apk");
		choose(3);
		// Share wraps its ACTION_SEND intent in another intent, so the inner intent is read from
		// EXTRA_INTENT.
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + dir.getPath() + "/x.apk"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		tap("x.apk");
		choose(4);
		// Entry 4 shows the properties dialog, whose name field starts with a space.
		assertEquals(" x.apk", ((TextView) dialog().findViewById(R.id.file_name)).getText().toString());
	}

	@Test
	public void aboutShowsTheAboutText() {
		start();
		menu(1);
		assertEquals(text(R.string.about_text), ((TextView) dialog().findViewById(R.id.about_info)).getText().toString());
		ok();
		assertFalse(dialog().isShowing());
	}

	@Test
	public void exitFromMenuAndButtonEndsTheApp() {
		start();
		// Menu entry 6 and the exit button both end in a System.exit call, which exits turns into
		// a true.
		assertTrue(exits(() -> menu(6)));
		assertTrue(exits(() -> click(R.id.exit_button)));
	}

	@Test
	public void searchHitOpensItsFolder() throws Exception {
		write("sub/s.txt", "s");
		Intent intent = new Intent("com.agilesoftresource.TO.FOLDER");
		intent.setDataAndType(Uri.parse("file:///./sdcard/" + dir.getName() + "/sub/s.txt"), "com.agilesoftresource/search");
		intent.putExtra("from-search", true);
		// The custom action and data type must resolve to MainView through the manifest for this
		// start to be realistic.
		assertEquals(MainView.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		start(intent);
		waitFor(() -> rows().contains("s.txt"));
		assertEquals("./sdcard/" + dir.getName() + "/sub", title());
		assertEquals(3, main.unzipView.level);
		// Back from another screen, the list stays where the user went since.
		relist(() -> click(R.id.up_button));
		// The resume must not reapply the search intent, or the title would jump back to sub.
		relist(this::resume);
		assertEquals("./sdcard/" + dir.getName(), title());
	}

	/** An archive opened from another app is extracted once; coming back later keeps the folder. */
	@Test
	public void archiveFromAnotherAppIsHandledOnce() throws Exception {
		File zipped = new File(dir, "o.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipped))) {
			// The entry is named after the test folder so the extracted file is unique to this
			// run.
			zip.putNextEntry(new ZipEntry(dir.getName() + ".txt"));
		}
		// The extracted file lands in a fixed folder outside the test folder, so the finally block
		// deletes it.
		File out = new File("/sdcard/AndroZip", dir.getName() + ".txt");
		try {
			start(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + zipped)));
			// Extraction has ended once viewState is back to NEUTRAL_STATE and the title progress
			// bar is gone.
			waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE && main.titleProgressBar.getVisibility() == View.GONE);
			assertTrue(out.isFile());
			relist(() -> click(R.id.main_button));
			open(dir.getName());
			// A later resume must not extract again or move the list, so the title stays on the
			// folder opened since.
			relist(this::resume);
			assertEquals("./sdcard/" + dir.getName(), title());
			assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
		} finally {
			out.delete();
		}
	}

	/** The list also loads where no main screen holds it. */
	@Test
	public void listLoadsWithoutTheMainScreen() {
		// A bare Activity hosts the list, so UnZIPListView runs with no MainView around it.
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		UnZIPListView list = new UnZIPListView(host);
		host.setContentView(list);
		waitFor(() -> list.getAdapter() != null && !UnZIPListView.loadingFlag);
		idle();
		assertTrue(list.getCount() > 0);
	}

	/**
	 * A thumbnail pass that meets another folder's list, or a list no longer on screen, ends
	 * quietly and marks no row of the wrong folder.
	 */
	@Test
	public void thumbnailPassSurvivesAFolderChangeAndALeftScreen() throws Exception {
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		new File(dir, "sub").mkdir();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "sub/b.png"));
		startInDir();
		// Exceptions thrown on the loader thread would otherwise go unseen, so the default handler
		// collects them for the final assert.
		List<Throwable> died = Collections.synchronizedList(new ArrayList<>());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
		try {
			// The tap swaps in the folder's files; its rows are still being built (the loader is busy).
			UnZIPListView.loadingFlag = true;
			tap("sub");
			main.unzipView.onScrollStateChanged(main.unzipView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			joinThumbnails();
			UnZIPListView.loadingFlag = false;
			// Row 1 is b.png in sub; the pass started while loadingFlag was set leaves it
			// unmarked.
			assertFalse(item(1).selected);
			relist(() -> main.unzipView.refreshList(0));
			joinThumbnails();
			assertFalse(item(1).selected);
			// Removing the decor view takes the list off screen, and the next pass must still
			// finish without an exception and mark the row.
			main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
			main.unzipView.onScrollStateChanged(main.unzipView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			joinThumbnails();
			assertTrue(item(1).selected);
			assertEquals(Collections.emptyList(), died);
		} finally {
			// Reset in finally so that a failing assert leaves neither the static flag nor the
			// global handler changed for later tests.
			UnZIPListView.loadingFlag = false;
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/**
	 * Joins every live ThumbnailLoaderThread found among all threads, so the asserts run only
	 * after each pass has ended.
	 */
	private static void joinThumbnails() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ThumbnailLoaderThread) {
				t.join();
			}
		}
	}

	@Test
	public void pickingAFileReturnsItToTheAppThatAsked() throws Exception {
		File f = write("pick.txt", "p");
		// ACTION_GET_CONTENT with an openable category must resolve to MainView.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
		assertEquals(MainView.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		start(intent);
		open(dir.getName());
		tap("pick.txt");
		// When started to pick, a tap on a file finishes with RESULT_OK instead of showing the
		// file options.
		assertTrue(main.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(main).getResultCode());
		// The result data string is read as a path, and both sides are made canonical before they
		// are compared.
		assertEquals(f.getCanonicalPath(), new File(shadowOf(main).getResultIntent().getData().toString()).getCanonicalPath());
	}

	/** The licence stand-in refuses: a toast, then the app ends 2.5 s later, not before. */
	@Test
	public void refusedLicenceToastsThenExitsAfterItsDelay() {
		long before = SystemClock.uptimeMillis();
		// Starting must not exit at once; the refusal only shows a toast first.
		assertFalse(exits(this::start));
		long after = SystemClock.uptimeMillis();
		assertTrue(toast().startsWith("You are probably using pirated copy"));
		// This delay brings the total since before to 2490 ms; for example, if start took 30 ms,
		// it is 2460 ms, which is still 10 ms short of 2.5 s, so no exit is allowed yet.
		assertFalse(exits(() -> later(before + 2490 - after)));
		// This adds after - before + 10 more, so the total since before is at least 2500 ms (2530
		// in the 30 ms example) and the exit must come now.
		assertTrue(exits(() -> later(after + 10 - before)));
	}

	private FileItem item(int i) {
		// Adapter positions match the rows, with 0 the up row.
		return (FileItem) ((ItemAdapter) main.unzipView.getAdapter()).getItem(i);
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.title_txt)).getText().toString();
	}

	private void click(int id) {
		// idle runs the work the click posted before any assert reads the screen.
		main.findViewById(id).performClick();
		idle();
	}

	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	private void back() {
		// Both down and up are sent, as a real key press does, so handlers on either event see it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Runs a step that reloads the list and waits until the new list is shown. */
	private void relist(Runnable step) {
		// The adapter shown before is compared by identity; a step that never sets a new adapter
		// leaves the wait's condition false.
		Object shown = main.unzipView.getAdapter();
		step.run();
		waitFor(() -> main.unzipView.getAdapter() != shown && !UnZIPListView.loadingFlag);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	/** Stores the settings and brings MainView back to the front, as on return from Preferences. */
	private void settings(SharedPreferences.Editor edit) {
		edit.commit();
		relist(this::resume);
	}

	private void resume() {
		// onPause and then onResume are called through Instrumentation, as when another screen
		// comes and goes, without a full stop and restart.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		idle();
	}

	/** Taps the preference with the key on the Preferences screen; for a list, then its choice. */
	private void pick(Preferences screen, String key, int choice) {
		PreferenceScreen root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			// Preferences are matched by identity against the adapter rows to get the position
			// onItemClick needs, and a key that is not found taps nothing.
			if (root.getRootAdapter().getItem(i) == screen.findPreference(key)) {
				root.onItemClick(screen.getListView(), null, i, i);
			}
		}
		idle();
		// A negative choice is for preferences that open no choice dialog.
		if (choice >= 0) {
			choose(choice);
		}
	}

	/** Runs the step with a security manager that stops System.exit; tells whether the app tried to exit. */
	private static boolean exits(Runnable step) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTried();
			}
		});
		try {
			step.run();
			return false;
		} catch (ExitTried e) {
			return true;
		} finally {
			// Always removed, or later tests would run under this manager.
			System.setSecurityManager(null);
		}
	}

	/**
	 * A private type, so that only the guard's refusal counts as an exit and other
	 * SecurityExceptions from the step still propagate.
	 */
	private static final class ExitTried extends SecurityException {
	}
}
