package com.garbetec;

import android.graphics.Bitmap;
import android.widget.AbsListView;

import com.garbetec.items.FileItem;
import com.garbetec.items.ItemAdapter;
import com.garbetec.archive.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Decodes scaled thumbnails for image files in the rows currently visible.
 */
class ThumbnailLoaderThread extends Thread {

	private final AbsListView absListView;

	final UnZIPListView listView;

	ThumbnailLoaderThread(final UnZIPListView listView,
						  final AbsListView absListView) {
		super();
		this.listView = listView;
		this.absListView = absListView;
	}

	@Override
	public void run() {

		int count = absListView.getFirstVisiblePosition(), endCount = (count + absListView
				.getChildCount()) - 1;

		// The adapter and file list are read once, as opening another folder swaps them.
		final ItemAdapter itemAdapter = listView.itemAdapter;
		final ArrayList fileList = listView.fileList;

		// Visible rows run from first to first + childCount - 1, e.g. first 5 with 8 children
		// gives 5 to 12. The loop stops early at the adapter or list size.
		while (count <= endCount && count < itemAdapter.getCount() && count < fileList.size()) {

			final FileItem photoImageItem = (FileItem) itemAdapter
					.getItem(count);

			final File file = (File) fileList.get(count);

			// selected is set once a thumbnail was decoded, so those items are skipped on later
			// passes. A row named other than its file belongs to another folder's list.
			if (!photoImageItem.selected && photoImageItem.getTitle().equals(file.getName())) {

				final String filePath = file.getAbsolutePath();

				Bitmap thumbnail;

				if (filePath.toLowerCase().endsWith(".jpg")
						|| filePath.toLowerCase().endsWith(".jpeg")
						|| filePath.toLowerCase().endsWith(".png")
						|| filePath.toLowerCase().endsWith(".bmp")
						|| filePath.toLowerCase().endsWith(".gif")) {

					try {
						thumbnail = ThumbnailLoader.decodeScaledBitmap(filePath);
						photoImageItem.selected = true;

					} catch (OutOfMemoryError o) {
						thumbnail = ThumbnailLoader.decodeScaledBitmap(filePath);
						photoImageItem.selected = true;
					}

					if (thumbnail != null) {
						listView.photoLoaded(thumbnail, photoImageItem);
					}

				}

			}

			count++;

		}

	}

}
