/*
 * Lists the files handed over through the static FileManagerApp.selectedItems, one row per file
 * with its icon and path. Tapping a row stores that File and shows an action dialog. The choice
 * either opens the file with a viewer app or sends an intent to open its folder. Errors appear as
 * toasts posted to a handler.
 */
package com.garbetec.search.list;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetec.R;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.search.SearchListUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class SearchListView extends ListView implements
		AdapterView.OnItemClickListener {

	public File file;
	public int level = 0;
	/**
	 * Static, so every instance shares it; refreshPackList restores the list selection to this
	 * index.
	 */
	public static int position = 0;
	SearchListUI listUI;

	// Created on the UI thread while the view is built
	private Handler handler = new Handler();
	private LinkedList files;
	private ArrayList items;
	TextView labelView;

	private Context context;

	public SearchListView(Context context) {
		super(context);
		// context must be set before initialize runs, because refreshPackList hands it to the
		// adapter.
		this.context = context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	final SearchListItem getRowItem(int pos) {
		SearchListAdapter adapter = (SearchListAdapter) getAdapter();

		return (SearchListItem) adapter.getItem(pos);
	}

	final void openFile() {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String type = (new FileManagerApp(getResources()))
					.getMimeType(file.getName());
			intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), type);

			try {
				// Started through listUI, so setSearchListUI must have been called first; if no
				// app can view the file, err_noapp is shown instead.
				listUI.startActivity(intent);
			} catch (ActivityNotFoundException error) {
				showToast(R.string.err_noapp, Toast.LENGTH_LONG);
			}
		} else {
			showToast(R.string.not_exit, Toast.LENGTH_LONG);
		}
	}

	private void showToast(int resId, int length) {
		// The toast runs later on the handler's thread and uses listUI as its context.
		handler.post(new ToastRunnable(this, resId, length));
	}

	final void openFolder() {
		if (file.exists()) {
			Intent intent = new Intent("com.agilesoftresource.TO.FOLDER");

			intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "com.agilesoftresource/search");
			intent.putExtra("from-search", true);

			getContext().startActivity(intent);
		}
	}

	private void showDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 1:
			dialog = (new AlertDialog.Builder(getContext()))
					.setTitle(R.string.confirm_title)
					.setItems(R.array.actions_list,
							(new SearchListClickListener(this))).create();

			dialog.show();
		}
	}

	public void initialize() {
		setOnItemClickListener(this);
		setSelector(R.drawable.menu_list_over);
		setDrawSelectorOnTop(true);
		setFocusable(true);

		refreshPackList();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// files and the adapter's items are built in the same order, so the row position indexes
		// the matching File.
		file = (File) files.get(position);
		showDialog(1);
	}

	public void onListItemClick(ListView listView, View v, int position,
			long id) {
		labelView.setText(getRowItem(position).toString());
	}

	public void refreshPackList() {
		items = new ArrayList();

		FileManagerApp app = new FileManagerApp(getResources());
		files = (LinkedList) FileManagerApp.selectedItems;

		// The shared list is cleared once taken, so each hand-off is read by only one refresh;
		// when nothing was handed over, the method returns before setting an adapter.
		FileManagerApp.selectedItems = null;
		if (files == null) return;
		Iterator iter = files.iterator();

		while (iter.hasNext()) {
			File file = (File) iter.next();
			SearchListItem item = new SearchListItem(
					this, app.getFileIconResource(file, getResources()),
					file.getAbsolutePath().substring(2));

			items.add(item);
		}

		setAdapter(new SearchListAdapter(this, context, items));
		setSelection(position);
	}

	public void setSearchListUI(SearchListUI searchListUI) {
		this.listUI = searchListUI;
	}

}
