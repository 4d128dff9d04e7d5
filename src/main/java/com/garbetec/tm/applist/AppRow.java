/*
 * Holds one list row's label, icon, summary text and checked flag; the label is also its string
 * form, and it is stored as the package name in check items.
 */
package com.garbetec.tm.applist;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppRow implements Serializable {
    final AppsTaskListView listView;
    public String label;
    public Drawable icon;
    String summary;
    public boolean checked;

    AppRow(AppsTaskListView listView, Drawable icon, String label,
           String summary) {
        this.listView = listView;
        this.icon = icon;
        this.label = label;
        this.summary = summary;
        checked = false;  //starts unchecked
    }

    public String toString() {
        return label;
    }
}
