/*
 * Stores a toggled checkbox's state in its RowModel and, when checked, records that row in the
 * static AppsListView.position for refreshPackList to scroll back to. Unchecking leaves the
 * recorded position alone. The model is found from the position the adapter put in the checkbox
 * tag.
 */
package com.garbetec.appmanager.packlist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetec.appmanager.R;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AppListAdapter adapter;
    private final CheckBox checkBox;

    CheckChangeListener(AppListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = (Integer) checkBox.getTag();
        RowModel model = adapter.listView.getRowModel(position);
        model.checked = isChecked;

        if (model.checked) {

            AppsListView.position = position;
        }

        // The checkbox's direct parent must be a RelativeLayout holding the three text views, or
        // the cast throws.
        RelativeLayout row = (RelativeLayout) checkBox.getParent(); 
        TextView name = (TextView) row.findViewById(R.id.app_name);
        TextView version = (TextView) row.findViewById(R.id.app_version);
        TextView size = (TextView) row.findViewById(R.id.app_size);
        name.setText(model.toString().trim());
        version.setText(model.version.trim());
        size.setText(model.size.trim());
    }
}
