package com.garbetec.listener;

/**
 * Told when TarArchive has packed a .tar.
 */
public interface TarPackListener {
	void packTarResult(boolean result);
}
