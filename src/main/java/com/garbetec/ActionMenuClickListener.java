/*
 * Maps a choice in the action menu dialog to a MainView action, using the item index. When
 * unzipView reports an SD card folder, the five entries are: 0 asks the system to open the source
 * file as an Android package, 1 views it as a zip archive, 2 opens file dialog 2, 3 shares it and
 * 4 shows its properties. Otherwise only indexes 0 (file dialog 2) and 1 (properties) exist.
 */
package com.garbetec;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garbetec.archive.ViewState;

class ActionMenuClickListener implements DialogInterface.OnClickListener {

    final MainView view;

    ActionMenuClickListener(MainView mainView) {
        view = mainView;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (view.unzipView.isSDCardFolder()) {
            if (which == 0) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The path is turned into a file URI, and if no activity handles the package type,
                // the catch shows a toast instead.
                intent.setDataAndType(Uri.parse("file://" + view.unzipView.getUNZIPSourceFilePath()), "application/vnd.android.package-archive");
                try {
                    view.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    view.showToastResource(R.string.apk_cant_install, Toast.LENGTH_LONG);
                }
            } else if (which == 1) {
                view.viewZipArchive();
            } else if (which == 2) {
                // File dialog 2 opens only from the neutral state, and the choice is ignored in
                // any other state.
                if (view.viewState == ViewState.NEUTRAL_STATE) {
                    view.fileDialogs(2);
                }
            } else if (which == 3) {
                view.shareFile();
            } else if (which == 4) {
                view.showFileProperties(view.unzipView.position);
            }
        } else if (which == 0) {
            if (view.viewState == ViewState.NEUTRAL_STATE) {
                view.fileDialogs(2);
            }
        } else if (which == 1) {
            view.showFileProperties(view.unzipView.position);
        }
    }
}
