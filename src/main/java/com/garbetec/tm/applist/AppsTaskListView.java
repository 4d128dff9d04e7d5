/*
 * Shows running app processes, minus ignored ones, as checkable rows and runs actions on them.
 * refreshPackList rebuilds two parallel lists: rowModelList of AppRow and taskList of AppEntry.
 * Index i in one is the same app in the other, and every action relies on that pairing. Single-app
 * actions read the static position, multi-app actions read each row's checked flag, and the kill
 * actions rebuild the list afterwards. On refresh, check state is restored from
 * TaskManagerMain.checkedList, and ignored apps are filtered out using TaskManagerMain.ignoreList.
 */
package com.garbetec.tm.applist;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetec.R;
import com.garbetec.tm.applist.model.AppEntry;
import com.garbetec.tm.applist.model.ListStorage;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsTaskListView extends ListView implements
		AdapterView.OnItemClickListener {

	public TaskManagerMain taskActivity;
	/**
	 * Holds listeners in registration order; removing one that was never added leaves the list
	 * unchanged.
	 */
	public ArrayList appLoadListener = new ArrayList(1);
	public File file;
	public int level = 0;
	/**
	 * Static, so every instance shares it; it is the index the single-app actions act on and the
	 * selection restored after each refresh.
	 */
	public static int position = 0;
	public boolean checkAll = false;
	protected ArrayList rowModelList;
	private NumberFormat percentFormat = NumberFormat.getInstance();
	protected List taskList;
	Runnable cpuUpdater;

	private Context context;
	TextView labelView;

	public AppsTaskListView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public AppsTaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public AppsTaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	private String importanceLabel(int importance) {
		String label = "";
		// Maps the five importance constants to short labels; any other importance yields an empty
		// string.
		if (importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			label = "前台";
		} else if (importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
			label = "可见";
		} else if (importance == RunningAppProcessInfo.IMPORTANCE_SERVICE) {
			label = "服务";
		} else if (importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
			label = "后台";
		} else if (importance == RunningAppProcessInfo.IMPORTANCE_EMPTY) {
			label = "为空";
		}
		return label;

	}

	final AppRow getRowItem(int pos) {
		AppRowAdapter adapter = (AppRowAdapter) getAdapter();

		return (AppRow) adapter.getItem(pos);
	}

	/**
	 * 是否所有的都被选中过。
	 * 
	 * @return boolean
	 */
	protected boolean allSelected() {
		boolean allSelected = true;

		// An empty list has a checked count of 0, which equals its size, so it counts as all
		// selected.
		final int size = rowModelList.size();
		int checkedCount = 0;
		for (int i = 0; i < size; i++) {
			// Fetch the current row
			final AppRow currRow = (AppRow) rowModelList.get(i);
			if (currRow.checked) {
				checkedCount++;
			}
		}
		if (checkedCount != size) {
			allSelected = false;
		}

		return allSelected;
	}

	protected void appDetails() {
		Intent intent = new Intent();

		intent.setClass(getContext(), DetailsView.class);
		intent.putExtra("packageName",
				((AppEntry) taskList.get(position)).packageName);
		getContext().startActivity(intent);
	}

	protected ArrayList getSelected() {
		// If the checkbox is checked, and it's associated with an AppEntry,
		// add it to the list
		final ArrayList selectedItems = new ArrayList();
		for (int i = 0, size = rowModelList.size(); i < size; i++) {
			// Fetch the current row
			final AppRow currRow = (AppRow) rowModelList.get(i);
			if (currRow.checked) {
				AppEntry entry = (AppEntry) taskList.get(i);
				// The icon is cleared on the AppEntry shared with taskList before the entry is
				// returned.
				entry.icon = null;
				selectedItems.add(entry);
			}
		}
		return selectedItems;
	}

	protected ArrayList ignoreOneApp() {
		final ArrayList selectedItems = new ArrayList();
		final int size = rowModelList.size();
		final AppRow currRow = (AppRow) rowModelList.get(position);
		AppEntry entry = (AppEntry) taskList.get(position);
		entry.icon = null;
		selectedItems.add(entry);

		return selectedItems;
	}

	protected ArrayList ignoreSelected() {
		final ArrayList ignoreList = new ArrayList();
		for (int i = 0, size = rowModelList.size(); i < size; i++) {
			// Fetch the current row
			final AppRow currRow = (AppRow) rowModelList.get(i);
			if (currRow.checked) {
				AppEntry entry = (AppEntry) taskList.get(i);
				entry.icon = null;
				ignoreList.add(entry);
			}
		}
		return ignoreList;
	}

	public void initialize() {
		// Wire up the list
		setOnItemClickListener(this);

		setSelector(R.drawable.menu_list_over);
		setDrawSelectorOnTop(true);
		setFocusable(true);

		// Formats with at most one decimal place and none when the value is whole: 12.34 gives
		// 12.3 and 12.0 gives 12, in a locale that uses a dot.
		this.percentFormat.setMaximumFractionDigits(1);

		this.percentFormat.setMinimumFractionDigits(0);
	}

	protected void killAll() {
		final int size = rowModelList.size();
		ActivityManager manager = (ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Every row is killed by package name, checked or not; refreshPackList then rebuilds the
		// list from what is still running.
		for (int i = 0; i < size; i++) {
			final AppRow currRow = (AppRow) rowModelList.get(i);
			//关闭相关进程，会查找具有相同包名的进程
			manager.restartPackage(((AppEntry) (taskList.get(i))).packageName);
		}
		refreshPackList();
	}

	protected void killApp() {
		ActivityManager manager = (ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final AppRow currRow = (AppRow) rowModelList.get(position);
		manager.restartPackage(((AppEntry) (taskList.get(position)))
				.packageName);

		// The refresh that follows rebuilds rowModelList from scratch, so the list shown reflects
		// what is still running.
		rowModelList.remove(position);
		refreshPackList();
	}

	protected void killSelected() {
		ActivityManager manager = (ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (int i = 0; i < rowModelList.size(); i++) {
			final AppRow currRow = (AppRow) rowModelList.get(i);
			if (currRow.checked) {
				manager.restartPackage(((AppEntry) (taskList.get(i)))
						.packageName);
				rowModelList.remove(i);
				taskList.remove(i);
				// Both lists shift left after a removal, so i is stepped back to examine the entry
				// moved into slot i. With rows A and B both checked, A goes at i = 0, i becomes
				// -1, and B is then found at i = 0.
				i--;
			}
		}
		refreshPackList();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	}

	public void onListItemClick(ListView listView, View v, int position, long id) {
		labelView.setText(getRowItem(position).toString());
	}

	/**
	 * 更新进程列表。
	 */
	public void refreshPackList() {
		rowModelList = new ArrayList();
		taskList = new ArrayList();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The task list is only checked for being non-empty; the rows themselves come from the
		// running processes.
		final List<RunningTaskInfo> taskInfoList = manager.getRunningTasks(100);
		final List<RunningAppProcessInfo> runningAppProcess = manager
				.getRunningAppProcesses();
		AppEntry appEntry;

		PackageManager pm = context.getPackageManager();

		// With no running task, the method ends with both lists empty and the old adapter still
		// set.
		if (taskInfoList.size() > 0) {
			Iterator appProcess = runningAppProcess.iterator();
			while (appProcess.hasNext()) {
				appEntry = new AppEntry();
				RunningAppProcessInfo app = (RunningAppProcessInfo) appProcess
						.next();

				try {
					// The process name is used as the package name; a process that matches no
					// installed package throws NameNotFoundException and is skipped.
					appEntry.packageName = app.processName;
					ApplicationInfo appInfo = pm.getApplicationInfo(
							appEntry.packageName,
							PackageManager.GET_META_DATA);
					appEntry.icon = pm.getApplicationIcon(app.processName);
					// Apps installed under /system are labelled System; others get their
					// importance label.
					if (appInfo.sourceDir.startsWith("/system")) {
						appEntry.summary = "System";
					} else {
						appEntry.summary = importanceLabel(app.importance);
					}
					// Ignored apps go into neither list, which keeps rowModelList and taskList the
					// same length and order.
					if (!ListStorage.containsEntry(TaskManagerMain.ignoreList,
							appEntry)) {
						appEntry.label = pm.getApplicationLabel(appInfo);

						AppRow row = new AppRow(this, appEntry.icon,
								appEntry.label.toString() + "  CPU: ...",
								appEntry.summary);
						row.checked = ListStorage.isChecked(
								TaskManagerMain.checkedList, row);
						taskList.add(appEntry);
						rowModelList.add(row);
					}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			setAdapter();

			setSelection(position);

		}
	}

	public void registerAppLoadListener(AppLoadListener appLoadListener) {
		this.appLoadListener.add(appLoadListener);
	}

	/**
	 * Checks all the rows.
	 */
	protected void selectAll() {
		int size = rowModelList.size();
		final ArrayList selectedItems = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			final AppRow currRow = (AppRow) rowModelList.get(i);
			currRow.checked = true;
		}
		// A new adapter is built so every row redraws with its new check state.
		setAdapter();
		checkAll = true;
	}

	public void setAdapter() {
		// Each call wraps the current rowModelList in a new adapter, so it must follow any
		// replacement of that list.
		AppRowAdapter rowAdapter = new AppRowAdapter(this, context,
				rowModelList);
		setAdapter(rowAdapter);
	}

	protected void startApp() {
		// Any failure while getting the launch intent or starting it is caught and only printed.
		try {
			PackageManager manager = getContext().getPackageManager();
			String packageName = ((AppEntry) (taskList.get(position)))
					.packageName;
			Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
			getContext().startActivity(launchIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void uninstallApp() {
		// 通过程序的包名创建URI
		Uri packageURI = Uri.parse("package:"
				+ ((AppEntry) (taskList.get(position))).packageName);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		// 指定该意图启动一个卸载程序的Activity
		getContext().startActivity(intent);
	}

	public void unregisterAppLoadListener(AppLoadListener appLoadListener) {
		this.appLoadListener.remove(appLoadListener);
	}

	/**
	 * Unchecks all the rows.
	 */
	protected void unselectAll() {
		int size = rowModelList.size();

		for (int i = 0; i < size; i++) {
			final AppRow currRow = (AppRow) rowModelList.get(i);
			currRow.checked = false;
		}
		// Refreshes restore checks from checkedList, so it is emptied too.
		TaskManagerMain.checkedList = new ArrayList();
		setAdapter();
		checkAll = false;
	}

	/**
	 * 延迟500毫秒后刷新CPU
	 */
	public void updateCPU() {

		// Each call creates and posts a new ListRefresher, and cpuUpdater holds only the latest
		// one.
		cpuUpdater = new ListRefresher(this);

		this.postDelayed(cpuUpdater, 500);
	}
}
