package com.garbetec.listener;

/**
 * Told when RarExtractor has listed or extracted a rar archive.
 */
public interface RarListener {
	void unrarResult(boolean result);
}
