package com.garbetec.listener;

/**
 * Told when ArchiveJob has packed a zip: 10 ok, 11 error.
 */
public interface ArchiveListener {
	void zipActionResult(int result);
}
