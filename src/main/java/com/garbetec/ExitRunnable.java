/*
 * Ends the whole application process with exit status zero whenever it runs.
 */
package com.garbetec;

class ExitRunnable implements Runnable {

	final MainView parent;

	ExitRunnable(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		System.exit(0);
	}

}
