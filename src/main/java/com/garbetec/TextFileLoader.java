/*
 * Reads a whole text file into memory off the UI thread, then hands the text or an error to the
 * activity's handler for display.
 */
package com.garbetec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class TextFileLoader implements Runnable {

	private final String filePath;

	final TextActivity activity;

	TextFileLoader(final TextActivity activity, final String path) {
		this.activity = activity;
		this.filePath = path;
	}

	@Override
	public void run() {

		final StringBuffer strBuf = new StringBuffer();

		boolean loaded = true;

		try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {

			// Each read fills at most 1024 chars, and only count of them are appended, so a short
			// last chunk of, for example, 300 chars adds no stale data.
			final char[] chars = new char[1024];

			int count;

			while ((count = reader.read(chars)) != -1) {
				strBuf.append(chars, 0, count);
			}
		} catch (IOException e) {
			loaded = false;
		} finally {

			// Posting from finally sends either the text or the error message. Any IOException,
			// including failure to open, picks the error.
			if (loaded) {
				activity.handler.post(new ShowTextRunnable(this, strBuf));
			} else {
				activity.handler.post(new ShowErrorTextRunnable(this));
			}
		}

	}

}
