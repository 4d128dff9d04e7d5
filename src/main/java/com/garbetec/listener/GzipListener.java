package com.garbetec.listener;

/**
 * Told when GzipArchive has unpacked a .gz file.
 */
public interface GzipListener {
	void unpackGZipResult(boolean result);
}
