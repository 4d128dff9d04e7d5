package com.garbetec.listener;

/**
 * Told when TarArchive has unpacked a .tar.
 */
public interface TarUntarListener {
	void untarResult(boolean result);
}
