package com.garbetec.packlist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
            checkBox = (CheckBox)rowView.findViewById(2131230727);
        return checkBox;
    }

    TextView getLabel()
    {
        if(label == null)
        {
            label = (TextView)rowView.findViewById(2131230756);
            label.setTextColor(Color.BLACK);
        }
        return label;
    }

    ImageView getIcon()
    {
        if(icon == null)
            icon = (ImageView)rowView.findViewById(2131230725);
        return icon;
    }

}
