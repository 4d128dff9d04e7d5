/*
 * Stand-in for the 7z port's ExtractCallback that the app named and did not ship: a small adapter
 * that writes the entries SevenZipArchive (commons-compress SevenZFile) hands it below the output
 * path.
 */
package com.garbetec.lzma.sevenzip;

import com.garbetec.lzma.sevenzip.archive.format.SevenZipArchive;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtractCallback {

	private String outputPath;

	private SevenZipArchive archive;

	public void setOutputPath(String path) {
		outputPath = path;
	}

	public void setArchive(SevenZipArchive archive) {
		this.archive = archive;
	}

	/**
	 * Writes one entry's data from in below the output path, or only reads it in test mode. An
	 * entry without a name (a single compressed stream) takes the archive's name less ".7z";
	 * a name that leads outside the output path is skipped.
	 */
	public void extractEntry(SevenZArchiveEntry entry, InputStream in, boolean test) throws IOException {
		final String name = entry.getName() != null ? entry.getName() : archive.getDefaultName();
		final File out = new File(outputPath, name);
		if (!out.getCanonicalPath().startsWith(new File(outputPath).getCanonicalPath() + File.separator)) {
			return;
		}
		if (entry.isDirectory()) {
			if (!test) {
				out.mkdirs();
			}
			return;
		}
		OutputStream os = null;
		if (!test) {
			out.getParentFile().mkdirs();
			os = new FileOutputStream(out);
		}
		int n;
		byte[] buf = new byte[4096];
		while ((n = in.read(buf)) > 0) {
			if (os != null) {
				os.write(buf, 0, n);
			}
		}
		if (os != null) {
			os.close();
		}
	}
}
