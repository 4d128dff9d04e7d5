package com.garbetec.listener;

/**
 * Told when a FileManagerApp file operation ends, with its result code.
 */
public interface FileManagerListener {
	void fileManagerResult(int result);
}
