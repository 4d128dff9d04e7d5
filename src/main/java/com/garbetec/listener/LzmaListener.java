package com.garbetec.listener;

/**
 * Told when SevenZipExtractor has extracted a 7z archive: 50 ok, 51 error.
 */
public interface LzmaListener {
	void lzmaActionResult(int result);
}
