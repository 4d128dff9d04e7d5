/*
 * Activity that SearchTask starts when a search finds files; it inflates its list layout and hands
 * itself to the SearchListView it contains.
 */
package com.garbetec.search;

import android.app.Activity;
import android.os.Bundle;

import com.garbetec.search.list.SearchListView;

public class SearchListUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search_list);
		SearchListView searchListView = (SearchListView) findViewById(R.id.search_list_view);
		searchListView.setSearchListUI(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
