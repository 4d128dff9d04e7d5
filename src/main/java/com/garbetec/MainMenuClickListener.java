/*
 * Maps taps on the main archive menu to MainView actions. In the SD card folder, items 0 to 3
 * unzip, enter the unzip selection state, view the ZIP archive and open file dialog 2. Elsewhere
 * only items 0 and 1 apply.
 */
package com.garbetec;

import android.content.DialogInterface;

import com.garbetec.archive.ViewState;

class MainMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	MainMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		if (parent.unzipView.isSDCardFolder()) {

			if (which == 0) {

				parent.startUnzip();

			} else if (which == 1) {

				// The unzip selection state is entered only from neutral, so a tap during another
				// mode changes nothing.
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.setUnzipState();
				}

			} else if (which == 2) {
				parent.viewZipArchive();
			} else if (which == 3) {
				parent.fileDialogs(2);
			}
		} else {
			if (which == 0) {
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.setUnzipState();
				}
			} else if (which == 1) {
				parent.fileDialogs(2);
			}
		}

	}

}
