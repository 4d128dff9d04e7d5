/*
 * Drives the app manager under Robolectric from the main screen, through the loading screen, to
 * the list screen. reset installs two fake packages, Alpha and Beta, whose .apk files are real
 * files in the test folder, and points the backup folder preference inside that folder. Each test
 * then works the rows, options menu and buttons, and checks row text, toasts, started intents and
 * the backed-up .apk files. Helpers other than reset and install read screen and apps, so they
 * need openApps to have run first.
 */
package com.garbetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garbetec.appmanager.AppManagerA;
import com.garbetec.appmanager.AppManagerMain;
import com.garbetec.appmanager.AppManagerPreferences;
import com.garbetec.appmanager.packlist.AppStore;
import com.garbetec.appmanager.packlist.AppsListView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the app manager, opened from MainView's apps menu item and apps_button. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest extends CardHarness {

	ActivityController<AppManagerMain> screen;
	AppManagerMain apps;
	/**
	 * Beta's .apk bytes, kept so backup tests can compare the copy byte for byte.
	 */
	byte[] beta;

	@Before
	public void reset() throws Exception {
		// Both fields are static and outlive an activity, so they are cleared here to keep one
		// test's list and position out of the next.
		AppStore.appList = null;
		AppsListView.position = 0;
		install("org.t.alpha", "Alpha", 1536);
		beta = install("org.t.beta", "Beta", 3000);
		// The stored value is dir's own name plus /backup, while the tests look for copies in
		// dir/backup; the name is given relative to the folder that holds dir.
		prefs().putString("app_backup_folder", dir.getName() + "/backup").commit();
	}

	static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	static android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** Installs a package whose .apk is a file of the given size in the test's folder. */
	byte[] install(String pkg, String label, int bytes) throws Exception {
		// Byte i is i * 7 plus the package name's length, cut to a byte, so different packages get
		// different bytes: byte 0 is 11 for org.t.alpha and 10 for org.t.beta.
		byte[] content = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			content[i] = (byte) (i * 7 + pkg.length());
		}
		// The .apk sits under dir/apks, so it never appears among the backup folder's files that
		// the tests check.
		File apk = new File(dir, "apks/" + pkg + ".apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), content);
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		// The version name carries the byte count, so Alpha's row shows 1.1536.
		pi.versionName = "1." + bytes;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// sourceDir points at the file just written; the list's size text and the backup copy both
		// come from this file.
		pi.applicationInfo.sourceDir = apk.getPath();
		pi.applicationInfo.dataDir = "/data/data/" + pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm()).installPackage(pi);
		return content;
	}

	/** MainView's apps entry (button or menu item) -> loading screen -> the app list. */
	void openApps(boolean button) {
		start();
		if (button) {
			main.findViewById(R.id.apps_button).performClick();
		} else {
			// Item 2 of the main menu is the apps entry, the other way in besides apps_button.
			menu(2);
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AppManagerA.class.getName(), next.getComponent().getClassName());
		AppManagerA loading = Robolectric.buildActivity(AppManagerA.class, next).setup().get();
		// peek leaves the list screen's intent queued so that the next line can take it with
		// getNextStartedActivity.
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		screen = Robolectric.buildActivity(AppManagerMain.class, shadowOf(loading).getNextStartedActivity()).setup();
		apps = screen.get();
	}

	ListView list() {
		return apps.findViewById(R.id.apps_list);
	}

	/** The names of the rows, in list order, of the apps this test installed. */
	List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			String name = list().getAdapter().getItem(i).toString();
			// The row carrying this app's own name is skipped, so the compared lists hold only the
			// packages installed here.
			if (!name.equals(text(R.string.app_name))) {
				names.add(name);
			}
		}
		return names;
	}

	/** The row view of the named app, as the list shows it. */
	View row(String name) {
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(name)) {
				// A null convertView makes the adapter build a fresh row for the item, so the
				// result reflects the adapter's current data rather than an on-screen view.
				return list.getAdapter().getView(i, null, list);
			}
		}
		// An unknown name fails the test and names the missing row.
		throw new AssertionError("no row " + name);
	}

	CheckBox check(String name) {
		return row(name).findViewById(R.id.app_checkbox);
	}

	String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void appsMenu(int id) {
		// The item is handed straight to onOptionsItemSelected; the tests use 0 to exit, 1 for
		// about, 2 to back up, and 4 and 5 for settings. idle then runs the work this posts.
		apps.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	void click(int id) {
		apps.findViewById(id).performClick();
		idle();
	}

	/** Taps the named row and chooses item i of its menu. */
	void rowMenu(String name, int i) {
		// The tap opens the row's menu: item 0 backs up, 1 uninstalls and 2 launches the app.
		row(name).performClick();
		idle();
		choose(i);
	}

	File backup(String name) {
		// Copies are named after the app's label, not its package.
		return new File(dir, "backup/" + name + ".apk");
	}

	@Test
	public void listsAppsWithIconNameVersionAndSize() throws Exception {
		install("org.t.gamma", "Gamma", 700);
		install("org.t.delta", "Delta", 1572864);
		openApps(true);
		// Rows come sorted by name even though Gamma was installed before Delta.
		assertEquals(List.of("Alpha", "Beta", "Delta", "Gamma"), names());
		View alpha = row("Alpha");
		assertEquals("版本: 1.1536", label(alpha, R.id.app_version));
		// 1536 bytes is 1536 / 1024 = 1.5 KB, 700 bytes stays below 1024 and shows as bytes, and
		// 1572864 is 1.5 * 1024 * 1024, shown as 1.5 MB.
		assertEquals("大小: 1.5 KB", label(alpha, R.id.app_size));
		assertNotNull(((ImageView) alpha.findViewById(R.id.app_icon)).getDrawable());
		assertEquals("大小: 700 bytes", label(row("Gamma"), R.id.app_size));
		assertEquals("大小: 1.5 MB", label(row("Delta"), R.id.app_size));
	}

	@Test
	public void sortChosenInPreferencesIsFollowedOnReturn() {
		openApps(false);
		assertEquals(List.of("Alpha", "Beta"), names());
		appsMenu(5); // thumb view settings: the same screen holds the thumb choice
		assertEquals(AppManagerPreferences.class.getName(),
				shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
		// Item 5's intent was taken off the queue just above, so this one is item 4's.
		appsMenu(4);
		Intent settings = shadowOf(apps).getNextStartedActivity();
		assertEquals(AppManagerPreferences.class.getName(), settings.getComponent().getClassName());
		ActivityController<AppManagerPreferences> prefs =
				Robolectric.buildActivity(AppManagerPreferences.class, settings).setup();
		// The list screen is stopped before the preferences change and restarted after, which is
		// when the list is reloaded with the new sort.
		screen.pause().stop();
		((ListPreference) prefs.get().findPreference("app_sort_files_setting")).setValue("size");
		((CheckBoxPreference) prefs.get().findPreference("app_ascending_order")).setChecked(false);
		prefs.pause().stop().destroy();
		screen.restart().start().resume();
		waitFor(() -> !apps.dialog.isShowing());
		// Sorting by size, largest first, puts Beta (3000 bytes) ahead of Alpha (1536).
		assertEquals(List.of("Beta", "Alpha"), names());
	}

	@Test
	public void checkAllTogglesChecksAndLabel() {
		openApps(true);
		click(R.id.check_all);
		assertTrue(check("Alpha").isChecked() && check("Beta").isChecked());
		assertEquals(text(R.string.uncheck_all), ((TextView) apps.findViewById(R.id.check_all)).getText().toString());
		click(R.id.check_all);
		assertFalse(check("Alpha").isChecked() || check("Beta").isChecked());
		assertEquals(text(R.string.app_check_all), ((TextView) apps.findViewById(R.id.check_all)).getText().toString());
	}

	@Test
	public void backupCopiesTheCheckedApksToTheCard() throws Exception {
		openApps(false);
		// check builds a fresh row on each call, so a later check("Beta") reading isChecked shows
		// that the checked state lives in the list's data, not only in the row view.
		check("Beta").performClick();
		click(R.id.backup_btn);
		waitFor(() -> text(R.string.packages_backup_completed).equals(toast()));
		assertArrayEquals(beta, Files.readAllBytes(backup("Beta").toPath()));
		assertFalse(backup("Alpha").exists());
		// After the copy, the button is enabled again and the checks are cleared.
		assertTrue(apps.findViewById(R.id.backup_btn).isEnabled());
		assertFalse(check("Beta").isChecked());
	}

	@Test
	public void backupWithNothingCheckedOrNoFolderSaysSo() {
		// The backup folder's parent is missing: mkdir makes one level only, so the copy fails.
		prefs().putString("app_backup_folder", dir.getName() + "/no/such").commit();
		openApps(true);
		// With nothing checked, the toast is shown at once, so no wait is needed.
		click(R.id.backup_btn);
		assertEquals(text(R.string.select_packages_to_backup), toast());
		click(R.id.check_all);
		// Item 2 of the options menu starts the same backup as backup_btn.
		appsMenu(2);
		waitFor(() -> text(R.string.packages_backup_failed).equals(toast()));
		assertFalse(new File(dir, "no").exists());
	}

	@Test
	public void rowMenuBacksUpUninstallsAndLaunchesOneApp() throws Exception {
		ComponentName launcher = new ComponentName("org.t.beta", "org.t.beta.Main");
		// The launcher activity and its MAIN/LAUNCHER filter let the row menu's launch item find
		// an entry point for Beta.
		shadowOf(pm()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm()).addIntentFilterForActivity(launcher, filter);
		openApps(false);
		rowMenu("Beta", 1);
		Intent uninstall = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:org.t.beta", uninstall.getDataString());
		rowMenu("Beta", 2);
		assertEquals(launcher, shadowOf(apps).getNextStartedActivity().getComponent());
		rowMenu("Beta", 0);
		waitFor(() -> text(R.string.packages_backup_completed).equals(toast()));
		assertEquals(3000, backup("Beta").length());
		assertFalse(backup("Alpha").exists());
	}

	@Test
	public void rowsMatchTheirAppsWhenTheFirstStoredAppHasNoRow() throws Exception {
		openApps(true);
		AppsListView view = (AppsListView) list();
		// With level 1 the list starts at the second stored app, so list row 0 is Beta at stored
		// index 1. Uninstall, checkbox backup and row backup must all act on Beta, not on Alpha at
		// stored index 0.
		view.level = 1; // the first stored app, Alpha, then has no row
		view.refreshPackList();
		assertEquals(List.of("Beta"), names());
		rowMenu("Beta", 1);
		assertEquals("package:org.t.beta", shadowOf(apps).getNextStartedActivity().getDataString());
		check("Beta").performClick();
		click(R.id.backup_btn);
		waitFor(() -> text(R.string.packages_backup_completed).equals(toast()));
		// Clearing the toasts keeps the next wait from being met by the checkbox backup's toast.
		ShadowToast.reset();
		rowMenu("Beta", 0);
		waitFor(() -> text(R.string.packages_backup_completed).equals(toast()));
		assertArrayEquals(beta, Files.readAllBytes(backup("Beta").toPath()));
		assertFalse(backup("Alpha").exists());
	}

	@Test
	public void appThatCannotBeReadLeavesTheOthersListed() throws Exception {
		PackageInfo bad = new PackageInfo();
		bad.packageName = "org.t.bad";
		bad.applicationInfo = new ApplicationInfo();
		bad.applicationInfo.packageName = "org.t.bad";
		shadowOf(pm()).installPackage(bad);
		bad.applicationInfo.dataDir = null; // the package manager keeps this object: no data folder
		install("org.t.gamma", "Gamma", 700);
		openApps(false);
		// The package with no label, .apk or data folder is dropped while Gamma, installed after
		// it, is still listed.
		assertEquals(List.of("Alpha", "Beta", "Gamma"), names());
	}

	@Test
	public void listIsReloadedOnReturn() throws Exception {
		openApps(true);
		screen.pause().stop();
		// Installed while the screen is stopped; the list must pick it up on resume and sort it
		// first.
		install("org.t.aardvark", "Aardvark", 2000);
		screen.restart().start().resume();
		waitFor(() -> !apps.dialog.isShowing() && names().size() == 3);
		// Both the dialog check and the count are waited for, so the list is read only after the
		// reload has added the third row.
		assertEquals(List.of("Aardvark", "Alpha", "Beta"), names());
	}

	@Test
	public void aboutShowsAndExitCloses() {
		openApps(false);
		appsMenu(1);
		assertTrue(dialog().isShowing());
		assertNotNull(dialog().findViewById(R.id.about_info));
		ok();
		// Closing the about dialog sets RESULT_OK but leaves the screen open; only item 0 finishes
		// it.
		assertEquals(Activity.RESULT_OK, shadowOf(apps).getResultCode());
		assertFalse(apps.isFinishing());
		appsMenu(0);
		assertTrue(apps.isFinishing());
	}
}
