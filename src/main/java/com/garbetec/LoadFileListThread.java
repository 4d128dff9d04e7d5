package com.garbetec;

import android.graphics.BitmapFactory;

import com.garbetec.items.FileItem;
import com.garbetec.items.ItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class LoadFileListThread extends Thread {

	private final int delay;

	private final boolean refresh;

	private final String directory;

	final UnZIPListView listView;

	LoadFileListThread(final UnZIPListView listView, String directory,
					   final int delay, final boolean refresh) {
		super();
		this.listView = listView;
		this.directory = directory;
		this.delay = delay;
		this.refresh = refresh;
	}

	@Override
	public void run() {

		// The static flag lets only one loader work at a time. A thread that starts while it is
		// set does nothing at all. The flag is tested and set in one step.
		boolean load;
		synchronized (UnZIPListView.class) {
			load = !UnZIPListView.loadingFlag;
			UnZIPListView.loadingFlag = true;
		}

		if (load) {

			// An empty directory keeps the current fileList and only rebuilds the adapter.
			if (!directory.equals("")) {

				listView.fileList = listView.fileHelper.listFiles(directory);

			}

			try {
				// Waits delay ms before building items. The same delay is used for the refresh
				// post below.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			boolean flag = true;

			listView.itemAdapter = new ItemAdapter(listView.getContext());

			FileItem parentItem;

			final Iterator<File> it = ((ArrayList<File>) listView.fileList).iterator();

			while (it.hasNext()) {

				final File f = it.next();

				// Below the top level, only the first entry becomes an up item with a blank name.
				if (flag && listView.level != 0 && f.getParent() != null) {

					//First entry below the top level gets the "up" icon
					parentItem = new FileItem(
							BitmapFactory.decodeResource(listView.getResources(), R.drawable.up), " ",
							listView.fileHelper.formatFileSize(f), false);

					listView.itemAdapter.addItem(parentItem);

				} else {

					final FileItem fileItem = new FileItem(
							listView.fileHelper.getFileBitmap(f, listView.getResources()), f.getName(),
							listView.fileHelper.formatFileSize(f), false);
					listView.itemAdapter.addItem(fileItem);

				}

				flag = false;

			}

			// A view that is not attached yet runs both once it is.
			listView.post(new SetAdapterRunnable(this));
			listView.postDelayed(new RefreshListRunnable(this, refresh), delay);

			UnZIPListView.loadingFlag = false;

		}

	}

}
