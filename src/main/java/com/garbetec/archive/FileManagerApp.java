package com.garbetec.archive;

import org.apache.commons.io.comparator.DefaultFileComparator;
import org.apache.commons.io.comparator.ExtensionFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.comparator.SizeFileComparator;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.garbetec.MainView;
import com.garbetec.R;
import com.garbetec.UnZIPListView;
import com.garbetec.items.FileItem;
import com.garbetec.appmanager.AppInfo;
import com.garbetec.appmanager.packlist.AppsListView;
import com.github.junrar.rarfile.FileHeader;
import com.garbetec.listener.FileManagerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.ZipEntry;

/**
 * The Class FileManagerApp carries out file operations (copy, move, sizes, listings),
 * provides the file type icons and sorts the file lists.
 */
public class FileManagerApp extends Application
{
	
	/** The sdcard icon. */
	public static Bitmap sdcardIcon;
	
	/** The folder icon. */
	public static Bitmap folderIcon;
	
	/** The gzip icon. */
	public static Bitmap gzipIcon;
	
	/** The zip icon. */
	public static Bitmap zipIcon;
	
	/** The jar icon. */
	public static Bitmap jarIcon;
	
	/** The apk icon. */
	public static Bitmap apkIcon;
	
	/** The html icon. */
	public static Bitmap htmlIcon;
	
	/** The audio icon. */
	public static Bitmap audioIcon;
	
	/** The image icon. */
	public static Bitmap imageIcon;
	
	/** The text icon. */
	public static Bitmap textIcon;
	
	/** The doc icon. */
	public static Bitmap docIcon;
	
	/** The pdf icon. */
	public static Bitmap pdfIcon;
	
	/** The odt icon. */
	public static Bitmap odtIcon;
	
	/** The log icon. */
	public static Bitmap logIcon;
	
	/** The source code (java/class) icon. */
	public static Bitmap sourceIcon;
	
	/** The ttf icon. */
	public static Bitmap ttfIcon;
	
	/** The bin icon. */
	public static Bitmap binIcon;
	
	/** The spreadsheet icon. */
	public static Bitmap spreadsheetIcon;
	
	/** The video icon. */
	public static Bitmap videoIcon;
	
	/** The tar icon. */
	public static Bitmap tarIcon;
	
	/** The number format. */
	private static NumberFormat numberFormat = NumberFormat.getInstance();
	
	/** The nesting depth. */
	private static int nestingDepth = 0;
	
	/** The sort ascending. */
	public static boolean sortAscending = true;
	
	/** The sort order. */
	public static String sortOrder = "default";
	
	/** The show hidden. */
	public static boolean showHidden = false;
	
	/** The selected items. */
	public static Collection selectedItems = null;
	
	/** The largest file count reached while counting. */
	public long fileCount;
	
	/** The size mb. */
	public double sizeMb;
	
	/** The pending folder visits while computing a folder size. */
	public long visitCount;
	
	/** The pending folder visits while counting files. */
	public long fileCountVisits;
	
	/** The listeners. */
	private ArrayList listeners = new ArrayList(1);
	
	/** The size format. Its decimal point is always '.', so Double.valueOf reads the text back. */
	private DecimalFormat sizeFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * Instantiates a new file manager app and loads the thumbnails if they are not loaded yet.
	 *
	 * @param res the res
	 */
	public FileManagerApp(Resources res)
	{
		// numberFormat is static, so these settings apply to every instance. formatFileSize then
		// shows at most one decimal, e.g. 1536 bytes as "1.5 KB".
		numberFormat.setMaximumFractionDigits(1);
		numberFormat.setMinimumFractionDigits(0);

		// The icons are static and shared by every instance, so they are decoded once. sdcardIcon
		// is the first one loadThumbnails assigns, which makes it the marker for "already loaded";
		// keep it first if the load order changes.
		if (sdcardIcon == null)
			loadThumbnails(res);
	}

	/**
	 * Notify listeners when done with a file operation.
	 *
	 * @param fileOpResult the file op result
	 */
	void notifyListeners(int fileOpResult)
	{
		// The list is iterated directly. A listener must not add or remove listeners from inside
		// fileManagerResult, or iteration fails with ConcurrentModificationException.
		for (FileManagerListener l : (ArrayList<FileManagerListener>) listeners)
			l.fileManagerResult(fileOpResult);
	}

