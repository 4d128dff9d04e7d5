/*
 * Shows the loaded file contents in the text activity's view. TextFileLoader posts it through the
 * activity's handler.
 */
package com.garbetec;

class ShowTextRunnable implements Runnable {

	private final StringBuffer strBuf;

	final TextFileLoader loader;

	ShowTextRunnable(final TextFileLoader loader, final StringBuffer strBuf) {
		this.loader = loader;
		this.strBuf = strBuf;
	}

	@Override
	public void run() {
		loader.activity.textView.setText(strBuf);
	}
}
