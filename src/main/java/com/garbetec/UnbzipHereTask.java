/*
 * Starts a bzip2 decompression of unzipView.unbzip_source for the bzip2 menu listener. A new
 * BZip2Archive is stored on the view, reports to mainView, and decompresses with a null
 * destination.
 */
package com.garbetec;

import com.garbetec.archive.BZip2Archive;
import com.garbetec.archive.ViewState;

class UnbzipHereTask implements Runnable {

	final Bzip2MenuClickListener parent;

	UnbzipHereTask(final Bzip2MenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		// UNBZIP_STATE is pushed before decompressing, so the OK button routes to confirmUnbzip.
		parent.parent.bzip2Archive = new BZip2Archive();
		// Registered before decompressBzip2 runs, so the job's result reaches mainView.
		parent.parent.bzip2Archive.addListener(parent.parent.mainView);
		//Assign bzip2 uncompression state to view state

		parent.parent.viewState = ViewState.UNBZIP_STATE;
		//Push to stack
		parent.parent.viewStateStack.push(parent.parent.viewState);
		//Decompress the archive
		parent.parent.bzip2Archive.decompressBzip2(
				parent.parent.unzipView.unbzip_source, null);

	}

}
