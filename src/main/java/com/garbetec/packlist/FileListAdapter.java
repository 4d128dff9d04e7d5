/*
 * Binds each PackItem from the owning PackListView to a row showing its name, a check box and a
 * scaled icon, reusing rows through the ItemViewHolder kept in each row's tag. The check box
 * listener is attached once, when a row is inflated, and finds its item through the position
 * stored in the check box tag, which getView refreshes on every bind.
 */
package com.garbetec.packlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garbetec.R;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemView;

import java.util.ArrayList;

class FileListAdapter extends ArrayAdapter {

    Context context;
    final PackListView packList;

    FileListAdapter(PackListView packList, Context context, ArrayList items) {
        super(context, R.layout.pack_list_row, items);
        this.packList = packList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        ItemViewHolder holder;
        ImageView iconImage;
        CheckBox checkBox;
        // Only new rows get a holder and a listener; recycled rows already carry both, reached
        // through their tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            row = layoutInflater.inflate(R.layout.pack_list_row, null);
            row.setBackgroundColor(Color.LTGRAY);
            holder = new ItemViewHolder(row);
            row.setTag(holder);
            checkBox = holder.getCheckBox();
            iconImage = holder.getIcon();
            checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, checkBox));

        } else {

            row = convertView;
            holder = (ItemViewHolder) convertView.getTag();
            checkBox = holder.getCheckBox();
            iconImage = holder.getIcon();

        }

        final PackItem currentItem = packList.getItemAt(position);
        holder.getLabel().setText(currentItem.toString());
        holder.getLabel().setTextSize(ItemView.textSize);
        // The tag must be set before setChecked, because setChecked calls the listener when the
        // state changes and the listener looks up the item by this tag, so a recycled row would
        // otherwise write to its old item.
        checkBox.setTag(new Integer(position));
        checkBox.setChecked(currentItem.checked);
        checkBox.setWidth(10);
        checkBox.setHeight(10);

        Bitmap bmp = BitmapFactory.decodeResource(packList.getResources(), currentItem.iconRes);
        iconImage.setImageBitmap(Bitmap.createScaledBitmap(bmp, FileItem.iconSize, FileItem.iconSize, false));

        return row;
    }
}
