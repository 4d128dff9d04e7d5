/*
 * Caches a row's check box, label and icon, looking each one up in the row the first time its
 * getter is called; the label is set to black text on that first lookup, so this happens once per
 * row.
 */
package com.garbetec.packlist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.R;

class ItemViewHolder
{
    TextView label;
    ImageView icon;
    CheckBox checkBox;
    View rowView;

    ItemViewHolder(View row)
    {
        checkBox = null;
        label = null;
        rowView = row;
    }

    CheckBox getCheckBox()
    {
        if(checkBox == null)
            checkBox = (CheckBox)rowView.findViewById(R.id.pack_row_check);
        return checkBox;
    }

    TextView getLabel()
    {
        if(label == null)
        {
            label = (TextView)rowView.findViewById(R.id.pack_row_label);
            label.setTextColor(Color.BLACK);
        }
        return label;
    }

    ImageView getIcon()
    {
        if(icon == null)
            icon = (ImageView)rowView.findViewById(R.id.pack_row_icon);
        return icon;
    }

}
