package com.garbetec;

import android.content.DialogInterface;

import com.garbetec.archive.ViewState;

class PackMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	PackMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// 0 is tested by its own if, so the chain below handles 1 to 4 and 6. Index 5 does
		// nothing.
		if (which == 0) {

			parent.showToastResource(2131165321, 1);
			// Each mode pushes its state so OkButtonClickListener can dispatch on it, then shows
			// the multi-select view.
			parent.viewState = ViewState.PACK_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			//OK button take different values depending on what is being done
			parent.primaryButton.setText(2131165195);
			parent.showPackList();
		}

		if (which == 1) {

			parent.showToastResource(2131165321, 1);
			parent.viewState = ViewState.PACK_ENCRY_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(2131165195);

			parent.showPackList();

		} else if (which == 2) {

			parent.showToastResource(2131165322, 1);

			parent.viewState = ViewState.DELETE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(2131165250);
			parent.showPackList();

		} else if (which == 3) {

			//Move
			parent.showToastResource(2131165323, 1);

			parent.viewState = ViewState.MOVE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText(2131165284);

			parent.showPackList();
		} else if (which == 6) {
			//Send multiple files

			parent.showToastResource(2131165375, 1);

			parent.viewState = ViewState.SEND_MULTIPLE_STATE;
			parent.viewStateStack.push(parent.viewState);
			// Send leaves the OK label unchanged and prepares the send right after showing the
			// list.
			parent.showPackList();

			parent.showNotice();

		} else if (which == 4) {
			//Copy multiple
			parent.showToastResource(2131165324, 1);

			parent.viewState = ViewState.COPY_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.primaryButton.setText("  \u786e\u5b9a  ");

			parent.showPackList();
		}
	}
}
