package com.garbetec.archive;

/**
 * Progress information
 *
 */
public class ArchiveProgress {
	
	/** Total size */
	public static long totalSize = 0;
	
	public static int fileCount = 0;
	
	public static float ratio = 0;
	
	/** How many bytes is cost on 1 percent*/
	public static double percent = 0;
	
	/** Bytes done */
	public static double bytesDone = 0;
	
	/**
	 * Zeroes every counter. extractRar and untar call this before filling totalSize.
	 */
	public static void reset() {
		totalSize = 0;
		fileCount = 0;
		ratio = 0;
		percent = 0;	
		bytesDone = 0;
	}

}
