package com.garbetec.listener;

/**
 * Told when ArchiveJob has extracted a zip: 0 ok, 1 error.
 */
public interface UnzipListener {
	void unzipResult(int result);
}
