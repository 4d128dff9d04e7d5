/*
 * Caches the title and icon views of one inflated search row, so each is looked up by id only on
 * first use and then reused when the row is recycled.
 */
package com.garbetec.search.list;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetec.R;

class ItemViewHolder {
	TextView titleView;
	ImageView iconView;
	View itemView;

	ItemViewHolder(View item) {
		this.titleView = null;
		this.itemView = item;
	}

	TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) itemView.findViewById(R.id.ico_title);
			titleView.setTextColor(Color.BLACK);
		}

		return titleView;
	}

	ImageView getIconView() {
		if (iconView == null) {
			iconView = (ImageView) itemView.findViewById(R.id.icon);
		}

		return iconView;
	}
}
