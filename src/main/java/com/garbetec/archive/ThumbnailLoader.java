package com.garbetec.archive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ThumbnailLoader {

	/**
	 * Load and scale one Bitmap (using Options of decodeFile)
	 * 
	 * @param path
	 *            Full path to file
	 * @return Bitmap or null if an error occurred
	 */
	static public Bitmap decodeScaledBitmap(String path) {
		Bitmap bigImage = null;
		int iconSize = com.garbetec.items.FileItem.iconSize;

		// inSampleSize 2 decodes at half width and height, so 800x600 becomes 400x300.
		// createScaledBitmap then stretches it to an iconSize square, ignoring aspect ratio.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.outWidth = iconSize;
		opts.outHeight = iconSize;
		opts.inSampleSize = 2;

		try {
			bigImage = BitmapFactory.decodeFile(path, opts);

			if (bigImage == null) {
				return null;
			}

			return Bitmap.createScaledBitmap(bigImage, iconSize, iconSize,
					false);
		} catch (OutOfMemoryError e) {
			// Running out of memory yields null after requesting a collection.
			System.gc();
		}
		return null;
	}

}
