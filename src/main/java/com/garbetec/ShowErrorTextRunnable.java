/*
 * Replaces the text activity's content with the read error string after loading fails.
 */
package com.garbetec;

class ShowErrorTextRunnable implements Runnable {

	final TextFileLoader loader;

	ShowErrorTextRunnable(final TextFileLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.textView.setText(R.string.read_error);
	}

}
