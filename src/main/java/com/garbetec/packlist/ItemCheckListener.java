/*
 * Copies a check box's state into the PackItem at the position held in the box's tag and re-sets
 * that row's label; a checked item's position becomes the shared PackListView.position, which
 * refreshPackList scrolls back to.
 */
package com.garbetec.packlist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetec.R;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final CheckBox checkBox;
    final FileListAdapter adapter;
    ItemCheckListener(FileListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer currentIndex = (Integer)checkBox.getTag();
        PackItem currentItem =  adapter.packList.getItemAt(currentIndex.intValue());
        currentItem.checked = isChecked;
        if(currentItem.checked) PackListView.position = currentIndex.intValue();
        // Assumes the check box's direct parent is a RelativeLayout that holds the label.
        RelativeLayout row = (RelativeLayout)checkBox.getParent();
        ((TextView)row.findViewById(R.id.pack_row_label)).setText(currentItem.toString());

    }

}
