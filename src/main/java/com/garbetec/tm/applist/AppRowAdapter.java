/*
 * Builds each row view of the task list from the AppRow that the list view returns for its
 * position, recycling inflated rows through a RowViewHolder stored as the row's tag. Click and
 * check listeners are attached only when a row is first inflated. They find their AppRow through
 * the position kept in the checkbox tag, which is set again on every bind.
 */
package com.garbetec.tm.applist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

class AppRowAdapter extends ArrayAdapter
{
    final AppsTaskListView listView; //encloser
    Context context;

    AppRowAdapter(AppsTaskListView listView, Context context, ArrayList values) {
        super(context, R.layout.rowlayout, values);
        this.listView = listView;
        this.context = context;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;
        CheckBox checkbox = null;
        ImageView icon = null;
        RowViewHolder holder = null;

        // Only newly inflated rows get a holder and listeners here; recycled rows reuse the holder
        // and listeners set when they were inflated.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.rowlayout, null);
            row.setBackgroundColor(Color.LTGRAY);
            holder = new RowViewHolder(row);
            row.setTag(holder);
            checkbox = holder.getCheckBox();
            row.setOnClickListener(new RowClickListener(this, checkbox));
            icon = holder.getIconView();
            checkbox.setOnCheckedChangeListener(new RowCheckListener(this, checkbox));

        } else {
            row = convertView;
            holder = (RowViewHolder) row.getTag();
            checkbox = holder.getCheckBox();
            icon = holder.getIconView();
        }
        //value modell
        AppRow currentApp = listView.getRowItem(position);
        holder.getLabelView().setText(currentApp.toString());
        holder.getDetailView().setText(currentApp.summary);
        // The tag must be set before setChecked, because setChecked can fire RowCheckListener,
        // which reads this tag to find the row to update.
        checkbox.setTag(new Integer(position));
        checkbox.setChecked(currentApp.checked);
        checkbox.setWidth(10);
        checkbox.setHeight(10);
        icon.setImageDrawable(currentApp.icon);

        return row;

    }


}
