package com.garbetec.listener;

/**
 * Told when BZip2Archive has unpacked a .bz2 file.
 */
public interface BZip2Listener {
	void unpackBZipResult(boolean result);
}
