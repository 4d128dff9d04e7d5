/*
 * Plain holder pairing a file with its name, size and kind.
 */
package com.garbetec.archive;

import java.io.File;

public class ArchiveEntryInfo {
	
	public File file;
	
	public String name;
	
	public int size;
	
	public int kind;

}
