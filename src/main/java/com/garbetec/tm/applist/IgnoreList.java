/*
 * Activity listing the ignored apps stored by ListStorage. onCreate binds an empty EntryAdapter
 * and starts loadTask on a new thread behind a progress dialog. loadIcons reads the stored ignore
 * list, attaches icons and posts refreshTask back to the UI thread. Tapping a row removes that app
 * and saves the list, and the clear button saves an empty list.
 */
package com.garbetec.tm.applist;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.garbetec.R;
import com.garbetec.tm.applist.model.AppEntry;
import com.garbetec.tm.applist.model.EntryAdapter;
import com.garbetec.tm.applist.model.ListStorage;

import java.util.ArrayList;

public class IgnoreList extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	EntryAdapter adapter;
	ArrayList ignoredApps = null;
	ProgressDialog progressDialog = null;
	private Button clearButton;

	private Runnable loadTask;
	private Runnable refreshTask = new IgnoreListUpdater(this);

	private void startLoading() {
		loadTask = new IgnoreListLoader(this);
		Thread thread = new Thread(null, loadTask, "AndroZip");
		thread.start();
		progressDialog = ProgressDialog.show(this, null, getResources()
				.getString(R.string.loading), true);
	}

	/* package */final void loadIcons() {
		try {
			PackageManager pm = this.getPackageManager();
			ignoredApps = ListStorage.loadIgnoreList(this);
			int numberOfApps = ignoredApps.size();
			for (int position = 0; position < numberOfApps; position++) {
				AppEntry app = (AppEntry) ignoredApps.get(position);
				// An app uninstalled since it was ignored keeps its row, without an icon.
				try {
					pm.getApplicationInfo(app.packageName,
							PackageManager.GET_META_DATA);
					app.icon = pm.getApplicationIcon(app.packageName);
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			Thread.sleep(500);
		} catch (Exception ex) {
		}
		// All exceptions above are swallowed, so refreshTask is posted whatever happened,
		// including a failed load or an interrupted sleep.
		this.runOnUiThread(refreshTask);
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			// A fresh empty list is saved first, then the adapter's rows are cleared to match.
			this.ignoredApps = new ArrayList();
			ListStorage.saveIgnoreList(ignoredApps, this);
			adapter.clear();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ignore_list);

		this.clearButton = (Button) this.findViewById(R.id.ClearButton);
		this.clearButton.setOnClickListener(this);

		// Starts empty so the list is bound before loading finishes; loadIcons later replaces this
		// field with the stored list.
		this.ignoredApps = new ArrayList();
		this.adapter = new EntryAdapter(this, R.layout.ignore_list_row, ignoredApps);
		this.setListAdapter(adapter);
		getListView().setOnItemClickListener(this);

		startLoading();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		AppEntry app = (AppEntry) ignoredApps.get(position);
		// The app is removed from both the backing list and the adapter before the smaller list is
		// saved.
		ignoredApps.remove(position);
		adapter.remove(app);
		adapter.notifyDataSetChanged();
		ListStorage.saveIgnoreList(ignoredApps, this);
	}
}
