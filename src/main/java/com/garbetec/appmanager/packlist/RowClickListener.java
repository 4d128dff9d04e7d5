/*
 * Opens the backup and uninstall menu when a row is clicked, using the row position stored as the
 * checkbox tag.
 */
package com.garbetec.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    /**
     * The row's checkbox, whose tag holds the position as an Integer.
     */
    private final CheckBox checkBox;

    RowClickListener(AppListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the checkbox tag set in getView. This needs appManager to be set
        // on the list.
        this.adapter.listView.appManager.backupUninstallMenu((Integer) checkBox.getTag());
    }

}
