/*
 * Zip packing writes through ZipOutputStream, with addEntry walking folders depth first. The
 * encrypted variant uses that plain zip as a staging file and rewrites each entry with AES through
 * ZipWriter. Plain extraction uses java.util.zip; extraction with a password uses winzipaes plus
 * commons-compress. Every entry path is checked against the destination before anything is
 * written. Each public pack or extract call ends by sending one result code to a snapshot of its
 * listener list.
 */
package com.garbetec.archive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.garbetec.MainView;
import com.garbetec.R;
import com.garbetec.archive.tar.TarStreamCopier;
import com.garbetec.listener.ArchiveListener;
import com.garbetec.listener.UnzipListener;
import com.garbetec.zip.ZipFileEntry;
import com.garbetec.zip.ZipReader;
import com.garbetec.zip.ZipWriter;

import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.impl.AESDecrypterJCA;
import de.idyl.winzipaes.impl.AESEncrypterJCA;
import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into zip archives, with or without a password (WinZip AES-256), and
 * extracts them. Packing reports 10 (ok) or 11 (error) to the archive listeners, extraction 0 (ok)
 * or 1 (error) to the progress listeners. The copied bytes are added to ArchiveProgress.bytesDone.
 */
public class ArchiveJob {

	/** The "zip_level" setting: "store", "speed" or "compression". */
	public static String compressionLevel = "compression";

	/**
	 * zipListeners holds ArchiveListener objects and unzipListeners holds UnzipListener objects,
	 * each filled through the matching addListener overload.
	 */
	private ArrayList zipListeners = new ArrayList(1);
	private ArrayList unzipListeners = new ArrayList(1);

	public ArchiveJob(View v, Handler h) {
		// Results reach the caller through its listeners, so neither argument is kept.
	}

	// Callback methods. They go over a copy, as a listener may remove itself when told.
	private void notifyZipResult(int res) {
		Iterator itr = new ArrayList(zipListeners).iterator();
		while (itr.hasNext()) {
			((ArchiveListener) itr.next()).zipActionResult(res);
		}
	}

	private void notifyUnzipResult(int res) {
		Iterator itr = new ArrayList(unzipListeners).iterator();
		while (itr.hasNext()) {
			((UnzipListener) itr.next()).unzipResult(res);
		}
	}

