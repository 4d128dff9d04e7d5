/*
 * Starts gzip compression of the file or folder selected in unzipView. It makes a GzipArchive with
 * mainView as pack listener, switches to the gzip state and pushes it on the state stack, and
 * shows a progress dialog. It then resets the shared ArchiveProgress figures and fills in the
 * total size before packGzip runs.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.GzipArchive;
import com.garbetec.archive.ViewState;

import java.io.File;

class GzipStartRunnable implements Runnable {
    final MainView view;

    GzipStartRunnable(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        String absolutePath = this.view.unzipView.getSelectedFile().getAbsolutePath();
        // The target sits next to the source with .gz appended, e.g. /sdcard/a.txt becomes
        // /sdcard/a.txt.gz.
        String targetPath = absolutePath + ".gz";
        this.view.gzipArchive = new GzipArchive();
        this.view.gzipArchive.addPackListener(this.view.mainView);
        this.view.viewState = ViewState.PACK_GZIP_STATE;
        this.view.viewStateStack.push(this.view.viewState);
        String title = this.view.getResources().getString(R.string.gzipOperation);
        this.view.showProgressDialog(title);
        ArchiveProgress.reset();
        File file = new File(absolutePath);
        if (file.isFile()) {
            // totalSize is added to rather than set, so it builds on the value left by reset().
            ArchiveProgress.totalSize += file.length();
        } else {
            ArchiveProgress.totalSize += FileManagerApp.getDirectorySize(file);
        }
        try {
            // percent holds the size that makes up one percent, e.g. a total of 2500 gives 25.
            ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
        } catch (ArithmeticException e) {
            ArchiveProgress.percent = 1.0d;
        }
        this.view.gzipArchive.packGzip(absolutePath, targetPath);
    }
}
