/*
 * Stand-in for the 7z port's SevenZipArchive that the app named and did not ship: a small adapter
 * handing on to commons-compress SevenZFile (with xz for LZMA/LZMA2).
 */
package com.garbetec.lzma.sevenzip.archive.format;

import com.garbetec.lzma.sevenzip.ExtractCallback;
import com.garbetec.lzma.sevenzip.SeekableFile;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SevenZipArchive {

	private SevenZFile file;

	private final ArrayList<SevenZArchiveEntry> entries = new ArrayList<SevenZArchiveEntry>();

	/** Reads the archive's headers; the file's channel is closed with the SeekableFile. */
	public void open(SeekableFile in) throws IOException {
		file = new SevenZFile(in.getChannel(), new File(in.path).getName());
		for (SevenZArchiveEntry e : file.getEntries()) {
			entries.add(e);
		}
	}

	public int getEntryCount() {
		return entries.size();
	}

	public SevenZArchiveEntry getEntry(int index) {
		return entries.get(index);
	}

	/** The name for an entry stored without one: the archive's name less its extension. */
	public String getDefaultName() {
		return file.getDefaultName();
	}

	/**
	 * Extracts the entries whose indices are the first count values of indices, through the
	 * callback; testMode 0 writes them, any other value only reads them through.
	 */
	public void extract(int[] indices, int count, int testMode, ExtractCallback callback) throws IOException {
		final int[] wanted = Arrays.copyOf(indices, count);
		Arrays.sort(wanted);
		SevenZArchiveEntry entry;
		for (int i = 0; (entry = file.getNextEntry()) != null; i++) {
			if (Arrays.binarySearch(wanted, i) >= 0) {
				callback.extractEntry(entry, file.getInputStream(entry), testMode != 0);
			}
		}
	}
}
