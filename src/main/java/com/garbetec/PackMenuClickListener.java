/*
 * Turns a choice in the pack menu into a multi-select mode on MainView. Each handled item shows a
 * hint toast, sets viewState, pushes it on viewStateStack and shows the selection list. The OK
 * button handler later reads that state to act. Items 0 and 1 start plain and encrypted ZIP
 * packing, 2 delete, 3 move, 4 copy and 6 send. Any other index changes nothing.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garbetec.archive.ViewState;

class PackMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	PackMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		if (which == 0) {

			parent.showToastResource(R.string.select_to_pack, Toast.LENGTH_LONG);
			parent.viewState = ViewState.PACK_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			//OK button take different values depending on what is being done
			parent.primaryButton.setText(R.string.pack);
			parent.showPackList();
		}

		// This is a separate if, not an else branch, so after item 0 the chain below is still
		// tested. It matches nothing, since which stays 0.
		if (which == 1) {

			parent.showToastResource(R.string.select_to_pack, Toast.LENGTH_LONG);
			parent.viewState = ViewState.PACK_ENCRY_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(R.string.pack);

			parent.showPackList();

		} else if (which == 2) {

			parent.showToastResource(R.string.select_to_delete, Toast.LENGTH_LONG);

			parent.viewState = ViewState.DELETE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(R.string.delete_file);
			parent.showPackList();

		} else if (which == 3) {

			//Move
			parent.showToastResource(R.string.select_to_move, Toast.LENGTH_LONG);

			parent.viewState = ViewState.MOVE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(R.string.move_file);

			parent.showPackList();
		} else if (which == 6) {
			//Send multiple files

			parent.showToastResource(R.string.select_to_send, Toast.LENGTH_LONG);

			// Send leaves primaryButton's text as it was and shows a notice after the list
			// appears.
			parent.viewState = ViewState.SEND_MULTIPLE_STATE;
			parent.viewStateStack.push(parent.viewState);
			parent.showPackList();

			parent.showNotice();

		} else if (which == 4) {
			//Copy multiple
			parent.showToastResource(R.string.select_to_copy, Toast.LENGTH_LONG);

			parent.viewState = ViewState.COPY_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			// Copy sets a literal label here rather than a string resource.
			parent.primaryButton.setText("  \u786e\u5b9a  ");

			parent.showPackList();
		}
	}
}
