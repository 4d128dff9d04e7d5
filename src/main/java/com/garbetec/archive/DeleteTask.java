package com.garbetec.archive;

import com.garbetec.MainView;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes each listed path, then refreshes the view and shows 30 if everything went, or 31 if
 * anything failed.
 */
class DeleteTask implements Runnable {
	/**
	 * Owner that is told the result
	 */
	final FileManagerApp app;

	/**
	 * List of paths (String) to delete
	 */
	private final ArrayList paths;
	
	/**
	 * View
	 */
	private final MainView view;

	/** 30 - all deleted, 31 - something could not be deleted */
	int result;
	
	/**
	 * Constructor
	 * @param app - owner
	 * @param paths - paths
	 * @param view - view to refresh
	 */
	DeleteTask(final FileManagerApp app, final ArrayList paths, final MainView view) {
		this.app = app;
		this.paths = paths;
		this.view = view;
		result = 30;
	}
	
	/**
	 * Children are deleted before their directory, because File.delete fails on a non-empty
	 * directory. Deletion stops at the first failure. A directory that cannot be listed is only
	 * deleted if it is empty; otherwise its delete fails.
	 */
	private boolean deleteRecursively(File f) {
		if (f.isDirectory()) {
			String[] entries = f.list();
			
			for (int i=0; entries != null && i<entries.length; i++) {
				if (!deleteRecursively(new File(f, entries[i]))) {
					return false;
				}
			}
		}
		return f.delete();
	}

	@Override
	public void run() {
		int count = paths.size();
		for (int i=0; i<count; i++) {
			File currentFile = new File((String) paths.get(i));

			if (currentFile.isFile()) {
				if (!currentFile.delete()) {
					result = 31;
				}
			} else {
				// A path that is not a plain file goes this way, including one that does not
				// exist. Its delete then fails and gives 31.
				if (!deleteRecursively(currentFile)) {
					result = 31;
				}
			}
		}
		
		// The refresh is posted to the view's handler. The listeners are told from this thread.
		view.handler.post(new RefreshViewTask(this, this.view));
		
		app.notifyListeners(result);
	}
}
