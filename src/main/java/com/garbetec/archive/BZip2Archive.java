/*
 * Decompresses one .bz2 file into a file named after the source minus its last extension. The file
 * goes beside the source or into a given directory, and gets a numbered name when that file
 * already exists. The result is reported to the registered BZip2Listener objects on the calling
 * thread once the work ends, as true only when the copy finished. showNotification is separate
 * from decompression: it posts a system notification that opens MainView.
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
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import com.garbetec.listener.BZip2Listener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class BZip2Archive { 
	
	/**
	 * Registered BZip2Listener objects, called in the order added; a listener added twice is
	 * called twice.
	 */
	private ArrayList listeners = new ArrayList(1);
	/**
	 * Path of the output file chosen by the last decompressBzip2 call, including any (n) suffix.
	 * It is set before the copy starts, so it holds the chosen name even when the copy fails.
	 */
	public String outputPath;
	
	
	//Callback method
	private void notifyUnpackResult(boolean res) {
		Iterator itr = listeners.iterator();
		while (itr.hasNext()) {
			((BZip2Listener) itr.next()).unpackBZipResult(res);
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
       
        // Fixed id, so each call replaces the notification this app last posted under the same id.
        final int NOTIFICATION_ID = 1;
        notificationManager.notify(NOTIFICATION_ID, notification);
	}

	
	public void addListener(BZip2Listener l) {
		listeners.add(l);
	}
	
	public void decompressBzip2(String source, String outDir) {
        boolean result = false;
		FileInputStream fileInputStream = null;
		OutputStream bzipOutputStream = null;
		try {
			fileInputStream = new FileInputStream(source);
			final BZip2CompressorInputStream bzipInputStream = new BZip2CompressorInputStream(fileInputStream);
			
			// Drops the last extension, so "/sd/a.txt.bz2" gives "/sd/a.txt". A source with no dot
			// makes substring throw StringIndexOutOfBoundsException, which is not caught here.
			String tmp = source.substring(0, source.lastIndexOf("."));
			outputPath = tmp;
			
			File file = new File(tmp);
			
			if (outDir != null) {
				file = new File(outDir + "/" + file.getName());
				outputPath = file.getAbsolutePath();
			}
            int c = 1;	

			// pick a free name of the form name(n).ext
			while (file.exists()) {
            	tmp = outputPath;
				// The number goes before the first dot of the file name, or at its end.
				final int dot = (tmp + ".").indexOf(".", tmp.lastIndexOf("/") + 2);
				tmp = tmp.substring(0, dot);
				// An existing (n) suffix of up to nine digits is continued from its number. If
				// "/sd/notes(1).txt" also exists, the 1 is read back and "/sd/notes(2).txt" is
				// tried, not "/sd/notes(1)(1).txt".
				if (tmp.matches(".*\\(\\d{1,9}\\)")) {
					c = Integer.parseInt(tmp.substring(tmp.lastIndexOf("(")+1, tmp.lastIndexOf(")")));
					c++;
					tmp = tmp.substring(0, tmp.lastIndexOf("("));
				}
				
				outputPath = tmp + "(" + c + ")" + outputPath.substring(dot);
            	file = new File(outputPath);
				c++;
			}
			
			bzipOutputStream = new FileOutputStream(outputPath);

            int n;
            byte[] buf = new byte[4096];
            //get the decompressed data
            while ((n = bzipInputStream.read(buf)) > 0) {
            	bzipOutputStream.write(buf, 0, n);
            }
            
            //close the input and output streams
            try {
                bzipInputStream.close();
            } catch (IOException e) {
            }
            result = true;
            try {
                bzipOutputStream.close();
            } catch (IOException e) {
            }
		} catch (IOException e) {			
			// On any IOException the listeners get false, and this happens before the finally
			// block closes both streams.
			notifyUnpackResult(result);
			return;
		} finally {
			IOUtils.closeQuietly(fileInputStream);
			IOUtils.closeQuietly(bzipOutputStream);
		}
		notifyUnpackResult(result);
	}
	
	public void removeListener(BZip2Listener l) {
		listeners.remove(l);
	}
}
