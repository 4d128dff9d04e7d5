/*
 * Packs one file into a single-entry .tar and unpacks a .tar into a directory. It uses Commons
 * Compress tar streams, with TarStreamCopier doing the byte copying. Each operation reports a
 * boolean to its own listener list on the calling thread after its streams are closed. untar skips
 * any entry whose path would resolve outside outDir, and sets up ArchiveProgress from the tar file
 * size. packTar chooses a free (n)-suffixed name when the target exists. sourcePath and targetPath
 * keep the paths of the last packTar call; untar does not set them.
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
import com.garbetec.listener.TarPackListener;
import com.garbetec.listener.TarUntarListener;
import com.garbetec.archive.tar.TarStreamCopier;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class TarArchive {
	/**
	 * Listeners for untar results; pack results go to packListeners.
	 */
	private ArrayList unpackListeners = new ArrayList(1);
	private ArrayList packListeners = new ArrayList(1);
	public String sourcePath;
	public String targetPath;

	// Callback method
	private void notifyUntarResult(boolean res) {
		Iterator itr = unpackListeners.iterator();
		while (itr.hasNext()) {
			((TarUntarListener) itr.next()).untarResult(res);
		}
	}

	private void notifyPackResult(boolean res) {
		Iterator itr = packListeners.iterator();
		while (itr.hasNext()) {
			((TarPackListener) itr.next()).packTarResult(res);
		}
	}

	// Shows a notification that opens MainView
	public void showNotification(Resources r, Context c, String title,
			String message) {
		NotificationManager notificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.type_zip;
		CharSequence tickerText = r.getText(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(c, MainView.class);

		PendingIntent contentIntent = PendingIntent.getActivity(c, 0,
				notificationIntent, 0);

		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.setLatestEventInfo(c, title, message, contentIntent);

		final int NOTIFICATION_ID = 1;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void addPackListener(TarPackListener l) {
		packListeners.add(l);
	}

	public void addUntarListener(TarUntarListener listen) {
		unpackListeners.add(listen);
	}

	/**
	 * Same canonical-path check as in RarExtractor. With outDir "/sd/out", an entry "../x"
	 * resolves to "/sd/x" and fails, and "/sd/outer/x" fails because the base gets a trailing
	 * separator.
	 */
	private static boolean isWithin(String baseDir, File f) throws IOException {
		String basePath = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
		String path = f.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}

	public void untar(String source, String outDir) {
		boolean result = false;
		final File inFile = new File(source);
		FileInputStream fin = null;
		try {
			try {
				fin = new FileInputStream(inFile);
				new TarArchiveInputStream(fin);
				// getNextEntry moves to the next header, skipping any data of the current entry
				// that was not read.
				final TarArchiveInputStream tin = new TarArchiveInputStream(fin);

				final TarStreamCopier copier = new TarStreamCopier();

				// Progress model beg
				ArchiveProgress.reset();
				// Progress is based on the .tar file size, not on the sum of entry sizes; a
				// 2000-byte tar gives percent 20.
				ArchiveProgress.totalSize += inFile.length();
				try {
					ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
				} catch (ArithmeticException e) {
					ArchiveProgress.percent = 1;
				}
				// Progress model end

				while (true) {
					final TarArchiveEntry entry = (TarArchiveEntry) tin.getNextEntry();
					if (entry == null) {
						break;
					}
					// Directory paths are built by joining strings, while file paths use
					// File(parent, child). Both go through isWithin before anything is created.
					if (entry.isDirectory()) {
						final File dir = new File(outDir + "/" + entry.getName());
						if (isWithin(outDir, dir)) {
							dir.mkdirs();
						}
						continue;
					}

					final File outFile = new File(outDir, entry.getName());
					// Skipped entries are passed over without changing result.
					if (!isWithin(outDir, outFile)) {
						continue;
					}
					// A file entry may come without its directory entry, so its folders are made here.
					outFile.getParentFile().mkdirs();
					// An existing file at this path is overwritten.
					final OutputStream out = new FileOutputStream(outFile);
					try {
						copier.copy(tin, out);
					} finally {
						// The output is closed even when the copy throws, before the exception
						// leaves the loop.
						out.close();
					}
				}
				tin.close();
				// result is true only when every entry was read to the end without an exception.
				// Any other exception is caught below and leaves result false.
				result = true;
			} catch (FileNotFoundException e) {
				result = false;
			} catch (IOException e) {
				result = false;
			}
		} catch (Exception e) {

		} finally {
			IOUtils.closeQuietly(fin);
		}
		// Called after the finally block has closed fin.
		notifyUntarResult(result);
	}

	/**
	 * Writes targetDir/name.tar, where name is the source's file name up to its last dot, so
	 * "notes.txt" gives "notes.tar"; a name with no dot is kept whole.
	 */
	public void packTar(String source, String targetDir) {
		sourcePath = source;
		final File sourceFile = new File(source);
		File tarFile = new File(targetDir + "/"
				+ (sourceFile.getName().lastIndexOf(".") > 0 ? sourceFile.getName().substring(0,
						sourceFile.getName().lastIndexOf(".")) : sourceFile.getName()) + ".tar");

		// targetPath starts as the absolute tar path and is rewritten by the loop below if that
		// file exists.
		targetPath = tarFile.getAbsolutePath();

		int c = 1;
		// pick a free name of the form name(n).ext
		while (tarFile.exists()) {
			String tmp = targetPath;
			// The number goes before the first dot of the file name, or at its end.
			final int dot = (tmp + ".").indexOf(".", tmp.lastIndexOf("/") + 2);
			tmp = tmp.substring(0, dot);
			// \d{1,9} keeps the parsed number within int range. A longer number does not match, so
			// a new (c) is appended after it, as in "a(1234567890)(1).tar".
			if (tmp.matches(".*\\(\\d{1,9}\\)")) {
				c = Integer.parseInt(tmp.substring(tmp.lastIndexOf("(") + 1, tmp.lastIndexOf(")")));
				c++;
				tmp = tmp.substring(0, tmp.lastIndexOf("("));
			}

			targetPath = tmp + "(" + c + ")"
					+ targetPath.substring(dot);
			tarFile = new File(targetPath);
			c++;
		}

		boolean result = false;
		FileOutputStream fos = null;
		FileInputStream in = null;
		try {
			fos = new FileOutputStream(tarFile);
			final TarArchiveOutputStream tos = new TarArchiveOutputStream(fos);

			// The entry name is replaced by the bare file name, so the tar holds one top-level
			// file with no directory part.
			final TarArchiveEntry entry = new TarArchiveEntry(source);
			entry.setModTime(sourceFile.lastModified());
			entry.setName(sourceFile.getName());
			/** Tell the size of entry  */
			entry.setSize(sourceFile.length());
			// The size must be set before putArchiveEntry, because the header written there
			// records it, and closeArchiveEntry checks the bytes copied against it.
			tos.putArchiveEntry(entry);
			final TarStreamCopier copier = new TarStreamCopier();
			in = new FileInputStream(sourceFile);
			copier.copy(in, tos);

			tos.closeArchiveEntry();
			// close writes the tar end-of-archive records and closes fos. result turns true only
			// after that succeeds.
			tos.close();
			result = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(fos);
		}
		// Failures from the catch blocks above leave result false. The target file may already
		// exist by then.
		notifyPackResult(result);
	}

	public void removePackListener(TarPackListener l) {
		packListeners.remove(l);
	}

	public void removeUntarListener(TarUntarListener listen) {
		unpackListeners.remove(listen);
	}
}
