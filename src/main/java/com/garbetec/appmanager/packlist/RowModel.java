/*
 * Holds one row's icon, text and checked state. The constructor trims all three strings, so null
 * text throws, and toString gives the name the adapter shows.
 */
package com.garbetec.appmanager.packlist;

import android.graphics.drawable.Drawable;

class RowModel {

	final AppsListView listView;
	Drawable icon;
	String name;
	String version;
	String size;

	boolean checked;

	RowModel(AppsListView listView, Drawable icon, String name, String version, String size) {	
		this.listView = listView;
		this.icon = icon;
		this.name = name.trim();
		this.version = version.trim();
		this.size = size.trim();
		this.checked = false;
	}

	@Override
	public String toString() {
		return (name);
	}
}
