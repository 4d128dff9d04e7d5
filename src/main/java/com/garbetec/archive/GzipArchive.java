/*
 * Compresses one file to gzip and decompresses one .gz file, and each operation reports a boolean
 * to its own listener list on the calling thread. Both operations pick a free output name by
 * adding a (n) suffix before the first dot of the file name. Both add every copied chunk to
 * ArchiveProgress.bytesDone without resetting it. unpackGzip writes beside the source, or in
 * outDir, under the source name minus its last extension. packGzip writes to the exact path passed
 * as outDir. sourcePath and targetPath record the last call, and targetPath ends up holding the
 * free name that was chosen.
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
import com.garbetec.listener.GzipListener;
import com.garbetec.listener.GzipPackListener;
import org.apache.commons.compress.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipArchive {
	
	/**
	 * Listeners for unpackGzip only; pack results go to packListeners.
	 */
	private ArrayList unpackListeners = new ArrayList(1);
	private ArrayList packListeners = new ArrayList(1);
	public String sourcePath;
	public String targetPath;
	
	//Callback method
	private void notifyUnpackResult(boolean res) {
		Iterator itr = unpackListeners.iterator();
		while (itr.hasNext()) {
			((GzipListener) itr.next()).unpackGZipResult(res);
		}
	}
	
	private void notifyPackResult(boolean res) {
		Iterator itr = packListeners.iterator();
		while (itr.hasNext()) {
			((GzipPackListener) itr.next()).packGZipResult(res);
		}
	}
	
	//Shows a notification that opens MainView
	public void showNotification(Resources r, Context c, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.type_zip;
        CharSequence tickerText =  r.getText(R.string.app_name);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        
        Intent notificationIntent = new Intent(c, MainView.class);
        PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(c, title, message, contentIntent);
       
        // A fixed id, so a new notification replaces the previous one posted under id 1.
        final int NOTIFICATION_ID = 1;
        notificationManager.notify(NOTIFICATION_ID, notification);
	}

	
	public void addPackListener(GzipPackListener l) {
		packListeners.add(l);
	}
	
	public void addUnpackListener(GzipListener listen) {
		unpackListeners.add(listen);
	}
	
	public void unpackGzip(String source, String outDir) {
		boolean result = false;
		FileInputStream fileInputStream = null;
		OutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(source);
			final GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
			
			// For "/sd/log.txt.gz" this gives "/sd/log.txt". A source with no dot makes substring
			// throw, and that exception is not caught here.
			String tmp = source.substring(0, source.lastIndexOf("."));
			targetPath = tmp;
			
			File file = new File(targetPath);
			
			// Only the file name is kept when outDir is given, so "/sd/log.txt" becomes outDir +
			// "/log.txt".
			if (outDir != null) {
				file = new File(outDir + "/" + file.getName());
				targetPath = file.getAbsolutePath();
			}
			
            int c = 1;	
			// pick a free name of the form name(n).ext
			while (file.exists()) {
            	tmp = targetPath;
				// The number goes before the first dot of the file name, or at its end.
				final int dot = (tmp + ".").indexOf(".", tmp.lastIndexOf("/") + 2);
				tmp = tmp.substring(0, dot);
				// A trailing (n) is continued rather than stacked: a taken "/sd/log(3).txt" leads
				// to "/sd/log(4).txt".
				if (tmp.matches(".*\\(\\d{1,9}\\)")) {
					c = Integer.parseInt(tmp.substring(tmp.lastIndexOf("(")+1, tmp.lastIndexOf(")")));
					c++;
					tmp = tmp.substring(0, tmp.lastIndexOf("("));
				}
				
				targetPath = tmp + "(" + c + ")" + targetPath.substring(dot);
            	file = new File(targetPath);
				c++;
			}
            
			fileOutputStream = new FileOutputStream(targetPath);

            int n;
            byte[] buf = new byte[4096];
            //get the decompressed data
            while ((n = gzipInputStream.read(buf)) > 0) {
            	fileOutputStream.write(buf, 0, n);
            	
            	// Counts decompressed bytes, so the total can exceed the .gz file size.
            	// ArchiveProgress is not reset here, so the count adds to whatever earlier work
            	// left in it.
            	ArchiveProgress.bytesDone += n;
            }
            
            //close the input and output stream to gzip file
            try {
            	gzipInputStream.close();
            } catch (IOException e) {
           }
            result = true;
            try {
            	fileOutputStream.close();
            } catch (IOException e) {
            }		
		} catch (IOException e) {
			// Listeners get false before the finally block closes the streams.
			notifyUnpackResult(result);
			return;
		} finally {
			IOUtils.closeQuietly(fileInputStream);
			IOUtils.closeQuietly(fileOutputStream);
		}
		notifyUnpackResult(result);
		
	}
	
	public void removePackListener(GzipPackListener l) {
		packListeners.remove(l);
	}
	
	/**
	 * outDir is the full target file path, not a directory: the gzip data is written to that path
	 * directly, and no .gz is added here.
	 */
	public void packGzip(String source, String outDir) {
		sourcePath = source;
		targetPath = outDir;
		
		boolean result = false;
		GZIPOutputStream gzipOutputStream = null;
		FileInputStream fileInputStream = null;
		try {
			
			File file = new File(targetPath);
            int c = 1;	
			// pick a free name of the form name(n).ext
			while (file.exists()) {
            	String tmp = targetPath;
				// The number goes before the first dot of the file name, or at its end.
				final int dot = (tmp + ".").indexOf(".", tmp.lastIndexOf("/") + 2);
				tmp = tmp.substring(0, dot);
				if (tmp.matches(".*\\(\\d{1,9}\\)")) {
					c = Integer.parseInt(tmp.substring(tmp.lastIndexOf("(")+1, tmp.lastIndexOf(")")));
					c++;
					tmp = tmp.substring(0, tmp.lastIndexOf("("));
				}
				
				targetPath = tmp + "(" + c + ")" + targetPath.substring(dot);
            	file = new File(targetPath);
				c++;
			}
            
			// The target file is created before the source is opened. A missing source therefore
			// leaves a short file at targetPath and reports false.
			gzipOutputStream = new GZIPOutputStream(new FileOutputStream(targetPath));
			fileInputStream = new FileInputStream(source);
			
			int n; 
            byte[] buf = new byte[4096]; 
            while ((n = fileInputStream.read(buf)) > 0) { 
            	gzipOutputStream.write(buf, 0, n);
            	// Counts source bytes read, not compressed bytes written.
            	ArchiveProgress.bytesDone += n;
           }
            //close the input and output stream to Gzip file
            fileInputStream.close(); 
            // finish writes the gzip trailer before close. result becomes true only after both
            // calls succeed.
            gzipOutputStream.finish();
            gzipOutputStream.close();
            result = true;
            
		} catch (IOException e) {
			e.getMessage();
			result = false;
		} finally {
			IOUtils.closeQuietly(fileInputStream);
			IOUtils.closeQuietly(gzipOutputStream);
		}
	// Pack listeners are called after the finally block, so both streams are already closed.
	notifyPackResult(result);
	}
	
	public void removeUnpackListener(GzipListener listen) {
		unpackListeners.remove(listen);
	}
}