	/**
	 * Recursively copies a folder and all its sub-folders.
	 *
	 * @param sourceLocation the source location
	 * @param targetLocation the target location
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void copyDirectory(File sourceLocation, File targetLocation)
			throws IOException
	{
		String[] currentList = null;
		int currentListSize = 0;

		// A folder is not copied into one of its own sub-folders, where the new copy would be
		// found and copied again without end.
		if (targetLocation.getCanonicalPath().startsWith(sourceLocation.getCanonicalPath() + "/"))
			throw new IOException(sourceLocation + " cannot be copied into its own sub-folder");

		// When a folder is copied into itself, its copy lands at source/<its own name>. Any child
		// with that name is blanked here so the recursion below never descends into the copy being
		// made.
		if (sourceLocation.getAbsolutePath().equalsIgnoreCase(
				targetLocation.getAbsolutePath()))
		{
			currentList = sourceLocation.list();
			if (currentList == null)
				throw new IOException(sourceLocation + " cannot be listed");
			currentListSize = currentList.length;
			for (int x = 0; x < currentListSize; x++)
			{
				if (currentList[x].equalsIgnoreCase(targetLocation.getName()))
					currentList[x] = "";
			}
		}

		if (sourceLocation.isDirectory())
		{
			File newTargetLocation = new File(targetLocation,
					sourceLocation.getName());

			if (!newTargetLocation.exists())
			{
				newTargetLocation.mkdir();
			}

			// List here only when the self-copy step above has not already listed and filtered the
			// children.
			if (currentList == null)
			{
				currentList = sourceLocation.list();
				if (currentList == null)
					throw new IOException(sourceLocation + " cannot be listed");
				currentListSize = currentList.length;
			}
			for (int x = 0; x < currentListSize; x++)
			{
				// Names blanked in the self-copy case above are skipped. Every other child is
				// copied into the new folder, recursing into sub-folders.
				if (!currentList[x].equalsIgnoreCase(""))
				{
					copyDirectory(new File(sourceLocation, currentList[x]),
							newTargetLocation);
				}
			}
		}
		else
		{
			// Non-folders are copied into targetLocation, which here is the folder being filled,
			// so the file keeps its source name.
			copyFile(sourceLocation, targetLocation);
		}
	}

	/**
	 * Copies a single file. If the target is a folder, the copy is created in it under the
	 * specified new name, otherwise the target file itself is written.
	 *
	 * @param fromFileSource the from file source
	 * @param toFile the to file
	 * @param newName the name of the copy
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void copyFileAs(File fromFileSource, File toFile, String newName)
			throws IOException
	{
		// If toFile is a folder, the copy is named newName; otherwise toFile itself is
		// overwritten and newName is ignored. Unlike copyFile, this adds nothing to
		// ArchiveProgress.bytesDone.
		InputStream in = new FileInputStream(fromFileSource);
		OutputStream out = null;
		try
		{
			// if the target is a folder then use the renamed-name as target.
			if (toFile.isDirectory())
				out = new FileOutputStream(toFile.getAbsolutePath() + "/"
						+ newName);
			else
				out = new FileOutputStream(toFile.getAbsolutePath());

			// Transfer bytes from in to out
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at the end of the stream. Each pass writes exactly the bytes read, so
			// the last short chunk is not padded.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Determines and returns the total size of the entire contents of a folder.
	 *
	 * @param folder
	 *            the folder
	 * @return The folder's size in bytes
	 */
	public static long getDirectorySize(File folder)
	{
		long currentSize = 0;

		// Only the top folder can fail these checks in practice, since recursion passes only
		// entries that listed as folders.
		if (!folder.exists())
		{
			throw new IllegalArgumentException(folder
					+ " does not exist");
		}
		if (!folder.isDirectory())
		{
			throw new IllegalArgumentException(folder
					+ " is not a directory");
		}
		// A folder that cannot be listed contributes 0 to the total.
		File[] files = folder.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				// Recursively drill down to the next level ...
				File file = files[i];
				if (file.isDirectory())
					currentSize += getDirectorySize(file);
				else
					currentSize += file.length();
			}
			return currentSize;
		}

		// The folder could not be listed.
		return 0;
	}

	/**
	 * Copies a File to another File/Folder
	 *
	 * @param fromFileSource the from file source
	 * @param toFile the to file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void copyFile(File fromFileSource, File toFile) throws IOException
	{
		// A copy onto the source itself is refused, as the callers refuse a copy into the source's
		// own folder: opening the output would empty the source before it is read.
		File target = toFile.isDirectory() ? new File(toFile, fromFileSource.getName()) : toFile;
		if (target.getCanonicalFile().equals(fromFileSource.getCanonicalFile()))
			throw new IOException(fromFileSource + " cannot be copied onto itself");
		InputStream in = new FileInputStream(fromFileSource);
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(target);

			// Transfer bytes from in to out
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
				// Every byte written here adds to the shared progress counter, including copies
				// made through copyDirectory.
				ArchiveProgress.bytesDone += len;
			}
		}
		finally
		{
			in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Gets the total size of the SD-CARD.
	 *
	 * @return The total capacity in GB, rounded to two decimals
	 */
	public double getTotalStorageGb()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Block size and count are widened to long before multiplying, since the byte total easily
		// passes the int range. E.g. 4096-byte blocks times 3,906,250 blocks is 16,000,000,000
		// bytes, about 14.90 GB.
		double sdCardSize = ((long) stat.getBlockSize())
				* ((long) stat.getBlockCount()) / 1048576.0 / 1024;
		// Formatting with "#.##" and parsing back rounds to at most two decimals, e.g. 14.9012
		// becomes 14.9.
		return Double.valueOf(sizeFormat.format(sdCardSize));
	}

	/**
	 * Gets the file item icon containing the appropriate visual icon depending on it's file type
	 *
	 * @param file
	 *            the file
	 * @param res
	 *            the res
	 * @return The icon as its specific resource numerical reference
	 */
	public int getFileItemIcon(FileHeader file, Resources res)
	{
		String name;
		int fileType = 0;
		if (file.isDirectory())
		{
			fileType = R.drawable.folder;
		}
		else
		{
			// Names are lower-cased first, so "PHOTO.JPG" matches too. The suffix tests run in
			// order and the first match wins, so "a.tar.gz" gets the gzip resource.
			name = file.getFileName().toLowerCase();

			// Determine the file type icon.
			if (name.endsWith(".tgz") || name.endsWith(".gz"))
			{
				fileType = R.drawable.type_gzip;
			}
			else if (name.endsWith(".rar") || name.endsWith(".zip"))
			{
				fileType = R.drawable.type_zip;
			}
			else if (name.endsWith(".jar"))
			{
				fileType = R.drawable.type_jar;
			}
			else if (name.endsWith(".apk"))
			{
				fileType = R.drawable.type_apk;
			}
			else if (name.endsWith(".htm") || name.endsWith(".html"))
			{
				fileType = R.drawable.type_html;
			}
			else if (name.endsWith(".mp3") || name.endsWith(".ogg")
					|| name.endsWith(".wav"))
			{
				fileType = R.drawable.type_audio;
			}
			else if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".gif") || name.endsWith(".bmp"))
			{
				fileType = R.drawable.type_image;
			}
			else if (name.endsWith(".txt"))
			{
				fileType = R.drawable.type_text;
			}
			else if (name.endsWith(".doc") || name.endsWith(".docx"))
			{
				fileType = R.drawable.type_doc;
			}
			else if (name.endsWith(".pdf"))
			{
				fileType = R.drawable.type_pdf;
			}
			else if (name.endsWith(".odt"))
			{
				fileType = R.drawable.type_odt;
			}
			else if (name.endsWith(".log"))
			{
				fileType = R.drawable.type_log;
			}
			else if (name.endsWith(".java") || name.endsWith(".class"))
			{
				fileType = R.drawable.type_source;
			}
			else if (name.endsWith(".ttf"))
			{
				fileType = R.drawable.type_font;
			}
			else if (name.endsWith(".bin"))
			{
				// ".bin" returns the same resource as the final fallback.
				fileType = R.drawable.file;
			}
			else if (name.endsWith(".xls"))
			{
				fileType = R.drawable.type_xls;
			}
			else if (name.endsWith(".mov") || name.endsWith(".3gpp")
					|| name.endsWith(".avi") || name.endsWith(".divx")
					|| name.endsWith(".flv") || name.endsWith(".m4v")
					|| name.endsWith(".moov") || name.endsWith(".movie")
					|| name.endsWith(".mpeg") || name.endsWith(".mpg")
					|| name.endsWith(".mpe") || name.endsWith(".mpa")
					|| name.endsWith(".wob") || name.endsWith(".wmv")
					|| name.endsWith(".mp4") || name.endsWith(".qt"))
			{
				fileType = R.drawable.type_video;
			}
			else if (name.endsWith(".tar"))
			{
				fileType = R.drawable.type_tar;
			}
			else
				fileType = R.drawable.file;
		}

		return fileType;
	}

	/**
	 * Gets the zip entry icon using it's specific file type.
	 *
	 * @param file
	 *            the file
	 * @param res
	 *            the res
	 * @return The corresponding icon as it's resource numerical reference
	 */
	public int getZipEntryIcon(ZipEntry file, Resources res)
	{
		String name;
		int fileType = 0;
		if (file.isDirectory())
		{
			fileType = R.drawable.folder;
		}
		else
		{
			// Entry names are lower-cased first, as in getFileItemIcon. Any folder prefix inside
			// the archive does not affect the suffix tests.
			name = file.getName().toLowerCase();

			// Determine the file type icon.
			if (name.endsWith(".tgz") || name.endsWith(".gz"))
			{
				fileType = R.drawable.type_gzip;
			}
			else if (name.endsWith(".rar") || name.endsWith(".zip"))
			{
				fileType = R.drawable.type_zip;
			}
			else if (name.endsWith(".jar"))
			{
				fileType = R.drawable.type_jar;
			}
			else if (name.endsWith(".apk"))
			{
				fileType = R.drawable.type_apk;
			}
			else if (name.endsWith(".htm") || name.endsWith(".html"))
			{
				fileType = R.drawable.type_html;
			}
			else if (name.endsWith(".mp3") || name.endsWith(".ogg")
					|| name.endsWith(".wav"))
			{
				fileType = R.drawable.type_audio;
			}
			else if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".gif") || name.endsWith(".bmp"))
			{
				fileType = R.drawable.type_image;
			}
			else if (name.endsWith(".txt"))
			{
				fileType = R.drawable.type_text;
			}
			else if (name.endsWith(".doc") || name.endsWith(".docx"))
			{
				fileType = R.drawable.type_doc;
			}
			else if (name.endsWith(".pdf"))
			{
				fileType = R.drawable.type_pdf;
			}
			else if (name.endsWith(".odt"))
			{
				fileType = R.drawable.type_odt;
			}
			else if (name.endsWith(".log"))
			{
				fileType = R.drawable.type_log;
			}
			else if (name.endsWith(".java") || name.endsWith(".class"))
			{
				fileType = R.drawable.type_source;
			}
			else if (name.endsWith(".ttf"))
			{
				fileType = R.drawable.type_font;
			}
			else if (name.endsWith(".bin"))
			{
				fileType = R.drawable.file;
			}
			else if (name.endsWith(".xls"))
			{
				fileType = R.drawable.type_xls;
			}
			else if (name.endsWith(".mov") || name.endsWith(".3gpp")
					|| name.endsWith(".avi") || name.endsWith(".divx")
					|| name.endsWith(".flv") || name.endsWith(".m4v")
					|| name.endsWith(".moov") || name.endsWith(".movie")
					|| name.endsWith(".mpeg") || name.endsWith(".mpg")
					|| name.endsWith(".mpe") || name.endsWith(".mpa")
					|| name.endsWith(".wob") || name.endsWith(".wmv")
					|| name.endsWith(".mp4") || name.endsWith(".qt"))
			{
				fileType = R.drawable.type_video;
			}
			else if (name.endsWith(".tar"))
			{
				fileType = R.drawable.type_tar;
			}
			else
				fileType = R.drawable.file;
		}

		return fileType;
	}

	/**
	 * Compute folder size recursively by drilling down until all files have been visited, while
	 * keeping the largest size reached so far (in MB) in sizeMb.
	 *
	 * @param folder            the folder
	 * @param initiateFolder            the first folder selected (i.e. the top-most)
	 * @return The total computed folder size (i.e. size of its entire contents).
	 */
	public long computeFolderSize(File folder, boolean initiateFolder)
	{
		long currentSize = 0;

		// Only the top-level call resets the counters. Recursive calls pass false so the running
		// maximum carries across the whole tree.
		if (initiateFolder)
		{
			visitCount = 0;
			sizeMb = 0;
		}

		// visitCount rises for each folder entered and falls once that folder's listing is summed.
		// A folder that cannot be listed returns 0 without the decrement, so the count stays
		// raised by one for it.
		visitCount++;
		if (!folder.exists())
		{
			throw new IllegalArgumentException(folder
					+ " does not exist");
		}
		if (!folder.isDirectory())
		{
			throw new IllegalArgumentException(folder
					+ " is not a directory");
		}
		File[] files = folder.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				// Recursively drill down to the next level ...
				File file = files[i];
				if (file.isDirectory())
				{
					currentSize += computeFolderSize(file, false);
					// sizeMb only ever grows. It keeps the largest running sum seen at any level,
					// rounded to two decimals, so it can be read as progress while the walk runs.
					// Once the top-level call has summed all entries it holds the whole size, e.g.
					// 5,767,168 bytes as 5.5.
					if (sizeMb < currentSize / 1.0 / 1024 / 1024)
						sizeMb = Double.valueOf(sizeFormat.format(currentSize
								/ 1.0 / 1024 / 1024));
				}
				else
				{
					currentSize += file.length();
					if (sizeMb < currentSize / 1.0 / 1024 / 1024)
						sizeMb = Double.valueOf(sizeFormat.format(currentSize
								/ 1.0 / 1024 / 1024));
				}
			}
			visitCount--;
			// done with summation - the whole folders + files
			return currentSize;
		}

		// The folder could not be listed.
		return 0;
	}

	/**
	 * Gets the file's appropriate icon as it's bitmap.
	 *
	 * @param file
	 *            the file
	 * @param res
	 *            the res
	 * @return the file icon as it's bitmap object
	 */
	public Bitmap getFileBitmap(File file, Resources res)
	{
		String name;
		Bitmap bitmapData = null;
		// The sdcard test compares the exact, unnormalised absolute path, so "/sdcard" itself gets
		// the plain folder icon.
		if (file.isDirectory() && file.getAbsolutePath().equals("/./sdcard"))
		{
			bitmapData = sdcardIcon;
		}
		else if (file.isDirectory())
		{
			bitmapData = folderIcon;
		}
		else if (file.isFile())
		{
			// Names are lower-cased first, so suffix matching here ignores case.
			name = file.getName().toLowerCase();

			// Determine the file type icon.
			if (name.endsWith(".tgz") || name.endsWith(".gz"))
			{
				bitmapData = gzipIcon;
			}
			else if (name.endsWith(".rar") || name.endsWith(".zip"))
			{
				bitmapData = zipIcon;
			}
			else if (name.endsWith(".jar"))
			{
				bitmapData = jarIcon;
			}
			else if (name.endsWith(".apk"))
			{
				bitmapData = apkIcon;
			}
			else if (name.endsWith(".htm") || name.endsWith(".html"))
			{
				bitmapData = htmlIcon;
			}
			else if (name.endsWith(".mp3") || name.endsWith(".ogg")
					|| name.endsWith(".wav"))
			{
				bitmapData = audioIcon;
			}
			else if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".gif") || name.endsWith(".bmp"))
			{
				bitmapData = imageIcon;
			}
			else if (name.endsWith(".txt"))
			{
				bitmapData = textIcon;
			}
			else if (name.endsWith(".doc") || name.endsWith(".docx"))
			{
				bitmapData = docIcon;
			}
			else if (name.endsWith(".pdf"))
			{
				bitmapData = pdfIcon;
			}
			else if (name.endsWith(".odt"))
			{
				bitmapData = odtIcon;
			}
			else if (name.endsWith(".log"))
			{
				bitmapData = logIcon;
			}
			else if (name.endsWith(".java") || name.endsWith(".class"))
			{
				bitmapData = sourceIcon;
			}
			else if (name.endsWith(".ttf"))
			{
				bitmapData = ttfIcon;
			}
			else if (name.endsWith(".xls"))
			{
				bitmapData = spreadsheetIcon;
			}
			else if (name.endsWith(".mov") || name.endsWith(".3gpp")
					|| name.endsWith(".avi") || name.endsWith(".divx")
					|| name.endsWith(".flv") || name.endsWith(".m4v")
					|| name.endsWith(".moov") || name.endsWith(".movie")
					|| name.endsWith(".mpeg") || name.endsWith(".mpg")
					|| name.endsWith(".mpe") || name.endsWith(".mpa")
					|| name.endsWith(".wob") || name.endsWith(".wmv")
					|| name.endsWith(".mp4") || name.endsWith(".qt"))
			{
				bitmapData = videoIcon;
			}
			else if (name.endsWith(".tar"))
			{
				bitmapData = tarIcon;
			}
			else
				bitmapData = binIcon;
		}

		// A path that is neither a folder nor a file, for instance one that does not exist,
		// returns null.
		return bitmapData;
	}

	/**
	 * Formats the file size into a human readable format.
	 *
	 * @param file
	 *            the file
	 * @return A formatted file size with its appropriate units
	 */
	public String formatFileSize(File file)
	{
		String size = "";
		double dSize = file.length();

		// Folders get an empty string. Sizes from 1024 up to and including 1048576 bytes show as
		// KB, so exactly 1 MB shows as "1,024 KB" with the locale's grouping. Anything under 1024
		// shows in bytes.
		if (!file.isDirectory() && dSize >= 1024 && dSize <= 1048576)
			size = numberFormat.format(dSize / 1024) + " KB";
		else if (!file.isDirectory() && dSize > 1048576)
			size = numberFormat.format(dSize / 1048576) + " MB";
		else if (!file.isDirectory() && dSize >= 0)
			size = numberFormat.format(dSize) + " bytes";

		return size;
	}

	/**
	 * List the files and folders depending on the specified parameters.
	 *
	 * @param path            the path
	 * @return The sorted dynamic linked list of file items in the specified folder
	 */
	public ArrayList listFiles(final String path)
	{
		ArrayList files = new ArrayList();
		ArrayList dirsOnly = new ArrayList();
		File thisFolder = new File(path);
		// A missing or unlistable folder gives null here, leaving the result empty apart from the
		// folder itself.
		File[] entries = thisFolder.listFiles();

		// first add folders then followed by files.
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// Folders and files are collected apart and each group is sorted on its own with
				// the current sort settings. Entries that are neither are left out.
				if (entries[i].isDirectory() && entries[i].getParent() != null)
				{
					// Names starting with "." are kept only when showHidden is set.
					if ((entries[i].getName().startsWith(".") && showHidden)
							|| !entries[i].getName().startsWith("."))
					{
						dirsOnly.add(entries[i]);
					}
				}
				else if (entries[i].isFile())
					if ((entries[i].getName().startsWith(".") && showHidden)
							|| !entries[i].getName().startsWith("."))
					{
						files.add(entries[i]);
					}
			}
		}
		sortList(dirsOnly);
		sortList(files);

		// Folders are inserted ahead of the files, keeping both sorted orders.
		files.addAll(0, dirsOnly);
		// the listed folder itself heads the list unless its parent is the root.
		if (thisFolder.getParent() != null && !thisFolder.getParent().equals("/"))
			files.add(0, thisFolder);

		return files;
	}

	/**
	 * Loads thumbnails of most common file types for use in representing the various file types.
	 *
	 * @param res
	 *            the res
	 */
	public void loadThumbnails(Resources res)
	{
		int widthHeight = FileItem.iconSize;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decoding is done at full size (inSampleSize 1). outWidth and outHeight are output fields
		// filled by the decoder, so the icon size comes from createScaledBitmap below.
		opt.inJustDecodeBounds = false;
		opt.outWidth = widthHeight;
		opt.outHeight = widthHeight;
		opt.inSampleSize = 1;

		try
		{
			// sdcardIcon is decoded first because the constructor tests it to decide whether the
			// icons are loaded.
			sdcardIcon = BitmapFactory.decodeResource(res, R.drawable.sdcard_folder,
					opt);
			// Icons are scaled to a square of FileItem.iconSize without filtering.
			sdcardIcon = Bitmap.createScaledBitmap(sdcardIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			// After an OutOfMemoryError the decode is retried once after requesting a collection;
			// a second failure propagates to the caller. The same holds for each icon below.
			System.gc();
			sdcardIcon = BitmapFactory.decodeResource(res, R.drawable.sdcard_folder,
					opt);
			sdcardIcon = Bitmap.createScaledBitmap(sdcardIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder,
					opt);
			folderIcon = Bitmap.createScaledBitmap(folderIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder,
					opt);
			folderIcon = Bitmap.createScaledBitmap(folderIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			gzipIcon = BitmapFactory.decodeResource(res,
					R.drawable.type_gzip, opt);
			gzipIcon = Bitmap.createScaledBitmap(gzipIcon,
					widthHeight, widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			gzipIcon = BitmapFactory.decodeResource(res,
					R.drawable.type_gzip, opt);
			gzipIcon = Bitmap.createScaledBitmap(gzipIcon,
					widthHeight, widthHeight, false);
		}

		try
		{
			zipIcon = BitmapFactory.decodeResource(res, R.drawable.type_zip, opt);
			zipIcon = Bitmap.createScaledBitmap(zipIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			zipIcon = BitmapFactory.decodeResource(res, R.drawable.type_zip, opt);
			zipIcon = Bitmap.createScaledBitmap(zipIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			jarIcon = BitmapFactory.decodeResource(res, R.drawable.type_jar, opt);
			jarIcon = Bitmap.createScaledBitmap(jarIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			jarIcon = BitmapFactory.decodeResource(res, R.drawable.type_jar, opt);
			jarIcon = Bitmap.createScaledBitmap(jarIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			apkIcon = BitmapFactory.decodeResource(res, R.drawable.type_apk, opt);
			apkIcon = Bitmap.createScaledBitmap(apkIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			apkIcon = BitmapFactory.decodeResource(res, R.drawable.type_apk, opt);
			apkIcon = Bitmap.createScaledBitmap(apkIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			htmlIcon = BitmapFactory.decodeResource(res, R.drawable.type_html, opt);
			htmlIcon = Bitmap.createScaledBitmap(htmlIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			htmlIcon = BitmapFactory.decodeResource(res, R.drawable.type_html, opt);
			htmlIcon = Bitmap.createScaledBitmap(htmlIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			audioIcon = BitmapFactory.decodeResource(res, R.drawable.type_audio, opt);
			audioIcon = Bitmap.createScaledBitmap(audioIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			audioIcon = BitmapFactory.decodeResource(res, R.drawable.type_audio, opt);
			audioIcon = Bitmap.createScaledBitmap(audioIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			imageIcon = BitmapFactory.decodeResource(res, R.drawable.type_image, opt);
			imageIcon = Bitmap.createScaledBitmap(imageIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			imageIcon = BitmapFactory
					.decodeResource(res, R.drawable.type_image, opt);
			imageIcon = Bitmap.createScaledBitmap(imageIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			textIcon = BitmapFactory.decodeResource(res, R.drawable.type_text, opt);
			textIcon = Bitmap.createScaledBitmap(textIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			textIcon = BitmapFactory.decodeResource(res, R.drawable.type_text, opt);
			textIcon = Bitmap.createScaledBitmap(textIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			docIcon = BitmapFactory.decodeResource(res, R.drawable.type_doc, opt);
			docIcon = Bitmap.createScaledBitmap(docIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			docIcon = BitmapFactory.decodeResource(res, R.drawable.type_doc, opt);
			docIcon = Bitmap.createScaledBitmap(docIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			pdfIcon = BitmapFactory.decodeResource(res, R.drawable.type_pdf, opt);
			pdfIcon = Bitmap.createScaledBitmap(pdfIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			pdfIcon = BitmapFactory.decodeResource(res, R.drawable.type_pdf, opt);
			pdfIcon = Bitmap.createScaledBitmap(pdfIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			odtIcon = BitmapFactory.decodeResource(res, R.drawable.type_odt, opt);
			odtIcon = Bitmap.createScaledBitmap(odtIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			odtIcon = BitmapFactory.decodeResource(res, R.drawable.type_odt, opt);
			odtIcon = Bitmap.createScaledBitmap(odtIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			logIcon = BitmapFactory.decodeResource(res, R.drawable.type_log, opt);
			logIcon = Bitmap.createScaledBitmap(logIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			logIcon = BitmapFactory.decodeResource(res, R.drawable.type_log, opt);
			logIcon = Bitmap.createScaledBitmap(logIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			sourceIcon = BitmapFactory.decodeResource(res, R.drawable.type_source, opt);
			sourceIcon = Bitmap.createScaledBitmap(sourceIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			sourceIcon = BitmapFactory.decodeResource(res, R.drawable.type_source, opt);
			sourceIcon = Bitmap.createScaledBitmap(sourceIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			ttfIcon = BitmapFactory.decodeResource(res, R.drawable.type_font, opt);
			ttfIcon = Bitmap.createScaledBitmap(ttfIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			ttfIcon = BitmapFactory.decodeResource(res, R.drawable.type_font, opt);
			ttfIcon = Bitmap.createScaledBitmap(ttfIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			spreadsheetIcon = BitmapFactory.decodeResource(res,
					R.drawable.type_xls, opt);
			spreadsheetIcon = Bitmap.createScaledBitmap(spreadsheetIcon,
					widthHeight, widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			spreadsheetIcon = BitmapFactory.decodeResource(res,
					R.drawable.type_xls, opt);
			spreadsheetIcon = Bitmap.createScaledBitmap(spreadsheetIcon,
					widthHeight, widthHeight, false);
		}

		try
		{
			videoIcon = BitmapFactory.decodeResource(res, R.drawable.type_video, opt);
			videoIcon = Bitmap.createScaledBitmap(videoIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			videoIcon = BitmapFactory.decodeResource(res, R.drawable.type_video, opt);
			videoIcon = Bitmap.createScaledBitmap(videoIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			tarIcon = BitmapFactory.decodeResource(res, R.drawable.type_tar, opt);
			tarIcon = Bitmap.createScaledBitmap(tarIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			tarIcon = BitmapFactory.decodeResource(res, R.drawable.type_tar, opt);
			tarIcon = Bitmap.createScaledBitmap(tarIcon, widthHeight,
					widthHeight, false);
		}

		try
		{
			binIcon = BitmapFactory.decodeResource(res, R.drawable.file, opt);
			binIcon = Bitmap.createScaledBitmap(binIcon, widthHeight,
					widthHeight, false);
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.gc();
			binIcon = BitmapFactory.decodeResource(res, R.drawable.file, opt);
			binIcon = Bitmap.createScaledBitmap(binIcon, widthHeight,
					widthHeight, false);
		}
	}

	/**
	 * Shows a status bar notification that opens the main view.
	 *
	 * @param res
	 *            the res
	 * @param context
	 *            the context
	 * @param title
	 *            the title
	 * @param message
	 *            the message
	 */
	public void showNotification(Resources res, Context context, String title,
			String message)
	{
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.type_zip;
		CharSequence tickerText = res.getText(R.string.app_name);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(context, MainView.class);
		// Request code 0 and no flags, so every call yields an equivalent PendingIntent opening
		// MainView.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.defaults = Notification.DEFAULT_SOUND;
		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(context, title, message,
				contentIntent);

		// A fixed id means each call replaces the previous notification instead of adding another.
		final int NOTIFICATION_ID = 1;

		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Adds a file manager event listener before a specific file operation.
	 *
	 * @param listener            the listener
	 */
	public void addListener(FileManagerListener listener)
	{
		// Duplicates are kept, so a listener added twice is notified twice per result.
		listeners.add(listener);
	}

	/**
	 * Recursively copies a file or folder to the target location, counting the copied bytes;
	 * the outermost call notifies the listeners of the result.
	 *
	 * @param sourceLocation the source location
	 * @param targetLocation the target location
	 * @param first the first
	 * @return true if the entry and everything in it was copied
	 */
	public boolean copyEntries(File sourceLocation, File targetLocation,
			boolean first)
	{
		int copyStatus = 20;
		String[] currentList;
		int currentListSize = 0;
		InputStream in;
		OutputStream out;
		File newTarget = new File(".");
		byte[] buf;
		int len;

		if (first)
		{
			nestingDepth = 0;
			try
			{
				// percent is the number of bytes that make up one percent of the copy, e.g. a
				// totalSize of 250000 gives 2500.
				ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
			}
			catch (ArithmeticException e)
			{
				ArchiveProgress.percent = 1;
			}
		}
		// nestingDepth is static and counts the active recursion levels. It is reset only on the
		// first call, so copies running at once on different threads share one counter.
		nestingDepth++;
		try
		{
			if (first && sourceLocation.isFile())
			{
				// copy the file under its own name into the target folder.
				newTarget = new File(targetLocation.getAbsolutePath() + "/"
						+ sourceLocation.getName());
				targetLocation = newTarget;
			}
			if (first && sourceLocation.isDirectory())
			{
				// A folder is not copied into itself or one of its sub-folders, where the new
				// copy would be found and copied again without end.
				if ((targetLocation.getCanonicalPath() + "/").startsWith(sourceLocation.getCanonicalPath() + "/"))
					throw new IOException(sourceLocation + " cannot be copied into itself");
				newTarget = new File(targetLocation.getAbsolutePath() + "/"
						+ sourceLocation.getName());
				// The new folder is made unless it already exists; either way it becomes the
				// target, so the children go into it.
				if (!newTarget.exists())
				{
					newTarget.mkdir();
				}
				targetLocation = newTarget;
			}
			if (sourceLocation.isDirectory())
			{
				// A sub-folder is made even when it is empty.
				targetLocation.mkdirs();
				currentList = sourceLocation.list();
				if (currentList == null)
					throw new IOException(sourceLocation + " cannot be listed");
				currentListSize = currentList.length;
				for (int x = 0; x < currentListSize; x++)
				{
					// Each child's target path already carries its final name, so nested calls
					// (first == false) write straight to it without appending names. A child that
					// fails makes this call fail too.
					if (!copyEntries(new File(sourceLocation, currentList[x]),
							new File(targetLocation, currentList[x]), false))
						copyStatus = 21;
				}
			}
			else
			{
				// A copy onto the source itself is refused: opening the output would empty it.
				if (targetLocation.getCanonicalFile().equals(sourceLocation.getCanonicalFile()))
					throw new IOException(sourceLocation + " cannot be copied onto itself");
				// Only a file is opened; a folder cannot be read as a stream.
				in = new FileInputStream(sourceLocation);
				out = null;
				try
				{
					if (!targetLocation.exists())
					{
						// Parent folders are created on demand so a nested file can be written
						// even when its folder does not exist yet.
						targetLocation.getParentFile().mkdirs();
						targetLocation.createNewFile();
					}
					out = new FileOutputStream(targetLocation);
					// Transfer bytes from in to out
					buf = new byte[4096];
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
						// Progress is counted as bytes are written, so ArchiveProgress.bytesDone
						// includes partial files when a copy stops midway.
						ArchiveProgress.bytesDone += len;
					}
				}
				finally
				{
					in.close();
					if (out != null)
						out.close();
				}
			}
		}
		catch (FileNotFoundException e)
		{
			copyStatus = 21;
		}
		catch (IOException e)
		{
			copyStatus = 21;
		}

		// only the outermost call notifies the listeners.
		if (nestingDepth == 1)
		{
			// Only the outermost call (depth 1) reports: 20 on success, 21 when opening or
			// copying failed in it or in any nested call.
			notifyListeners(copyStatus);
		}

		// Decrementing after the report brings the depth back to 0 when the outermost call
		// returns.
		nestingDepth--;
		return copyStatus == 20;
	}

	/**
	 * Sorts the file items to reflect the user set file order/criteria.
	 *
	 * @param sortList the sort list
	 */
	@SuppressWarnings("unchecked")
	public void sortList(ArrayList sortList)
	{
		if (FileManagerApp.sortAscending)
		{
			// Order names are compared case-insensitively. An order other than the five listed
			// leaves the list as it was.
			if (FileManagerApp.sortOrder.equalsIgnoreCase("name"))
				Collections.sort(sortList, NameFileComparator.NAME_INSENSITIVE_COMPARATOR);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("type"))
				Collections.sort(sortList, ExtensionFileComparator.EXTENSION_COMPARATOR);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("size"))
				Collections.sort(sortList, SizeFileComparator.SIZE_COMPARATOR);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("date"))
				Collections.sort(sortList, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("default"))
				Collections.sort(sortList, DefaultFileComparator.DEFAULT_COMPARATOR);
		}
		else
		{
			// reverse sorting ...
			if (FileManagerApp.sortOrder.equalsIgnoreCase("name"))
				Collections.sort(sortList, NameFileComparator.NAME_INSENSITIVE_REVERSE);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("type"))
				Collections.sort(sortList, ExtensionFileComparator.EXTENSION_REVERSE);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("size"))
				Collections.sort(sortList, SizeFileComparator.SIZE_REVERSE);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("date"))
				Collections.sort(sortList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
			else if (FileManagerApp.sortOrder.equalsIgnoreCase("default"))
				Collections.sort(sortList, DefaultFileComparator.DEFAULT_REVERSE);
		}
	}

	/**
	 * Runs the bulk file task for the given paths on a new thread.
	 *
	 * @param paths            the paths
	 * @param mainView            the main view
	 */
	public void startDeleteTask(ArrayList paths, MainView mainView)
	{
		// The task runs on a new thread and this method returns at once; no outcome is reported
		// here.
		DeleteTask task = new DeleteTask(this, paths, mainView);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Moves (i.e. renames) the selected entries into the view's folder.
	 *
	 * @param entriesPaths the entries paths
	 * @param listView the list view
	 * @param handler the handler
	 */
	public void moveEntries(ArrayList entriesPaths, UnZIPListView listView,
			Handler handler)
	{
		// 40 reports success and 41 that at least one rename failed. Later entries are still tried
		// after a failure.
		int i, fileOpResult = 40;
		int entriesCount = entriesPaths.size();
		File[] selectedEntries = new File[entriesCount];

		// convert the paths into files ...
		for (i = 0; i < entriesCount; i++)
		{
			selectedEntries[i] = new File((String) entriesPaths.get(i));
		}

		// references
		File sourceLocation = listView.file;
		File targetLocation; // as in file

		for (i = 0; i < entriesCount; i++)
		{
			targetLocation = listView.file;
			// If the view shows a file, entries move into that file's folder; otherwise they move
			// into the view's folder itself.
			if (targetLocation.isFile())
				targetLocation = new File(targetLocation.getParent() + "/"
						+ selectedEntries[i].getName());
			else
			{
				targetLocation = new File(targetLocation.getAbsoluteFile()
						+ "/" + selectedEntries[i].getName());
			}
			// renameTo returns false instead of throwing, for instance across file systems, so
			// failures show only through the result code.
			boolean ok = selectedEntries[i].renameTo(targetLocation);

			if (ok)
			{
				// A list refresh is posted to the handler once per successful move, so the view is
				// updated on the handler's thread.
				handler.post(new RefreshListTask(this, listView));
			}
			else
				fileOpResult = 41;
		}

		notifyListeners(fileOpResult);
	}

	/**
	 * Copy selected apps into the specified file manager's target path.
	 *
	 * @param apps the apps
	 * @param appsList the apps list
	 * @param path the path
	 * @param handler the handler
	 */
	public void copyAppsToSdcard(ArrayList apps, AppsListView appsList,
			String path, Handler handler)
	{
		// 60 reports success and 61 that at least one copy threw. The remaining apps are still
		// copied.
		int i, fileOpResult = 60;
		int entriesCount = apps.size();
		File[] selectedApps = new File[entriesCount];

		for (i = 0; i < entriesCount; i++)
		{
			selectedApps[i] = new File(((AppInfo) apps.get(i)).sourceDir);
		}
		File sdcard;

		// The leading slash is dropped so "/backup" gives "./sdcard/backup" rather than a doubled
		// slash. The path is relative to the working directory.
		String tmpPath = path.startsWith("/") ? path.substring(1) : path;
		File targetFolder = new File("./sdcard/" + tmpPath);
		// mkdir creates only the last level; missing parents are not created.
		if (!targetFolder.exists())
			targetFolder.mkdir();

		for (i = 0; i < entriesCount; i++)
		{
			sdcard = new File("./sdcard/" + tmpPath);
			if (sdcard.isFile())
				sdcard = sdcard.getParentFile();

			try
			{
				// A file source is copied under the app's name plus ".apk". A folder source is
				// copied whole.
				if (selectedApps[i].isDirectory())
					copyDirectory(selectedApps[i], sdcard);
				else if (selectedApps[i].isFile())
					copyFileAs(selectedApps[i], sdcard, ((AppInfo) apps.get(i)).name + ".apk");
			}
			catch (IOException ex)
			{
				fileOpResult = 61;
				Log.e("COPY MULTIPLE", ex.getMessage());
			}
		}

		notifyListeners(fileOpResult);
	}

	/**
	 * Gets the free space of SD-CARD in MB.
	 *
	 * @return the free sdcard space in MB, rounded to two decimals.
	 */
	public double getFreeStorageMb()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Same widening as for the total. E.g. 4096-byte blocks times 250,000 available blocks is
		// 1,024,000,000 bytes, or 976.5625 MB, returned as 976.56.
		double sdFreeSize = ((long) stat.getBlockSize())
				* ((long) stat.getAvailableBlocks()) / 1048576.0;
		return Double.valueOf(sizeFormat.format(sdFreeSize));
	}

	/**
	 * Gets the file's icon using it's type.
	 *
	 * @param file the file
	 * @param res the res
	 * @return the icon's resource reference
	 */
	public int getFileIconResource(File file, Resources res)
	{
		String name;
		int fileType = 0;
		// Same exact-path test as in getFileBitmap.
		if (file.isDirectory() && file.getAbsolutePath().equals("/./sdcard"))
		{
			fileType = R.drawable.sdcard_folder;
		}
		else if (file.isDirectory())
		{
			fileType = R.drawable.folder;
		}
		else if (file.isFile())
		{
			name = file.getName().toLowerCase();

			// Determine the file type icon.
			if (name.endsWith(".tgz") || name.endsWith(".gz"))
			{
				fileType = R.drawable.type_gzip;
			}
			else if (name.endsWith(".rar") || name.endsWith(".zip"))
			{
				fileType = R.drawable.type_zip;
			}
			else if (name.endsWith(".jar"))
			{
				fileType = R.drawable.type_jar;
			}
			else if (name.endsWith(".apk"))
			{
				fileType = R.drawable.type_apk;
			}
			else if (name.endsWith(".htm") || name.endsWith(".html"))
			{
				fileType = R.drawable.type_html;
			}
			else if (name.endsWith(".mp3") || name.endsWith(".ogg")
					|| name.endsWith(".wav"))
			{
				fileType = R.drawable.type_audio;
			}
			else if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".gif") || name.endsWith(".bmp"))
			{
				fileType = R.drawable.type_image;
			}
			else if (name.endsWith(".txt"))
			{
				fileType = R.drawable.type_text;
			}
			else if (name.endsWith(".doc") || name.endsWith(".docx"))
			{
				fileType = R.drawable.type_doc;
			}
			else if (name.endsWith(".pdf"))
			{
				fileType = R.drawable.type_pdf;
			}
			else if (name.endsWith(".odt"))
			{
				fileType = R.drawable.type_odt;
			}
			else if (name.endsWith(".log"))
			{
				fileType = R.drawable.type_log;
			}
			else if (name.endsWith(".java") || name.endsWith(".class"))
			{
				fileType = R.drawable.type_source;
			}
			else if (name.endsWith(".ttf"))
			{
				fileType = R.drawable.type_font;
			}
			else if (name.endsWith(".xls"))
			{
				fileType = R.drawable.type_xls;
			}
			else if (name.endsWith(".mov") || name.endsWith(".3gpp")
					|| name.endsWith(".avi") || name.endsWith(".divx")
					|| name.endsWith(".flv") || name.endsWith(".m4v")
					|| name.endsWith(".moov") || name.endsWith(".movie")
					|| name.endsWith(".mpeg") || name.endsWith(".mpg")
					|| name.endsWith(".mpe") || name.endsWith(".mpa")
					|| name.endsWith(".wob") || name.endsWith(".wmv")
					|| name.endsWith(".mp4") || name.endsWith(".qt"))
			{
				fileType = R.drawable.type_video;
			}
			else if (name.endsWith(".tar"))
			{
				fileType = R.drawable.type_tar;
			}
			else
				fileType = R.drawable.file;
		}

		// A path that is neither a folder nor a file returns 0.
		return fileType;
	}

	/**
	 * Compute the file count of a folder by recursively retrieving all it's entry files.
	 *
	 * @param folder the folder
	 * @param initiateFolder the initiate folder
	 * @return the file count of the entire file entries of that folder.
	 */
	public long computeFileCount(File folder, boolean initiateFolder)
	{
		long fileCount = 0;

		// Only fileCountVisits is reset here. this.fileCount is a high-water mark that keeps its
		// value from earlier walks, so a caller wanting a fresh figure has to clear it.
		if (initiateFolder)
			fileCountVisits = 0;

		fileCountVisits++;
		if (!folder.exists())
		{
			throw new IllegalArgumentException(folder
					+ " does not exist");
		}
		// The folder is not checked with isDirectory. A plain file lists as null and yields 0,
		// leaving fileCountVisits raised by one.
		File[] files = folder.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				// Recursively drill down to the next level ...
				File file = files[i];
				if (file.isDirectory())
				{
					fileCount += computeFileCount(file, false);
					// keep the largest count reached so far
					if (fileCount > this.fileCount)
						this.fileCount = fileCount;
				}
				else
				{
					// Only files are counted; sub-folders add their own file counts but not
					// themselves. E.g. a folder with two files and one sub-folder holding three
					// files gives 5.
					fileCount++;
					if (fileCount > this.fileCount)
						this.fileCount = fileCount;
				}
			}
			fileCountVisits--;
			// done with summation - the whole folders + files
			return fileCount;
		}

		// The folder could not be listed.
		return 0;
	}

	/**
	 * Gets the mime type of a specified file type.
	 *
	 * @param url the url
	 * @return the mime type for that particular file format.
	 */
	public String getMimeType(String url)
	{
		String type = "*/*";

		String lower = url.toLowerCase();
		if (lower.endsWith(".pdf"))
			type = "application/pdf";
		else if (lower.endsWith(".zip"))
			type = "application/zip";
		else if (lower.endsWith(".gz") || lower.endsWith(".tgz")
				|| lower.endsWith(".gzip"))
			type = "application/x-gzip";
		else if (lower.endsWith(".tar"))
			type = "application/x-tar";
		else if (lower.endsWith(".rar"))
			type = "application/x-rar-compressed";
		else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				|| lower.endsWith(".jpe"))
			type = "image/jpeg";
		else if (lower.endsWith(".png"))
			type = "image/png";
		else if (lower.endsWith(".gif"))
			type = "image/gif";
		else if (lower.endsWith(".mp3"))
			type = "audio/mpeg";
		else if (lower.endsWith(".ogg"))
			type = "application/ogg";
		else if (lower.endsWith(".swf"))
			type = "application/x-shockwave-flash";
		else if (lower.endsWith(".dtd"))
			type = "application/xml-dtd";
		else if (lower.endsWith(".ram") || lower.endsWith(".rm"))
			type = "audio/vnd.rn-realaudio";
		else if (lower.endsWith(".wav"))
			type = "audio/x-wav";
		else if (lower.endsWith(".css"))
			type = "text/css";
		else if (lower.endsWith(".html") || lower.endsWith(".htm")
				|| lower.endsWith(".stm"))
			type = "text/html";
		else if (lower.endsWith(".txt"))
			type = "text/plain";
		else if (lower.endsWith(".csv"))
			type = "text/csv";
		else if (lower.endsWith(".xml"))
			type = "text/xml";
		else if (lower.endsWith(".mp4"))
			type = "video/mp4";
		else if (lower.endsWith(".mpg") || lower.endsWith(".mpeg")
				|| lower.endsWith(".mpe") || lower.endsWith(".mpa"))
			type = "video/mpeg";
		else if (lower.endsWith(".mov") || lower.endsWith(".qt"))
			type = "video/quicktime";
		else if (lower.endsWith(".wmv"))
			type = "video/x-ms-wmv";
		else if (lower.endsWith(".xls") || lower.endsWith(".xla")
				|| lower.endsWith(".xlc") || lower.endsWith(".xlm")
				|| lower.endsWith(".xlt") || lower.endsWith(".xlw"))
			type = "application/vnd.ms-excel";
		else if (lower.endsWith(".doc") || lower.endsWith(".dot")
				|| lower.endsWith(".docx"))
			type = "application/msword";
		else if (lower.endsWith(".ppt") || lower.endsWith(".pps")
				|| lower.endsWith(".pot"))
			type = "application/vnd.ms-powerpoint";
		else if (lower.endsWith(".latex"))
			type = "application/x-latex";
		else
			type = "*/*";

		return type;
	}

	/**
	 * Removes the a file manager listener after a specific file operation is complete.
	 *
	 * @param listener            the listener
	 */
	public void removeListener(FileManagerListener listener)
	{
		// Removes one occurrence; nothing happens if the listener was never added.
		listeners.remove(listener);
	}

	/**
	 * Copy all selected files to the folder.
	 *
	 * @param entriesPaths the entries paths
	 * @param listView the list view
	 * @param handler the handler
	 */
	public void copyEntriesToView(ArrayList entriesPaths,
			UnZIPListView listView, Handler handler)
	{
		// Result codes as in copyAppsToSdcard: 60, or 61 if any entry threw. The remaining entries
		// are still copied.
		int i, fileOpResult = 60;
		int entriesCount = entriesPaths.size();
		File[] selectedEntries = new File[entriesCount];

		// convert the paths into files ...
		for (i = 0; i < entriesCount; i++)
		{
			selectedEntries[i] = new File((String) entriesPaths.get(i));
		}

		File targetFolder = listView.file;

		for (i = 0; i < entriesCount; i++)
		{
			targetFolder = listView.file;
			// When the view shows a file, copies go into its parent folder.
			if (targetFolder.isFile())
				targetFolder = targetFolder.getParentFile();

			try
			{
				// copy as needed.
				if (selectedEntries[i].isDirectory())
					copyDirectory(selectedEntries[i], targetFolder);
				else if (selectedEntries[i].isFile())
					copyFile(selectedEntries[i], targetFolder);

			}
			catch (IOException ex)
			{
				fileOpResult = 61;
			}
		}

		notifyListeners(fileOpResult);
	}
}
