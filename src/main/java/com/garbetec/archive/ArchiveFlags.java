/*
 * Holds one global switch, openedFromIntent, shared as a static flag.
 */
package com.garbetec.archive;

public class ArchiveFlags {
	
	public static boolean openedFromIntent = false;
	
	public ArchiveFlags() {}

}
