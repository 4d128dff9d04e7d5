/*
 * Binds each RowModel to a row of the apps_row layout for AppsListView. New rows are inflated, get
 * a ViewHolder as their tag and get their click and check listeners once. Recycled rows reuse all
 * of these, so each call only rebinds the data for its position. That data comes from
 * listView.getRowModel, which reads this adapter's own item at the position.
 */
package com.garbetec.appmanager.packlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garbetec.appmanager.R;

import java.util.ArrayList;

class AppListAdapter extends ArrayAdapter<RowModel> {

    final AppsListView listView;
    Context context;

    AppListAdapter(AppsListView listView, Context context, ArrayList rowModelList) {
        super(context, R.layout.apps_row, rowModelList);

        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        CheckBox checkBox = null;
        ImageView icon = null;

        // convertView is null only when no row can be recycled, so listeners are attached here
        // just once per row view, and later they find their current row through the checkbox tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = inflater.inflate(R.layout.apps_row, null);
            row.setFocusable(true);
            row.setClickable(true);
            row.setBackgroundColor(Color.LTGRAY);
            holder = new ViewHolder(row);
            row.setTag(holder);
            checkBox = holder.getCheckBox();
            row.setOnClickListener(new RowClickListener(this, checkBox));
            icon = holder.getIcon();
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, checkBox));

        } else {
            holder = (ViewHolder) row.getTag();
            checkBox = holder.getCheckBox();
            icon = holder.getIcon();
        }

        final RowModel rowModel = listView.getRowModel(position);

        icon.setImageDrawable(rowModel.icon);

        holder.getNameView().setText(rowModel.toString());
        holder.getVersionView().setText(rowModel.version);
        holder.getSizeView().setText(rowModel.size);
        // The tag must be set before setChecked, because a changed state fires
        // CheckChangeListener, which reads this tag to pick its model. It then writes the value
        // back into this position's own model, not the one the row showed before.
        checkBox.setTag(new Integer(position));
        checkBox.setChecked(rowModel.checked);
        checkBox.setWidth(10);
        checkBox.setHeight(10);

        return row;
    }
}
