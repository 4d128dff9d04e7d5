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

			parent.showToast(2131165321, 1);
			// Each mode pushes its state so OkButtonClickListener can dispatch on it, then shows
			// the multi-select view.
			parent.viewState = ViewState.PACK_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			//OK button take different values depending on what is being done
			parent.packOkBtn.setText(2131165195);
			parent.showMultiSelectView();
		}

		if (which == 1) {

			parent.showToast(2131165321, 1);
			parent.viewState = ViewState.PACK_ENCRY_ZIP_STATE;
			parent.viewStateStack.push(parent.viewState);
			parent.packOkBtn.setText(2131165195);

			parent.showMultiSelectView();

		} else if (which == 2) {

			parent.showToast(2131165322, 1);

			parent.viewState = ViewState.DELETE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.packOkBtn.setText(2131165250);
			parent.showMultiSelectView();

		} else if (which == 3) {

			//Move
			parent.showToast(2131165323, 1);

			parent.viewState = ViewState.MOVE_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.packOkBtn.setText(2131165284);

			parent.showMultiSelectView();
		} else if (which == 6) {
			//Send multiple files

			parent.showToast(2131165375, 1);

			parent.viewState = ViewState.SEND_MULTIPLE_STATE;
			parent.viewStateStack.push(parent.viewState);
			// Send leaves the OK label unchanged and prepares the send right after showing the
			// list.
			parent.showMultiSelectView();

			parent.prepareSendMultiple();

		} else if (which == 4) {
			//Copy multiple
			parent.showToast(2131165324, 1);

			parent.viewState = ViewState.COPY_MULTIPLE;
			parent.viewStateStack.push(parent.viewState);
			parent.packOkBtn.setText("  \u786e\u5b9a  ");

			parent.showMultiSelectView();
		}
	}
}
