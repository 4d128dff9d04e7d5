/*
 * Reads RAR archives through junrar. listEntries returns the file headers, extractRar unpacks
 * every entry under a target directory, and extractSelected unpacks only the entries whose stored
 * names are in a given list. Each operation reports one boolean to the registered RarListener
 * objects on the calling thread when it ends. Entries whose output path would resolve outside the
 * target are skipped silently. A failure on one entry makes the result false, but the loop goes on
 * with the next entry. extractRar also fills ArchiveProgress.totalSize and percent from the
 * headers before extracting.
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
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;
import com.garbetec.listener.RarListener;
import org.apache.commons.compress.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class RarExtractor {

	/**
	 * RarListener objects, called in the order added, by all three operations.
	 */
	private ArrayList listeners = new ArrayList(1);

	// Callback method
	private void notifyRarResult(boolean res) {
		Iterator itr = listeners.iterator();
		while (itr.hasNext()) {
			((RarListener) itr.next()).unrarResult(res);
		}
	}

	/**
	 * Headers come back in archive order. If the archive cannot be opened, the list is empty and
	 * listeners get false. Listeners are told even though this method only lists the entries.
	 */
	public ArrayList listEntries(String source) {

		File rar = new File(source);
		Archive arch = null;
		ArrayList headers = new ArrayList();

		boolean ok = false;
		try {
			arch = new Archive(rar);
			ok = true;
		} catch (RarException ex) {
		} catch (IOException e) {
		}

		if (arch != null) {
			FileHeader fh = arch.nextFileHeader();
			while (fh != null) {
				headers.add(fh);
				fh = arch.nextFileHeader();
			}
			IOUtils.closeQuietly(arch);
		}
		notifyRarResult(ok);
		return headers;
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

	public void addListener(RarListener l) {
		listeners.add(l);
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
	 * separator is appended so that a base of "/sd/out" does not accept "/sd/outer/x". The second
	 * test lets the base directory itself pass. A null base becomes "", which resolves to the
	 * current directory.
	 */
	private static boolean isWithin(String baseDir, File f) throws IOException {
		String basePath = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
		String path = f.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}

	public void extractRar(String source, String target) {
		File rar = new File(source);

		Archive arch = null;
		boolean ok = false;
		try {
			arch = new Archive(rar);

			// Progress model begin
			ArchiveProgress.reset();
			// First pass: sums the unpacked sizes of all entries for progress. For example,
			// entries of 300 and 500 bytes give totalSize 800 and percent 8.
			FileHeader fh = arch.nextFileHeader();
			while (fh != null) {
				ArchiveProgress.totalSize += fh.getFullUnpackSize();
				fh = arch.nextFileHeader();
			}

			try {
				ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
			} catch (ArithmeticException e) {
				ArchiveProgress.percent = 1;
			}
			// Progress model end

			arch.close();
			// The first pass read the headers to the end, so a new Archive is opened to walk them
			// again for extraction.
			arch = new Archive(rar);
			ok = true;
		} catch (RarException ex) {
			ok = false;
		} catch (IOException e) {
			ok = false;
		}

		if (arch != null) {
			FileHeader fh = arch.nextFileHeader();
			while (fh != null) {
				try {
					// Surrounding whitespace is trimmed before the name is used as a path.
					String fname = fh.getFileName().trim();

					/** in rar files '\' is used instead of '/' */
					if (fname.contains("\\")) {
						fname = fname.replace("\\", "/");
					}
					final File out = new File(target + "/" + fname);
					// Entries that resolve outside target, such as "../x", are skipped without
					// changing ok. A folder entry is made as a folder.
					if (fh.isDirectory() && isWithin(target, out)) {
						out.mkdirs();
					} else if (isWithin(target, out)) {
						// Parent folders are made first, since a file entry can come before, or
						// without, its folder entry.
						out.getParentFile().mkdirs();

						// An existing file at this path is overwritten.
						FileOutputStream os = new FileOutputStream(out);

						try {
							arch.extractFile(fh, os);
						} finally {
							// The stream is closed even when extraction throws, so a failed entry
							// does not keep the file open while the loop moves on.
							os.close();
						}
					}
				} catch (FileNotFoundException ex) {
					// Per-entry failures only clear ok; the loop keeps going with the next header.
					ok = false;
				} catch (RarException e) {
					ok = false;
				} catch (IOException e) {
					ok = false;
				}
				fh = arch.nextFileHeader();
			}
			IOUtils.closeQuietly(arch);
		}
		notifyRarResult(ok);
	}

	/**
	 * items holds entry names exactly as stored, untrimmed and with backslashes kept. contains
	 * compares with equals. Matching directories are created and matching files are extracted, with
	 * backslashes in the output path turned into "/" as in extractRar.
	 */
	public void extractSelected(String source, String target, ArrayList items) {

		File rar = new File(source);

		Archive arch = null;
		boolean ok = false;
		try {
			arch = new Archive(rar);

			ok = true;
		} catch (RarException ex) {
		} catch (IOException e) {
		}

		if (arch != null) {
			FileHeader fh = arch.nextFileHeader();
			while (fh != null) {
				try {

					// A selected folder does not pull in the entries under it; each file must be
					// listed in items itself.
					if ((items.contains(fh.getFileName())) && !fh.isDirectory()) {
						final File out = new File(target + "/"
								+ fh.getFileName().trim().replace("\\", "/"));

						if (isWithin(target, out)) {
							out.getParentFile().mkdirs();

							FileOutputStream os = new FileOutputStream(out);
							try {
								arch.extractFile(fh, os);
							} finally {
								os.close();
							}
						}
					} else if ((items.contains(fh.getFileName()) && fh.isDirectory())) {
						// Create dir
						final File outDirFile = new File(target + "/"
								+ fh.getFileName().trim().replace("\\", "/"));

						if (isWithin(target, outDirFile)) {
							outDirFile.getAbsoluteFile().mkdirs();
						}
					}

				} catch (FileNotFoundException ex) {
					ok = false;
				} catch (RarException e) {
					ok = false;
				} catch (IOException e) {
					ok = false;
				}
				fh = arch.nextFileHeader();
			}
			IOUtils.closeQuietly(arch);
		}
		// ok is true here when the archive opened and no selected entry failed. Entries skipped
		// because they point outside the target do not clear it.
		notifyRarResult(ok);
	}

	public void removeListener(RarListener l) {
		listeners.remove(l);
	}
}
