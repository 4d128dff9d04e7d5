/*
 * Caches the child views of one apps_row row, so findViewById runs at most once per view for each
 * holder. Each getter looks up its view on the first call and returns the cached one afterwards.
 * The three text getters also set black text on that first lookup, so the color is applied once
 * per inflated row and stays when the row is recycled.
 */
package com.garbetec.appmanager.packlist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.appmanager.R;

class ViewHolder {

    View itemView;
    CheckBox checkBox = null;
    ImageView icon;
    TextView nameView = null;
    TextView versionView = null;
    TextView sizeView = null;

    ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The first call happens at inflation, so the listeners are attached to the same cached
     * checkbox that later rebinds use.
     */
    CheckBox getCheckBox() {
        if (this.checkBox == null) {
            this.checkBox = (CheckBox) this.itemView.findViewById(R.id.app_checkbox);
        }
        return (this.checkBox);
    }

    TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) this.itemView.findViewById(R.id.app_name);
            nameView.setTextColor(Color.BLACK);
        }

        return (nameView);
    }

    TextView getVersionView() {
        if (versionView == null) {
            versionView = (TextView) this.itemView.findViewById(R.id.app_version);
            versionView.setTextColor(Color.BLACK);
        }

        return (versionView);
    }

    TextView getSizeView() {
        if (sizeView == null) {
            sizeView = (TextView) this.itemView.findViewById(R.id.app_size);
            sizeView.setTextColor(Color.BLACK);
        }

        return (sizeView);
    }

    ImageView getIcon() {
        if (icon == null) {
            icon = (ImageView) this.itemView.findViewById(R.id.app_icon);
        }
        return (icon);
    }
}
