/*
 * Swaps one file item's icon for the given bitmap, then notifies the list view's adapter so the
 * visible rows redraw with it.
 */
package com.garbetec;

import android.graphics.Bitmap;

import com.garbetec.items.FileItem;

class SetThumbnailRunnable implements Runnable {

	private final Bitmap bitmap;

	private final FileItem item;

	final UnZIPListView listView;

	SetThumbnailRunnable(final UnZIPListView listView, final FileItem item,
						 final Bitmap bitmap) {
		this.listView = listView;
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		item.setIcon(bitmap);
		// notifyDataSetChanged refreshes every row, not just the changed item.
		listView.itemAdapter.notifyDataSetChanged();
	}

}
