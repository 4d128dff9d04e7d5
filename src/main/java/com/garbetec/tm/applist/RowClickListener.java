/*
 * When the row itself is tapped, opens the activity's row menu for the position stored in the row
 * checkbox's tag.
 */
package com.garbetec.tm.applist;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {
    final AppRowAdapter adapter;
    private final CheckBox checkBox;

    RowClickListener(AppRowAdapter appRowAdapter, CheckBox checkbox) {
        adapter = appRowAdapter;
        checkBox = checkbox;
    }

    public void onClick(View v) {
        adapter.listView.taskActivity.menu((Integer) checkBox.getTag());
    }
}
