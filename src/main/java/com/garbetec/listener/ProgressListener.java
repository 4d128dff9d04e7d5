package com.garbetec.listener;

/**
 * Told when TarArchive has packed a .tar.
 */
public interface ProgressListener {
	void packTarResult(boolean result);
}
