/*
 * Caches the child views of one inflated row so each is looked up with findViewById at most once
 * per row; each getter finds its view on the first call and returns the stored one afterwards.
 */
package com.garbetec.tm.applist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {

    ImageView iconView;
    View rowView;
    CheckBox checkBox = null;
    TextView labelView = null;
    TextView detailView = null;

    RowViewHolder(View row) {
        rowView = row;
    }

    CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = (CheckBox) rowView.findViewById(R.id.chbox);
        }
        return checkBox;
    }

    TextView getLabelView() {

        // Styling is applied only on the first lookup, so a recycled row's label keeps its black
        // bold text without being styled again.
        if (labelView == null) {
            Typeface typeface = Typeface.create("SANS_SERIF", Typeface.BOLD);

            labelView = (TextView) rowView.findViewById(R.id.label);
            labelView.setTextColor(Color.BLACK);
            labelView.setTypeface(typeface);

        }
        return labelView;
    }

    TextView getDetailView() {

        if (detailView == null) {
            detailView = (TextView) rowView.findViewById(R.id.description);
        }
        return detailView;
    }

    ImageView getIconView() {
        if (iconView == null) {
            iconView = (ImageView) rowView.findViewById(R.id.icon);
        }
        return iconView;
    }
}
