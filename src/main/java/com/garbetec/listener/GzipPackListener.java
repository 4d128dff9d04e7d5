package com.garbetec.listener;

/**
 * Told when GzipArchive has packed a file into .gz.
 */
public interface GzipPackListener {
	void packGZipResult(boolean result);
}
