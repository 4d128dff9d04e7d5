/*
 * Holds one list row's name, icon resource and check state; toString returns the name, which rows
 * show as their label.
 */
package com.garbetec.packlist;

class PackItem {
    String name;
    int iconRes;
    boolean checked;
    final PackListView owner;

    PackItem(PackListView view, int iconRes, String name)
    {
        owner = view;
        this.name = name;
        this.iconRes = iconRes;
        this.checked = false;
    }

    @Override
    public String toString() {
        return name;
    }
}
