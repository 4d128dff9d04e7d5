/*
 * Extracts every named entry of a 7z archive through SevenZipArchive and ExtractCallback.
 * extractAll writes into the archive's own folder and extractTo into a given folder. Both build
 * the same index list, pass it to extract, and report an int code to the LzmaListener objects on
 * the calling thread. The code is 50 after a completed extract, and 51 after an IOException during
 * extraction or while closing the input. Other exceptions propagate, and then no code is sent.
 */
package com.garbetec.archive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.garbetec.MainView;
import com.garbetec.R;
import com.garbetec.listener.LzmaListener;
import com.garbetec.lzma.sevenzip.ExtractCallback;
import com.garbetec.lzma.sevenzip.SeekableFile;
import com.garbetec.lzma.sevenzip.archive.format.SevenZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class SevenZipExtractor {

	/**
	 * LzmaListener objects, called in the order added.
	 */
	private ArrayList listeners = new ArrayList(1);

	// Callback method
	private void notifyLzmaResult(int res) {
		Iterator itr = listeners.iterator();
		while (itr.hasNext()) {
			((LzmaListener) itr.next()).lzmaActionResult(res);
		}
	}

	// Shows a notification that opens MainView
	public void showNotification(Resources r, Context c, String title, String message) {
		NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.type_zip;
		CharSequence tickerText = r.getText(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(c, MainView.class);
		PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(c, title, message, contentIntent);

		final int NOTIFICATION_ID = 1;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void addListener(LzmaListener l) {
		listeners.add(l);
	}

	// Result: 50 - success, 51 - error
	public void extractAll(String source) {
		System.gc();
		
		int res = 0;

		File archiveFile = new File(source);
		
		SeekableFile inStream = null;
		String path = null;
		

		try {
			ExtractCallback callback = new ExtractCallback();
			
			/** Output is to the same directory as input */
			path = archiveFile.getParentFile().getAbsolutePath() + "/";
			
			// The trailing "/" is part of the path passed on; for example "/sd/dl/a.7z" gives
			// "/sd/dl/".
			callback.setOutputPath(path);

			SevenZipArchive archive = new SevenZipArchive();

			inStream = new SeekableFile(source, "r");

			archive.open(inStream);

			callback.setArchive(archive);

			
			// The array is sized for all entries, but only the first count slots are filled. For
			// names "a", "" and "b" it holds {0, 2, 0} with count 2, so the last slot is ignored.
			int[] indices = new int[archive.getEntryCount()];
			int total = archive.getEntryCount();

			int count = 0;
			for (int i = 0; i < total; i++) {
				// Entries with an empty name are left out of the list passed to extract.
				if (!"".equals(archive.getEntry(i).getName())) {
					indices[count] = i;
					count++;
				}
			}

			archive.extract(indices, count, 0, callback);
			res = 50;

		} catch (IOException e) {
			/** output: IO Error */
			res = 51;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e1) {
					// A failure while closing turns an earlier 50 into 51.
					res = 51;
				}
			}
		}

		System.gc();
		// Listeners run only after the input file is closed.
		notifyLzmaResult(res);
	}

	// Result: 50 - success, 51 - error
	public void extractTo(String source, String targetPath) {
		int res = 0;

		File archiveFile = new File(source);

		SeekableFile inStream = null;
		String path = null;

		try {
			ExtractCallback callback = new ExtractCallback();
			// "/" is appended whatever targetPath ends with, so "/sd/out/" becomes "/sd/out//".
			path = targetPath + "/";
			callback.setOutputPath(path);

			SevenZipArchive archive = new SevenZipArchive();
			inStream = new SeekableFile(source, "r");

			archive.open(inStream);

			callback.setArchive(archive);

			int[] indices = new int[archive.getEntryCount()];
			int total = archive.getEntryCount();

			int count = 0;
			for (int i = 0; i < total; i++) {
				if (!"".equals(archive.getEntry(i).getName())) {
					indices[count] = i;
					count++;
				}
			}

			archive.extract(indices, count, 0, callback);
			res = 50;

		} catch (IOException e) {
			/** output: IO Error */
			res = 51;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e1) {
					res = 51;
				}
			}
		}

		System.gc();
		// Same ordering as extractAll: the input is closed before listeners get the code.
		notifyLzmaResult(res);

	}

	public void removeListener(LzmaListener l) {
		listeners.remove(l);
	}
}
