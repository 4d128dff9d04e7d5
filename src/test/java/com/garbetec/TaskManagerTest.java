/*
 * Tests the task manager screen through the real activities, with fake packages and running
 * processes registered on the shadow package and activity managers. Each test starts MainView
 * through CardHarness and opens TaskManagerMain from its task entry. It then drives that screen's
 * list rows, row menu, options menu, ignore list and details screen, and checks what they show and
 * which intents or kills they cause. reset clears the screen's static lists and list position and
 * installs two apps, Gamma in the foreground and Delta in the background, so every test starts
 * from the same two-row list.
 */
package com.garbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garbetec.tm.applist.AppsTaskListView;
import com.garbetec.tm.applist.DetailsView;
import com.garbetec.tm.applist.IgnoreList;
import com.garbetec.tm.applist.TaskManagerMain;
import com.garbetec.tm.applist.model.AppEntry;
import com.garbetec.tm.applist.model.CpuMonitor;
import com.garbetec.tm.applist.model.ListStorage;
import java.lang.reflect.Method;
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

/** Issue 9: the task manager, opened from MainView's task menu item and task_button. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest extends CardHarness {

	/**
	 * These are package names and are also used as process names, so a process can be matched to
	 * its installed package.
	 */
	static final String GAMMA = "org.t.gamma", DELTA = "org.t.delta", SYS = "org.t.sys";

	ActivityController<TaskManagerMain> screen;
	TaskManagerMain tasks;
	/**
	 * Kept in a field so assertSame can prove that the list row and the details screen show this
	 * exact object.
	 */
	Drawable gammaIcon = new ColorDrawable(1);
	/**
	 * Every process registered so far. setProcesses is given the whole list on each run call, so
	 * earlier processes stay registered.
	 */
	List<RunningAppProcessInfo> processes = new ArrayList<>();

	@Before
	public void reset() {
		// These statics outlive any one activity, so without this reset one test's ignored or
		// checked apps would carry into the next.
		TaskManagerMain.ignoreList = new ArrayList();
		TaskManagerMain.checkedList = new ArrayList();
		AppsTaskListView.position = 0;
		install(GAMMA, "Gamma", "/data/app/gamma.apk", gammaIcon);
		install(DELTA, "Delta", "/data/app/delta.apk", new ColorDrawable(2));
		run(GAMMA, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		run(DELTA, RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		shadowOf(am()).setTasks(List.of(new ActivityManager.RunningTaskInfo()));
	}

	static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	static ActivityManager am() {
		return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * requestedPermissions is set only when permissions are given and is null otherwise, which the
	 * details screen shows as no_permissions. rowMenuShowsDetails relies on a second install of
	 * Delta taking effect with its permissions.
	 */
	static void install(String pkg, String label, String sourceDir, Drawable icon, String... permissions) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.requestedPermissions = permissions.length > 0 ? permissions : null;
		pi.versionName = "2.1";
		pi.versionCode = 21;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.sourceDir = sourceDir;
		pi.applicationInfo.dataDir = "/data/data/" + pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm()).installPackage(pi);
		shadowOf(pm()).setApplicationIcon(pkg, icon);
	}

	/**
	 * A process whose name matches no installed package is not listed, as
	 * listsRunningAppsWithIconLabelAndImportance checks.
	 */
	void run(String process, int importance) {
		RunningAppProcessInfo p = new RunningAppProcessInfo();
		p.processName = process;
		p.importance = importance;
		processes.add(p);
		shadowOf(am()).setProcesses(processes);
	}

	/** MainView's task entry (button or menu item) -> the task list. */
	void openTasks(boolean button) {
		// start() sets main. MainView's task entry is either task_button or options menu item 3.
		start();
		if (button) {
			main.findViewById(R.id.task_button).performClick();
		} else {
			menu(3);
		}
		// Robolectric does not launch the next activity by itself, so the recorded intent is
		// replayed into a new TaskManagerMain.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TaskManagerMain.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(TaskManagerMain.class, next).setup();
		tasks = screen.get();
	}

	ListView list() {
		return tasks.findViewById(R.id.apps_list);
	}

	List<String> labels() {
		List<String> labels = new ArrayList<>();
		// An item's toString is the row label with its CPU suffix. With no adapter the result is
		// an empty list, not an error.
		for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
			labels.add(list().getAdapter().getItem(i).toString());
		}
		return labels;
	}

	View row(int i) {
		// A new row view is built from the adapter on every call, so any check box state seen here
		// must come from what the adapter holds.
		return list().getAdapter().getView(i, null, list());
	}

	boolean checked(int i) {
		return ((CheckBox) row(i).findViewById(R.id.chbox)).isChecked();
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps row i and chooses item of its menu. */
	void rowMenu(int i, int item) {
		// The tap opens a list dialog; idle lets it show before choose picks the item by its
		// index.
		row(i).performClick();
		idle();
		choose(item);
	}

	void tasksMenu(int id) {
		// Ids are plain numbers, not resource ids. As the tests use them, 1 refreshes, 2 kills the
		// checked apps, 3 kills all, 4 opens IgnoreList, 5 ignores the checked apps and 6
		// finishes.
		tasks.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	void launcher(String pkg) throws Exception {
		// Registers a launcher activity for the package so the row menu's start item has an
		// activity to launch.
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm()).addActivityIfNotPresent(c);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm()).addIntentFilterForActivity(c, filter);
	}

	@Test
	public void listsRunningAppsWithIconLabelAndImportance() {
		// Sys is installed from /system/app and runs at service importance; its row's description
		// reads System.
		install(SYS, "Sys", "/system/app/sys.apk", new ColorDrawable(3));
		run(SYS, RunningAppProcessInfo.IMPORTANCE_SERVICE);
		// A running process with no installed package must be left out of the list.
		run("no.such.package", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		openTasks(true);
		// Rows follow process order, and the CPU column reads "..." until a sample arrives.
		assertEquals(List.of("Gamma  CPU: ...", "Delta  CPU: ...", "Sys  CPU: ..."), labels());
		View gamma = row(0);
		assertEquals("Gamma  CPU: ...", text(gamma, R.id.label));
		assertEquals("前台", text(gamma, R.id.description));
		assertSame(gammaIcon, ((ImageView) gamma.findViewById(R.id.icon)).getDrawable());
		assertEquals("后台", text(row(1), R.id.description));
		assertEquals("System", text(row(2), R.id.description));
	}

	@Test
	public void rowMenuSelectsAndUnselectsAll() {
		openTasks(false);
		// Item 0 of the row menu checks every row.
		rowMenu(1, 0);
		assertTrue(checked(0) && checked(1));
		// Once rows are checked, a tap shows the selected-items menu instead, and its first entry
		// unchecks every row.
		row(0).performClick();
		idle();
		assertEquals(main.getResources().getStringArray(R.array.selected_menu_items)[0],
				shadowOf(dialog()).getItems()[0].toString());
		choose(0);
		assertFalse(checked(0) || checked(1));
	}

	@Test
	public void rowMenuKillsStartsAndUninstalls() throws Exception {
		launcher(DELTA);
		openTasks(true);
		// Item 1 kills the row's app, which the shadow reports as the last background-killed
		// package. Item 4 starts the launcher activity registered above. Item 5 on Gamma asks to
		// uninstall it with an ACTION_DELETE intent and a package: URI.
		rowMenu(1, 1);
		assertEquals(DELTA, shadowOf(am()).getBackgroundPackage());
		rowMenu(1, 4);
		assertEquals(new ComponentName(DELTA, DELTA + ".Main"), shadowOf(tasks).getNextStartedActivity().getComponent());
		rowMenu(0, 5);
		Intent uninstall = shadowOf(tasks).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + GAMMA, uninstall.getDataString());
	}

	@Test
	public void rowMenuShowsDetails() {
		// Delta is installed again with two requested permissions, while Gamma keeps none.
		install(DELTA, "Delta", "/data/app/delta.apk", new ColorDrawable(2), "p.INTERNET", "p.CAMERA");
		openTasks(false);
		rowMenu(0, 3);
		View gamma = details();
		assertEquals("Gamma", text(gamma, R.id.app_name));
		assertEquals(GAMMA, text(gamma, R.id.app_package));
		assertEquals("/data/data/" + GAMMA, text(gamma, R.id.app_data_dir));
		assertEquals("2.1", text(gamma, R.id.app_version_name));
		assertEquals("21", text(gamma, R.id.app_version_code));
		assertSame(gammaIcon, ((ImageView) gamma.findViewById(R.id.app_icon)).getDrawable());
		assertEquals(text(R.string.no_permissions), text(gamma, R.id.app_permissions));
		rowMenu(1, 3);
		// Each permission is followed by " | ", the last one included.
		assertEquals("p.INTERNET | p.CAMERA | ", text(details(), R.id.app_permissions));
	}

	/** The DetailsView the last menu choice started, shown. */
	View details() {
		// getNextStartedActivity removes the intent it returns, so every call must follow a new
		// menu choice.
		Intent intent = shadowOf(tasks).getNextStartedActivity();
		assertEquals(DetailsView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DetailsView.class, intent).setup().get().getWindow().getDecorView();
	}

	@Test
	public void menuRefreshesKillsIgnoresAndExits() {
		openTasks(true);
		// Sys starts running after the list was built, so it appears only after the refresh below.
		run(SYS, RunningAppProcessInfo.IMPORTANCE_SERVICE);
		install(SYS, "Sys", "/data/app/sys.apk", new ColorDrawable(3));
		tasksMenu(1);
		assertEquals(3, labels().size());
		// With nothing checked, item 5 only shows a toast.
		tasksMenu(5);
		assertEquals(text(R.string.noneSelected), toast());
		((CheckBox) row(1).findViewById(R.id.chbox)).setChecked(true);
		tasksMenu(2);
		assertEquals(DELTA, shadowOf(am()).getBackgroundPackage());
		tasksMenu(3);
		assertEquals(SYS, shadowOf(am()).getBackgroundPackage());
		tasksMenu(5); // Delta, still running, is still checked
		assertEquals(List.of("Gamma  CPU: ...", "Sys  CPU: ..."), labels());
		tasksMenu(4);
		assertEquals(IgnoreList.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		tasksMenu(6);
		assertTrue(tasks.isFinishing());
	}

	@Test
	public void ignoreListShowsRemovesAndClears() {
		openTasks(false);
		// Item 2 ignores the row's app. Once Gamma is gone Delta moves up to row 0, so the same
		// call ignores Delta too.
		rowMenu(0, 2);
		rowMenu(0, 2);
		assertEquals(List.of(), labels());
		tasksMenu(4);
		// The task screen is paused while IgnoreList changes the stored list and resumed
		// afterwards; each resume shows the change.
		screen.pause();
		IgnoreList ignore = Robolectric.buildActivity(IgnoreList.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
		ListView rows = ignore.getListView();
		// The ignore list's rows are polled for instead of being read at once.
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// The IgnoreList label starts with a space, unlike the task list's label.
		assertEquals(" Gamma", text(rows.getAdapter().getView(0, null, rows), R.id.label));
		// Tapping a row removes that app both from the list shown and from storage.
		rows.performItemClick(null, 0, 0);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(DELTA, ((AppEntry) ListStorage.loadIgnoreList(ignore).get(0)).packageName);
		screen.resume();
		assertEquals(List.of("Gamma  CPU: ..."), labels());
		screen.pause();
		// The clear button empties both the list shown and the stored ignore list.
		ignore.findViewById(R.id.ClearButton).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, ListStorage.loadIgnoreList(ignore).size());
		screen.resume();
		assertEquals(2, labels().size());
	}

	@Test
	public void checksAreKeptAcrossPauseAndResume() {
		openTasks(true);
		((CheckBox) row(1).findViewById(R.id.chbox)).performClick();
		screen.pause();
		TaskManagerMain.checkedList = new ArrayList(); // as after a restart: only checklist.dat has them
		screen.resume();
		assertFalse(checked(0));
		assertTrue(checked(1));
	}

	@Test
	public void cpuSamplingWithoutTopLeavesLabels() {
		openTasks(false);
		// The current adapter is kept so the test can later prove that the list was rebuilt.
		Object shown = list().getAdapter();
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The sampler runs on its own thread, and an uncaught exception there would not fail the
		// test, so it is captured here and asserted after.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			later(600); // the first tick: the list is redrawn and a sampler thread runs top
			// Done once no thread whose class is named ProcessSampler is left.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getSimpleName().equals("ProcessSampler")));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		idle();
		assertEquals(null, crash[0]);
		// The tick set a new adapter, but with no usable top the labels still read "...".
		assertTrue(list().getAdapter() != shown);
		assertEquals(List.of("Gamma  CPU: ...", "Delta  CPU: ..."), labels());
	}

	@Test
	public void extractCpuReadsThePercentOfTheLineNamingThePackage() throws Exception {
		// extractCpu is private, so reflection is used to reach it.
		Method extract = CpuMonitor.class.getDeclaredMethod("extractCpu", String.class, String.class);
		extract.setAccessible(true);
		String line = " 1234  0  12% S    17 512340K  40212K  fg u0_a12   org.t.gamma";
		// The package is matched regardless of case, and the result is the percent field of that
		// line.
		assertEquals("12%", extract.invoke(new CpuMonitor(), line, "ORG.T.GAMMA"));
		// A line whose name goes on past the package does not match, and the result is an empty
		// string.
		assertEquals("", extract.invoke(new CpuMonitor(), line + ".x", "org.t.gamma"));
	}
}
