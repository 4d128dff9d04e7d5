/*
 * Keeps a row's AppRow in step with its checkbox. The row is found through the position stored in
 * the checkbox tag and its checked flag is updated. A newly checked row becomes the list's current
 * position and is appended to the shared checked list.
 */
package com.garbetec.tm.applist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetec.tm.applist.model.CheckItem;

class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppRowAdapter adapter;
    private final CheckBox checkBox;

    RowCheckListener(AppRowAdapter appRowAdapter, CheckBox checkbox) {
        adapter = appRowAdapter;
        checkBox = checkbox;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer pos = (Integer) checkBox.getTag();
        AppRow currentApp = adapter.listView.getRowItem(pos);
        currentApp.checked = isChecked;
        if (currentApp.checked) {
            AppsTaskListView.position = pos;
        }

        // Assumes the checkbox's direct parent is the row's RelativeLayout holding the label view.
        RelativeLayout row = (RelativeLayout) checkBox.getParent();
        TextView name = (TextView) row.findViewById(R.id.label);
        TextView summary = (TextView) row.findViewById(R.id.description);
        name.setText(currentApp.toString());
        if (isChecked) {
            CheckItem newcheck = new CheckItem();
            newcheck.packageName = currentApp.toString();
            newcheck.checked = isChecked;
            TaskManagerMain.checkedList.add(newcheck);
        }

    }
}
