/*
 * Search row model holding an icon resource id and a path; toString returns the path for display.
 */
package com.garbetec.search.list;

class SearchListItem {
	final SearchListView owner;
	int iconRes;
	String path;

	SearchListItem(SearchListView owner, int iconRes, String path) {
		this.owner = owner;
		this.path = path;
		this.iconRes = iconRes;
	}

	@Override
	public String toString() {
		return this.path;
	}
}
