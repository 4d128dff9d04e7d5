/*
 * Binds search results to list rows. getView reuses a recycled row when one is given and keeps its
 * ItemViewHolder in the view tag. It then fills the title and icon from the owning
 * SearchListView's row at that position.
 */
package com.garbetec.search.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.R;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemView;

import java.util.ArrayList;

class SearchListAdapter extends ArrayAdapter {
	final SearchListView owner;
	Context context;

	SearchListAdapter(SearchListView owner, Context context, ArrayList list) {
		super(context, R.layout.storage_file_item, list);

		this.owner = owner;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ItemViewHolder holder;

		// Only a freshly inflated row gets the light gray background and a new holder, because a
		// recycled row already carries both.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);

			v = inflater.inflate(R.layout.storage_file_item, null);
			v.setBackgroundColor(Color.LTGRAY);

			holder = new ItemViewHolder(v);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Rows are read back through the owner's getRowItem, which casts the item at this position
		// from its current adapter.
		SearchListItem fileItem = owner.getRowItem(position);

		ImageView imageRef = holder.getIconView();
		TextView textRef = holder.getTitleView();

		textRef.setText(fileItem.toString());
		// Text size is read from the static ItemView.textSize on every bind, so a change there
		// shows on rows drawn afterwards.
		textRef.setTextSize(ItemView.textSize);

		// The icon is decoded and scaled to FileItem.iconSize square on every call, recycled rows
		// included. The false argument turns off filtering while scaling.
		imageRef.setImageBitmap(Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(owner.getResources(),
						fileItem.iconRes), FileItem.iconSize, FileItem.iconSize,
				false));

		return v;
	}
}
