/*
 * Shows the apps in AppStore.appList as a checkable list. refreshPackList, called from every
 * constructor, builds one RowModel per shown app and sets a new AppListAdapter over them. The
 * models hold the checked state, which checkAllApps and uncheckAllApps change before setting a
 * fresh adapter. getAppsToBackup maps the checked rows back to store entries through storeIndex.
 * So level must match what refreshPackList used, and changing level needs another refreshPackList.
 */
package com.garbetec.appmanager.packlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbetec.appmanager.AppInfo;
import com.garbetec.appmanager.AppManagerA;
import com.garbetec.appmanager.AppManagerMain;
import com.garbetec.appmanager.AppsLoadedCallback;
import com.garbetec.appmanager.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Row models hold the checked state. Row i matches AppStore.appList entry i when level is 0, else
 * entry i + 1.
 */
public class AppsListView extends ListView implements AdapterView.OnItemClickListener {

	private Context context;
	public File file;	
	public ArrayList rowModelList;
	public AppManagerMain appManager;
	
	public ArrayList appLoadListener = new ArrayList(1);
	
	private NumberFormat sizeFormat = NumberFormat.getInstance();
	/**
	 * Zero shows every stored app; any other value hides store entry 0 and shifts rows by one.
	 */
	public int level = 0;
	public boolean checkAll = false;
    /**
     * Static, so it is shared by all instances; CheckChangeListener sets it to the last checked
     * row and refreshPackList scrolls back to it.
     */
    public static int position;

	public AppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initialize();
	}

	public AppsListView(Context context) {
		super(context);
		this.context = context;

		initialize();
	}

	public AppsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initialize();
	}

	/**
	 * Takes a row index, not a store index, and casts the current adapter, so it throws
	 * ClassCastException if a different adapter is set.
	 */
	final RowModel getRowModel(int position) {
		return (((AppListAdapter) getAdapter()).getItem(position));
	}
	
	public void uncheckAllApps() {
		int size = rowModelList.size();
		ArrayList checkedItems = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			RowModel model = (RowModel) rowModelList.get(i);
			model.checked = false;
		}
	
		// A fresh adapter makes every visible row rebind, so recycled checkboxes show the new
		// state instead of the one they last held.
		setAdapter(new AppListAdapter(this, context, rowModelList));
		checkAll = false;
		
	}

	public void checkAllApps() {
		int size = rowModelList.size();
		ArrayList checkedItems = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			RowModel model = (RowModel) rowModelList.get(i);
			model.checked = true;
		}

		setAdapter(new AppListAdapter(this, context, rowModelList));
		checkAll = true;
	
	}

	public void initialize() {
		this.setOnItemClickListener(this);

		this.setSelector(R.drawable.backround_whilte);
		this.setDrawSelectorOnTop(true);
		this.setFastScrollEnabled(AppManagerA.app_show_thumb);
		
		// At most one decimal and none forced: 1.5 formats as "1.5" and 2.0 as "2".
		sizeFormat.setMaximumFractionDigits(1);
		sizeFormat.setMinimumFractionDigits(0);

		// Runs with level still 0, so the first list built in the constructor holds every stored
		// app.
		refreshPackList();
		
	}


	/**
	 * Row i is AppStore.appList entry i when level is 0, else entry i + 1, as refreshPackList
	 * leaves the first stored app out.
	 */
	public int storeIndex(int row) {
		return level == 0 ? row : row + 1;
	}

	/**
	 * Returns an empty list when nothing is checked. For example, with level 1 a checked row 0
	 * yields store entry 1.
	 */
	public ArrayList getAppsToBackup() {
		int size = rowModelList.size();
		ArrayList checkedItems = new ArrayList(size);
		for (int i = 0; i < size; i++) {
				RowModel model = (RowModel) rowModelList.get(i);
				if (model.checked) {
					checkedItems.add((AppInfo) AppStore.appList.get(storeIndex(i)));

			}
		}

		return checkedItems;
	}


	public void refreshPackList() {
		rowModelList = new ArrayList();
		// When the store is null, rowModelList stays empty and the adapter is not replaced.
		if (AppStore.appList != null) {
			RowModel model;
			int i = 0; 
			for(AppInfo info:(ArrayList<AppInfo>) AppStore.appList){
				// With level 0 this branch adds entry 0 and the else-if adds all the rest; with
				// any other level only entries 1 onward are added, e.g. three stored apps give two
				// rows.
				if (i == 0 && level == 0) {
					model = new RowModel(this, info.icon, info.name, info.version, info.sizeText);
					rowModelList.add(model);
				}else if (i != 0) {
					model = new RowModel(this, info.icon, info.name, info.version, info.sizeText);
					rowModelList.add(model);
					
				}
				i++;
			}

			AppListAdapter adapter = new AppListAdapter(this, context, rowModelList);
			setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Restores the scroll to the last checked row, which may be past the end if the list
			// has shrunk.
			setSelection(position);
			return;
		}
	}

	/**
	 * Duplicates are kept, since this is a plain ArrayList add, and unregister removes only the
	 * first match.
	 */
	public void registerAppLoadListener(AppsLoadedCallback appLoad) {
		appLoadListener.add(appLoad);
	}

	public void unregisterAppLoadListener(AppsLoadedCallback appLoad) {
		appLoadListener.remove(appLoad);
	}
	
	/**
	 * Left empty; row clicks are handled by the RowClickListener the adapter sets on each row.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {}
	
	public void onListItemClick(ListView l, View v, int index, long id) {
		
	}
}
