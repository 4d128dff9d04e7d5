/*
 * Stand-in for the 7z port's SeekableFile that the app named and did not ship: a small adapter,
 * a RandomAccessFile whose channel SevenZipArchive hands on to commons-compress SevenZFile.
 */
package com.garbetec.lzma.sevenzip;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class SeekableFile extends RandomAccessFile {

	public final String path;

	public SeekableFile(String path, String mode) throws FileNotFoundException {
		super(path, mode);
		this.path = path;
	}
}
