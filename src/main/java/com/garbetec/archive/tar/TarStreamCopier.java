package com.garbetec.archive.tar;

import com.garbetec.archive.ArchiveProgress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one tar entry's data from a stream to another, adding each chunk to the shared progress
 * counter ArchiveProgress.bytesDone. The streams are left open.
 */
public class TarStreamCopier {

	public void copy(InputStream in, OutputStream out) throws IOException {
		int n;
		byte[] buf = new byte[4096];
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			ArchiveProgress.bytesDone += n;
		}
	}
}