	// Shows a notification that opens MainView
	public void showNotification(Resources r, Context c, String title, String message) {
		// The caller's title is the first line and message the second; the fixed id 1 makes a
		// newer notice replace one still shown.
		NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.type_zip;
		CharSequence tickerText = r.getText(R.string.app_name);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(c, MainView.class);
		PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(c, title, message, contentIntent);

		final int NOTIFICATION_ID = 1;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	public void addListener(ArchiveListener l) {
		zipListeners.add(l);
	}

	public void addListener(UnzipListener l) {
		unzipListeners.add(l);
	}

	public void removeListener(UnzipListener l) {
		unzipListeners.remove(l);
	}

	/** The Deflater level for compressionLevel: store 0, speed 1, compression 9. */
	private static int level() {
		if ("store".equals(compressionLevel)) {
			return Deflater.NO_COMPRESSION;
		} else if ("speed".equals(compressionLevel)) {
			return Deflater.BEST_SPEED;
		} else if ("compression".equals(compressionLevel)) {
			return Deflater.BEST_COMPRESSION;
		}
		// Any other value, null included, falls through to DEFAULT_COMPRESSION, since the equals
		// calls are made on the constants.
		return Deflater.DEFAULT_COMPRESSION;
	}

	/** True when f lies below baseDir, so an entry such as "../x" is skipped. */
	private static boolean isWithin(String baseDir, File f) throws IOException {
		// Canonical paths resolve "..". With baseDir /sd/out, the entry ../x maps to /sd/x and
		// fails. The added separator stops /sd/outside from passing as inside /sd/out, and baseDir
		// itself is also rejected.
		return f.getCanonicalPath().startsWith(new File(baseDir).getCanonicalPath() + File.separator);
	}

	/** Packs each path under its own name (folders with their contents when recursive). */
	public void packFiles(ArrayList paths, String zipPath, boolean recursive) {
		// With recursive false, a folder becomes only its own directory entry, with none of its
		// contents.
		notifyZipResult(zip(paths, null, zipPath, recursive) ? 10 : 11);
	}

	/** Packs one file or folder into zipPath, stored as entryName. */
	public void packArchive(String src, String entryName, String zipPath) {
		final ArrayList paths = new ArrayList(1);
		paths.add(src);
		// recursive is always true here, so a folder is packed whole under entryName.
		notifyZipResult(zip(paths, entryName, zipPath, true) ? 10 : 11);
	}

	private boolean zip(ArrayList paths, String entryName, String zipPath, boolean recursive) {
		try {
			// getAbsoluteFile gives a bare name such as "a.zip" a parent folder; getParentFile on
			// the bare name would be null.
			new File(zipPath).getAbsoluteFile().getParentFile().mkdirs();
			final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
			// The level is read at each pack, so a changed setting applies to the next archive.
			zos.setLevel(level());
			for (int i = 0; i < paths.size(); i++) {
				final File f = new File((String) paths.get(i));
				// A given entryName names every path the same, which is why packArchive passes a
				// single path.
				addEntry(zos, f, entryName != null ? entryName : f.getName(), recursive);
			}
			// Closing the stream also writes the central directory, so the archive is complete
			// only after this.
			zos.close();
			return true;
		} catch (IOException e) {
			// A partial archive is deleted on any IOException, and the caller then reports 11.
			new File(zipPath).delete();
			return false;
		}
	}

	private void addEntry(ZipOutputStream zos, File f, String name, boolean recursive) throws IOException {
		// The trailing "/" is what marks the entry as a directory when it is read back.
		final ZipEntry entry = new ZipEntry(f.isDirectory() ? name + "/" : name);
		entry.setTime(f.lastModified());
		zos.putNextEntry(entry);
		if (f.isDirectory()) {
			// A folder entry carries no data, so it is closed at once. Its children follow with
			// names such as "docs/a.txt".
			zos.closeEntry();
			final File[] files = f.listFiles();
			// listFiles returns null for an unreadable folder; then only the folder entry is
			// written.
			for (int i = 0; recursive && files != null && i < files.length; i++) {
				addEntry(zos, files[i], name + "/" + files[i].getName(), true);
			}
			return;
		}
		final FileInputStream in = new FileInputStream(f);
		new TarStreamCopier().copy(in, zos);
		in.close();
		zos.closeEntry();
	}

	/**
	 * Two passes, as the two-bar progress dialog expects: the files are first packed into a plain
	 * temporary zip, then bytesDone goes back to 0 and each entry is deflated, AES-256 encrypted
	 * (WinZip AE-2) and written through ZipWriter.
	 */
	public void packEncryptedFiles(ArrayList paths, String zipPath, String password) {
		// .tmp holds the plain staging zip and .part the deflated data of one entry at a time.
		// Both are deleted at the end on every outcome.
		final File tmp = new File(zipPath + ".tmp");
		final File part = new File(zipPath + ".part");
		int res = 11;
		if (zip(paths, null, tmp.getPath(), true)) {
			ArchiveProgress.bytesDone = 0;
			try {
				final ZipFile zipFile = new ZipFile(tmp);
				final ZipWriter writer = new ZipWriter(new File(zipPath));
				final Enumeration en = zipFile.entries();
				while (en.hasMoreElements()) {
					final ZipEntry plain = (ZipEntry) en.nextElement();
					final ZipFileEntry entry = new ZipFileEntry(plain.getName());
					entry.setTime(plain.getTime());
					// Zero placeholders. Directory entries keep them, and file entries get real
					// values before putNextEntry.
					entry.setCrc(0);
					entry.setSize(0);
					entry.setCompressedSize(0);
					if (plain.isDirectory()) {
						writer.putNextEntry(entry);
						continue;
					}
					// Sizes go into the local header, so the entry is deflated to a file first.
					final Deflater deflater = new Deflater(level(), true);
					// nowrap true gives raw deflate data with no zlib header, as method 8 entry
					// data needs.
					final OutputStream dos = new DeflaterOutputStream(new FileOutputStream(part), deflater);
					final InputStream in = zipFile.getInputStream(plain);
					new TarStreamCopier().copy(in, dos);
					in.close();
					dos.close();
					deflater.end();

					final AESEncrypterJCA encrypter = new AESEncrypterJCA();
					// A new encrypter is initialised for each entry with 256-bit strength.
					encrypter.init(password, 256);
					// size is the uncompressed length. The compressed size covers the whole
					// encrypted payload, so 1000 deflated bytes give 1028.
					entry.setSize(plain.getSize());
					// salt 16 + password verifier 2 + data + authentication code 10
					entry.setCompressedSize(part.length() + 28);
					entry.markEncrypted();
					// AES extra field 0x9901: AE-2, vendor "AE", strength 3 (256 bits), method 8
					entry.setExtra(new byte[] { 1, (byte) 0x99, 7, 0, 2, 0, 'A', 'E', 3, 8, 0 });
					writer.putNextEntry(entry);
					// Salt and verifier come just before the data, where decryptEntry reads them
					// back at 18 and 2 bytes before the data start.
					writer.writeBytes(encrypter.getSalt());
					writer.writeBytes(encrypter.getPwVerification());
					final FileInputStream data = new FileInputStream(part);
					int n;
					byte[] buf = new byte[4096];
					while ((n = data.read(buf)) > 0) {
						// Encrypted in place chunk by chunk, so buf holds ciphertext when it is
						// written.
						encrypter.encrypt(buf, n);
						writer.writeBytes(buf, 0, n);
					}
					data.close();
					// The 10-byte code ends the payload, matching the 28 added to the compressed
					// size.
					writer.writeBytes(encrypter.getFinalAuthentication());
				}
				writer.finish();
				zipFile.close();
				// Set only after every entry and finish have succeeded; any IOException leaves 11.
				res = 10;
			} catch (IOException e) {
				new File(zipPath).delete();
			}
		}
		part.delete();
		tmp.delete();
		notifyZipResult(res);
	}

	/** True if any entry of the zip's central directory has the encrypted flag (bit 0) set. */
	public boolean isEncrypted(String zip) {
		boolean encrypted = false;
		try {
			final ZipReader reader = new ZipReader(new File(zip));
			// The end-of-central-directory signature; -1 means it wasn't found, and the result
			// stays false.
			final long end = reader.findSignature(new byte[] { 0x50, 0x4b, 0x05, 0x06 });
			if (end != -1) {
				// The entry count is at offset 10 and the central directory start at offset 16.
				// The masks read them unsigned, so a stored short of -1 becomes 65535.
				final int count = reader.readShortAt(end + 10) & 0xffff;
				long pos = reader.readIntAt(end + 16) & 0xffffffffL;
				for (int i = 0; i < count && !encrypted; i++) {
					// The general purpose flags sit at offset 8 of each central header, and the
					// loop stops at the first encrypted entry.
					encrypted = (reader.readShortAt(pos + 8) & 1) != 0;
					// 46 bytes of header, then the name, the extra field and the comment
					pos += 46 + (reader.readShortAt(pos + 28) & 0xffff)
							+ (reader.readShortAt(pos + 30) & 0xffff) + (reader.readShortAt(pos + 32) & 0xffff);
				}
			}
			reader.close();
		} catch (IOException e) {
		}
		// A read error returns false, the same as for an unencrypted zip.
		return encrypted;
	}

	/**
	 * The zip's entries (java.util.zip.ZipEntry); empty if it cannot be read. They are read with
	 * commons-compress, which, unlike java.util.zip, also lists a zip with encrypted entries.
	 */
	public ArrayList getEntries(String zip) {
		final ArrayList entries = new ArrayList();
		try {
			final org.apache.commons.compress.archivers.zip.ZipFile zipFile =
					new org.apache.commons.compress.archivers.zip.ZipFile(zip);
			// commons-compress entries extend java.util.zip.ZipEntry, which is why extractAll can
			// cast them.
			entries.addAll(Collections.list(zipFile.getEntries()));
			zipFile.close();
		} catch (IOException e) {
		}
		return entries;
	}

	/** Extracts every entry into destDir, setting the progress total itself. */
	public void extractAll(String zip, String destDir) {
		ArchiveProgress.reset();
		final ArrayList entries = getEntries(zip);
		for (int i = 0; i < entries.size(); i++) {
			// getSize is -1 when the size is unknown, so max keeps such an entry from lowering the
			// total.
			ArchiveProgress.totalSize += Math.max(0, ((ZipEntry) entries.get(i)).getSize());
		}
		// One hundredth of the total; for example, 250,000 bytes give 2,500.
		ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
		notifyUnzipResult(unzip(zip, destDir, null) ? 0 : 1);
	}

	/** Extracts the entries named in names into destDir. */
	public void extractEntries(String zip, String destDir, ArrayList names) {
		// Unlike extractAll, the progress totals are left as the caller set them.
		notifyUnzipResult(unzip(zip, destDir, names) ? 0 : 1);
	}

	private boolean unzip(String zip, String destDir, ArrayList names) {
		try {
			final ZipFile zipFile = new ZipFile(zip);
			final Enumeration en = zipFile.entries();
			while (en.hasMoreElements()) {
				final ZipEntry entry = (ZipEntry) en.nextElement();
				final File out = new File(destDir, entry.getName());
				// Skips entries that names excludes or that would land outside destDir; skipped
				// entries still count as success.
				if ((names != null && !names.contains(entry.getName())) || !isWithin(destDir, out)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Creates the parent folders of files whose folder has no entry of its own.
				out.getParentFile().mkdirs();
				final InputStream in = zipFile.getInputStream(entry);
				final OutputStream os = new FileOutputStream(out);
				new TarStreamCopier().copy(in, os);
				os.close();
				in.close();
			}
			zipFile.close();
			// Reached only after every entry. The first IOException returns false and leaves the
			// files already written.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Extracts every entry of an encrypted zip with the password. */
	public void extract(String zip, String destDir, String password) {
		extract(zip, destDir, password, null);
	}

	/**
	 * Extracts the named entries (all when names is null) with the password. winzipaes lists the
	 * entries; the AES ones are decrypted here, the others read through commons-compress
	 * (java.util.zip refuses a zip with encrypted entries). A wrong password reports 1 and leaves
	 * no file.
	 */
	public void extract(String zip, String destDir, String password, ArrayList names) {
		// Files opened in this call, kept so they can be deleted if any entry fails.
		final ArrayList written = new ArrayList();
		int res = 0;
		try {
			final AesZipFileDecrypter decrypter = new AesZipFileDecrypter(new File(zip), new AESDecrypterJCA());
			final ZipReader reader = new ZipReader(new File(zip));
			final org.apache.commons.compress.archivers.zip.ZipFile zipFile =
					new org.apache.commons.compress.archivers.zip.ZipFile(zip);
			// winzipaes lists every entry, plain ones included, so the names match the names
			// filter the same way.
			for (ExtZipEntry entry : decrypter.getEntryList()) {
				final File out = new File(destDir, entry.getName());
				if ((names != null && !names.contains(entry.getName())) || !isWithin(destDir, out)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				// Listed before the stream opens, so a half-written file is also deleted on
				// failure.
				written.add(out);
				final OutputStream os = new FileOutputStream(out);
				if (entry.isEncrypted()) {
					decryptEntry(reader, entry, password, os);
				} else {
					// Plain entries are looked up by name in commons-compress, which can read them
					// in an archive that mixes them with encrypted ones.
					final InputStream in = zipFile.getInputStream(zipFile.getEntry(entry.getName()));
					new TarStreamCopier().copy(in, os);
					in.close();
				}
				os.close();
			}
			zipFile.close();
			reader.close();
			decrypter.close();
		} catch (IOException e) {
			res = 1;
		} catch (DataFormatException e) {
			res = 1;
		}
		// On failure, every file written in this call is deleted, even fully extracted ones;
		// created folders stay.
		for (int i = 0; res == 1 && i < written.size(); i++) {
			((File) written.get(i)).delete();
		}
		notifyUnzipResult(res);
	}

	/**
	 * Writes one WinZip AES-256 entry to os. Its data (at the entry's offset) comes after the salt
	 * and the password verifier and before the authentication code; it is decrypted, then inflated
	 * unless stored. A wrong password or authentication code throws ZipException.
	 */
	private static void decryptEntry(ZipReader reader, ExtZipEntry entry, String password, OutputStream os)
			throws IOException, DataFormatException {
		// The offset where the entry's encrypted data begins.
		final long start = entry.getOffset();
		final AESDecrypterJCA decrypter = new AESDecrypterJCA();
		// The 16-byte salt ends 2 bytes before the data, and the 2-byte verifier ends right at it.
		// For data at 5000 they are read from 4982 and 4998.
		decrypter.init(password, 256, reader.readBytesAt(start - 18, 16), reader.readBytesAt(start - 2, 2));
		// Leaves out the 16 salt, 2 verifier and 10 code bytes, so a compressed size of 1028 gives
		// 1000 bytes of data.
		final long size = entry.getCompressedSize() - 28;
		final Inflater inflater = new Inflater(true);
		final byte[] buf = new byte[4096];
		final byte[] out = new byte[8192];
		reader.seek(start);
		for (long done = 0; done < size; ) {
			// Reads no more than what remains, so the code after the data is never passed to the
			// decrypter.
			final int n = reader.readBytes(buf, (int) Math.min(buf.length, size - done));
			// A file that ends early throws instead of looping forever.
			if (n <= 0) {
				throw new EOFException();
			}
			done += n;
			decrypter.decrypt(buf, n);
			// Stored entries are written as soon as they are decrypted, without inflation.
			if (entry.getMethod() == ZipEntry.STORED) {
				os.write(buf, 0, n);
				continue;
			}
			inflater.setInput(buf, 0, n);
			// inflate returns 0 once it needs more input, which ends the inner loop until the next
			// chunk.
			for (int m; (m = inflater.inflate(out)) > 0; ) {
				os.write(out, 0, m);
			}
		}
		inflater.end();
		// Checked after all data is written, so os already holds output when this fails; extract
		// then deletes that file.
		if (!Arrays.equals(reader.readBytesAt(start + size, 10), decrypter.getFinalAuthentication())) {
			throw new ZipException("authentication code does not match");
		}
	}
}
