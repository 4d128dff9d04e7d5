/*
 * Runs MainView's archive jobs end to end under Robolectric. Helpers build gzip, tar, 7z and
 * stored RAR archives in the test folder, with library writers or, for RAR, byte by byte. Each
 * test taps an archive row and picks from its menu. To extract into a folder, it then opens the
 * target and presses the primary button. Because the jobs finish on other threads, each check
 * waits on MainView's job fields, viewState and row list before reading the written files and the
 * last toast. removeAppDirOutputs removes what the opened-from-another-app test leaves in the
 * app's own folder.
 */
package com.garbetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.ViewState;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gzip, tar, bzip2, 7z and rar packed and unpacked from MainView, and opened from another app. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveFormatsTest extends CardHarness {

	/** The app's own folder on the card, where archives opened from other apps go. */
	File appDir;

	@After
	public void removeAppDirOutputs() {
		// Only the opened-from-another-app test sets appDir, so the other tests skip this cleanup.
		if (appDir == null) {
			return;
		}
		// These are the names that test's three archives extract: afv_r.txt from the RAR,
		// afv_g.txt from the gzip, and the afv folder holding afv_t.txt from the tar.
		for (String name : new String[] {"afv", "afv_g.txt", "afv_t.txt", "afv_r.txt"}) {
			delete(new File(appDir, name));
		}
		appDir.delete(); // only if empty
	}

	@Test
	public void gzipAFileFromItsOptions() throws Exception {
		write("a.txt", "gzip me");
		startInDir();
		tap("a.txt");
		// Item 2 of a plain file's menu packs it into name.gz beside it.
		choose(2);
		waitFor(() -> rows().contains("a.txt.gz") && main.gzipArchive == null);
		assertEquals("gzip me", read(new GZIPInputStream(new FileInputStream(new File(dir, "a.txt.gz")))));
		assertEquals(text(R.string.gzip_ok), toast());
		// The job field is null and viewState is back to neutral, so the job has ended and cleared
		// its state.
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
		tap("a.txt.gz"); // the new row opens the gz menu, and is not taken for the folder's row 0
		assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.archives)), items());
	}

	@Test
	public void gzExtractHereAndToAFolder() throws Exception {
		// a.txt stays in place, so extracting here must pick the free name a(1).txt.
		gzip(write("a.txt", "plain"), new File(dir, "a.txt.gz"));
		gzip(tar(new File(dir, "b.tar"), "x.txt", "in tar"), new File(dir, "b.tgz"));
		new File(dir, "out").mkdir();
		startInDir();
		tap("a.txt.gz");
		choose(0);
		waitFor(() -> rows().contains("a(1).txt") && main.gzipArchive == null);
		assertEquals("plain", read(new File(dir, "a(1).txt")));
		assertEquals(text(R.string.ungzip_ok), toast());

		tap("b.tgz");
		// Item 1 extracts to a chosen folder; open and select go into out and confirm it.
		choose(1);
		open("out");
		select();
		waitFor(() -> rows().contains("b") && main.gzipArchive == null);
		// Gunzipping b.tgz only strips the .tgz suffix, giving out/b, whose bytes equal the tar it
		// was built from; the tar inside is not unpacked.
		assertArrayEquals(Files.readAllBytes(new File(dir, "b.tar").toPath()), Files.readAllBytes(new File(dir, "out/b").toPath()));
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void tarAFileCountingItsBytes() throws Exception {
		File notes = write("notes.txt", "tar me, please");
		startInDir();
		tap("notes.txt");
		// The item is clicked directly, and the count is then polled with a sleep loop with a 20
		// second limit. Unlike waitFor, this loop never runs the main looper, so the counters are
		// read while the job's result is still queued.
		shadowOf(dialog()).clickOnItem(3);
		// the worker counts the bytes it copies; its result waits on the main looper meanwhile
		long end = System.currentTimeMillis() + 20000;
		while (ArchiveProgress.bytesDone != notes.length() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// The single 14-byte file, "tar me, please", makes both the bytes copied and the total
		// size 14.
		assertEquals(notes.length(), ArchiveProgress.bytesDone, 0);
		assertEquals(notes.length(), ArchiveProgress.totalSize);
		waitFor(() -> rows().contains("notes.tar") && main.tarArchive == null);
		try (TarArchiveInputStream in = new TarArchiveInputStream(new FileInputStream(new File(dir, "notes.tar")))) {
			assertEquals("notes.txt", in.getNextTarEntry().getName());
			assertEquals("tar me, please", read(in));
			// One entry named after the file and then the end: the tar holds no folder or other
			// entries.
			assertNull(in.getNextTarEntry());
		}
		assertEquals(text(R.string.tar_ok), toast());
		tap("notes.tar");
		// A .tar row opens the zip_types menu, not the archives menu that a .gz row shows.
		assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.zip_types)), items());
	}

	@Test
	public void tarExtractHereOnceAndToAFolder() throws Exception {
		tar(new File(dir, "t.tar"), "d/x.txt", "deep", "y.txt", "top");
		new File(dir, "out").mkdir();
		startInDir();
		tap("t.tar");
		// The toast count is taken before the job starts so the check below can prove it shows
		// exactly one toast.
		int shown = ShadowToast.shownToastCount();
		choose(0);
		waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE && rows().contains("y.txt"));
		// The tar has no folder entries, so the d folder must be created while its file is
		// written.
		assertEquals("deep", read(new File(dir, "d/x.txt")));
		assertEquals("top", read(new File(dir, "y.txt")));
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(text(R.string.untar_ok), toast());
		// The state stack is empty once the job ends.
		assertEquals(0, main.viewStateStack.size());

		tap("t.tar");
		choose(1);
		open("out");
		select();
		waitFor(() -> new File(dir, "out/y.txt").exists() && main.viewState == ViewState.NEUTRAL_STATE);
		assertEquals("deep", read(new File(dir, "out/d/x.txt")));
	}

	@Test
	public void tarViewContentsListsTheEntries() throws Exception {
		tar(new File(dir, "t.tar"), "d/x.txt", "deep", "y.txt", "top");
		startInDir();
		tap("t.tar");
		choose(2);
		// Item 2 only lists the entry names, in archive order; nothing is written, as the check on
		// y.txt shows.
		assertEquals(Arrays.asList("d/x.txt", "y.txt"), items());
		ok();
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
		assertFalse(new File(dir, "y.txt").exists());
	}

	@Test
	public void bz2ExtractHereTakesAFreeNameAndToAFolder() throws Exception {
		write("a.txt", "old");
		try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(new File(dir, "a.txt.bz2")))) {
			out.write("new".getBytes("UTF-8"));
		}
		new File(dir, "out").mkdir();
		startInDir();
		tap("a.txt.bz2");
		choose(0);
		waitFor(() -> rows().contains("a(1).txt") && main.bzip2Archive == null);
		assertEquals("new", read(new File(dir, "a(1).txt")));
		// The old a.txt is untouched; the unpacked data goes to a(1).txt.
		assertEquals("old", read(new File(dir, "a.txt")));
		assertEquals(text(R.string.bunzip_ok), toast());

		tap("a.txt.bz2");
		choose(1);
		open("out");
		select();
		waitFor(() -> main.bzip2Archive == null && main.viewState == ViewState.NEUTRAL_STATE);
		assertEquals("new", read(new File(dir, "out/a.txt")));
	}

	@Test
	public void aNameEndingInTextInBracketsTakesAFreeName() throws Exception {
		// The gzip is built from "new" first, then a(x).txt is overwritten with "old", so
		// extracting must choose another name.
		gzip(write("a(x).txt", "new"), new File(dir, "a(x).txt.gz"));
		write("a(x).txt", "old");
		try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(new File(dir, "d(w).txt.bz2")))) {
			out.write("new".getBytes("UTF-8"));
		}
		write("d(w).txt", "old");
		write("b(y).txt", "gz me");
		write("b(y).txt.gz", "old");
		write("b(y).tar", "old");
		startInDir();
		tap("a(x).txt.gz");
		choose(0);
		// A bracketed part that is not a number is kept as part of the name, and the counter goes
		// after it: a(x).txt becomes a(x)(1).txt.
		waitFor(() -> rows().contains("a(x)(1).txt") && main.gzipArchive == null);
		assertEquals("new", read(new File(dir, "a(x)(1).txt")));
		tap("d(w).txt.bz2");
		choose(0);
		waitFor(() -> rows().contains("d(w)(1).txt") && main.bzip2Archive == null);
		assertEquals("new", read(new File(dir, "d(w)(1).txt")));

		tap("b(y).txt");
		choose(2);
		// Packing b(y).txt when b(y).txt.gz exists puts the counter before .txt.gz, giving
		// b(y)(1).txt.gz.
		waitFor(() -> rows().contains("b(y)(1).txt.gz") && main.gzipArchive == null);
		assertEquals("gz me", read(new GZIPInputStream(new FileInputStream(new File(dir, "b(y)(1).txt.gz")))));
		tap("b(y).txt");
		choose(3);
		// The tar drops the .txt suffix, so its name is b(y).tar, and with that taken it becomes
		// b(y)(1).tar.
		waitFor(() -> rows().contains("b(y)(1).tar") && main.tarArchive == null);
	}

	@Test
	public void sevenZExtractHereWithProgressAndToAFolder() throws Exception {
		sevenZ(new File(dir, "s.7z"), "d/x.txt", "seven", "y.txt", "zip");
		new File(dir, "out").mkdir();
		startInDir();
		tap("s.7z");
		// Clicked directly rather than through choose, so the progress dialog can be seen showing
		// before the wait lets the job end.
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(main.progressDialog.isShowing());
		waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE);
		assertFalse(main.progressDialog.isShowing());
		assertEquals("seven", read(new File(dir, "d/x.txt")));
		assertEquals("zip", read(new File(dir, "y.txt")));
		assertEquals(text(R.string.decompress_success), toast());

		tap("s.7z");
		choose(1);
		open("out");
		select();
		waitFor(() -> main.sevenZipExtractor == null && main.viewState == ViewState.NEUTRAL_STATE);
		assertEquals("seven", read(new File(dir, "out/d/x.txt")));
	}

	@Test
	public void brokenSevenZReportsFailure() throws Exception {
		write("bad.7z", "not a 7z archive");
		startInDir();
		tap("bad.7z");
		choose(0);
		waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE);
		// A file that is not a 7z archive ends in the failure toast, with the progress dialog
		// closed and viewState back to neutral.
		assertEquals(text(R.string.gunzip_failure), toast());
		assertFalse(main.progressDialog.isShowing());
	}

	@Test
	public void rarExtractHereAndToAFolder() throws Exception {
		// Entry names use a backslash; the check on d/x.txt shows it is turned into a folder
		// separator on extraction.
		rar(new File(dir, "r.rar"), "d\\x.txt", "rar deep", "y.txt", "rar top");
		new File(dir, "out").mkdir();
		startInDir();
		tap("r.rar");
		choose(0);
		waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE);
		assertEquals("rar deep", read(new File(dir, "d/x.txt")));
		assertEquals("rar top", read(new File(dir, "y.txt")));
		assertEquals(text(R.string.unzipOperationSucessMessage), toast());

		tap("r.rar");
		choose(1);
		open("out");
		select();
		waitFor(() -> main.rarExtractor == null && main.viewState == ViewState.NEUTRAL_STATE);
		assertEquals("rar deep", read(new File(dir, "out/d/x.txt")));
	}

	@Test
	public void rarViewContentsExtractsTheCheckedEntries() throws Exception {
		rar(new File(dir, "r.rar"), "d\\x.txt", "rar deep", "y.txt", "rar top");
		MainView.mProgressDialog = null; // as in a fresh process
		startInDir();
		tap("r.rar");
		// Item 2 lists the RAR's entries in packList; the wait needs both rows before one is
		// checked.
		choose(2);
		waitFor(() -> main.packList.getVisibility() == View.VISIBLE && main.packList.getCount() == 2);
		// Only entry 1, y.txt, is checked, so d/x.txt must not be written and the d folder must
		// not appear.
		check(1);
		main.primaryButton.performClick();
		waitFor(() -> main.rarExtractor == null);
		assertEquals("rar top", read(new File(dir, "y.txt")));
		assertFalse(new File(dir, "d").exists());
		assertEquals(text(R.string.unzipOperationSucessMessage), toast());
		assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
	}

	@Test
	public void openedFromAnotherAppExtractsIntoTheAppFolder() throws Exception {
		rar(new File(dir, "o.rar"), "afv_r.txt", "from rar");
		gzip(write("afv_g.txt", "from gz"), new File(dir, "afv_g.txt.gz"));
		tar(new File(dir, "o.tar"), "afv/afv_t.txt", "from tar");
		// The jobs' own threads refresh the list too; a thread that touches a view dies.
		List<Throwable> died = Collections.synchronizedList(new ArrayList<>());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions from any thread are collected here instead of only being logged, so a job
		// thread that dies fails the test at the emptyList check.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
		try {
			for (String name : new String[] {"o.tar", "afv_g.txt.gz", "o.rar"}) {
				// Each archive is opened through a file URI as another app would; the list then
				// shows the app's own folder, which becomes appDir.
				start(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + new File(dir, name))));
				appDir = main.unzipView.file;
				// The wait also covers the title progress bar, so the next archive opens only
				// after the previous job's display has ended.
				waitFor(() -> main.viewState == ViewState.NEUTRAL_STATE && main.titleProgressBar.getVisibility() == View.GONE);
			}
		} finally {
			// The earlier handler is restored even if a wait fails, so later tests are not
			// affected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(Collections.emptyList(), died);
		assertEquals("from rar", read(new File(appDir, "afv_r.txt")));
		assertEquals("from gz", read(new File(appDir, "afv_g.txt")));
		assertEquals("from tar", read(new File(appDir, "afv/afv_t.txt")));
	}

	@Test
	public void extractToAFolderOffTheCardOrCancelled() throws Exception {
		gzip(write("a.txt", "g"), new File(dir, "a.gz"));
		// The .bz2 and .7z are empty files; every archive is refused before extraction, so their
		// contents are never read.
		write("b.bz2", "");
		tar(new File(dir, "c.tar"), "c.txt", "c");
		write("d.7z", "");
		rar(new File(dir, "e.rar"), "e.txt", "e");
		int[] toasts = {R.string.source_gzip, R.string.source_bzip, R.string.source_tar, R.string.source_lzma, R.string.source_rar};
		String[] names = {"a.gz", "b.bz2", "c.tar", "d.7z", "e.rar"};
		startInDir();
		for (int i = 0; i < names.length; i++) {
			tap(names[i]);
			choose(1);
			assertEquals(text(R.string.select), main.primaryButton.getText().toString());
			// Two steps up leaves the card, so select must be refused with the format's own source
			// toast.
			up();
			up();
			assertFalse(main.unzipView.isSDCardFolder());
			select();
			assertEquals(text(toasts[i]), toast());
			// The secondary button cancels. The checks after it expect neutral state, an empty
			// stack and a hidden primary button.
			main.secondaryButton.performClick();
			idle();
			assertEquals(ViewState.NEUTRAL_STATE, main.viewState);
			assertEquals(0, main.viewStateStack.size());
			assertEquals(View.GONE, main.primaryButton.getVisibility());
			// Goes back into the test folder so the next archive row can be tapped.
			open("sdcard");
			open(dir.getName());
		}
		// The five archives plus a.txt, the gzip's source: no file was added.
		assertEquals(names.length + 1, dir.list().length); // nothing was extracted
	}

	// helpers

	private void select() {
		main.primaryButton.performClick();
		idle();
	}

	/** Taps row 0, the listed folder itself, which goes up one level. */
	private void up() {
		// The adapter in use is kept so the wait can see it replaced by the parent folder's list.
		Object shown = main.unzipView.getAdapter();
		main.unzipView.onItemClick(main.unzipView, null, 0, 0);
		idle();
		// loadingFlag is static on UnZIPListView, and the wait also needs it false, so the parent
		// folder's rows are fully loaded before the next step.
		waitFor(() -> main.unzipView.getAdapter() != shown && !UnZIPListView.loadingFlag);
	}

	/** Checks entry i of the pack list by clicking its check box. */
	private void check(int i) {
		// A null convertView makes the adapter build a fresh row; clicking its check box updates
		// the adapter's checked state.
		View row = main.packList.getAdapter().getView(i, null, main.packList);
		findCheckBox(row).performClick();
	}

	private static CheckBox findCheckBox(View v) {
		// Searches depth first and returns the first check box found, or null when the view holds
		// none.
		if (v instanceof CheckBox) {
			return (CheckBox) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private List<String> items() {
		List<String> names = new ArrayList<>();
		for (CharSequence s : shadowOf(dialog()).getItems()) {
			names.add(s.toString());
		}
		return names;
	}

	static String read(File f) throws IOException {
		return read(new FileInputStream(f));
	}

	static String read(InputStream in) throws IOException {
		// Reads until read returns no more bytes and decodes the whole as UTF-8; the stream is not
		// closed.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	static void gzip(File src, File gz) throws IOException {
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			// The whole source is read into memory and written as one gzip member; closing the
			// stream writes the gzip trailer.
			out.write(Files.readAllBytes(src.toPath()));
		}
	}

	/** A tar of the given name/text pairs, without folder entries. */
	static File tar(File f, String... nameText) throws IOException {
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < nameText.length; i += 2) {
				byte[] b = nameText[i + 1].getBytes("UTF-8");
				TarArchiveEntry e = new TarArchiveEntry(nameText[i]);
				// The size must be set before putArchiveEntry because the tar header, which holds
				// the size, is written there.
				e.setSize(b.length);
				out.putArchiveEntry(e);
				out.write(b);
				out.closeArchiveEntry();
			}
		}
		return f;
	}

	static void sevenZ(File f, String... nameText) throws IOException {
		// Unlike tar, 7z entries need no size up front; the file's headers are written on close.
		try (SevenZOutputFile out = new SevenZOutputFile(f)) {
			for (int i = 0; i < nameText.length; i += 2) {
				SevenZArchiveEntry e = new SevenZArchiveEntry();
				e.setName(nameText[i]);
				out.putArchiveEntry(e);
				out.write(nameText[i + 1].getBytes("UTF-8"));
				out.closeArchiveEntry();
			}
		}
	}

	/**
	 * A stored (uncompressed) RAR 4 archive of the given name/text pairs, written from the format's
	 * header layout: marker, main header, one file header plus data per entry, end header. Each
	 * header's CRC is the low 16 bits of the CRC32 of its bytes after the CRC field.
	 */
	static void rar(File f, String... nameText) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The fixed marker bytes that start the archive come first, with no CRC of their own.
		out.write(new byte[] {0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
		// The main header carries six zero bytes after the common fields and has no data.
		block(out, 0x73, 0, new byte[6], null);
		for (int i = 0; i < nameText.length; i += 2) {
			byte[] name = nameText[i].getBytes("UTF-8");
			byte[] data = nameText[i + 1].getBytes("UTF-8");
			CRC32 crc = new CRC32();
			// The CRC32 of the entry's data goes in the file header, separate from the header's
			// own 16-bit CRC.
			crc.update(data);
			ByteArrayOutputStream h = new ByteArrayOutputStream();
			le(h, data.length, 4); // packed size
			le(h, data.length, 4); // unpacked size
			h.write(2); // host OS: Windows
			le(h, crc.getValue(), 4);
			le(h, 0x21 << 16, 4); // DOS time: 1980-01-01
			h.write(29); // version needed
			h.write(0x30); // method: store
			le(h, name.length, 2);
			le(h, 0x20, 4); // attributes
			h.write(name);
			// The data is passed separately so it follows the header bytes but stays out of both
			// the header size and the header CRC.
			block(out, 0x74, 0x8000, h.toByteArray(), data);
		}
		// The end header has no fields after the common ones, so its size is 7.
		block(out, 0x7b, 0x4000, new byte[0], null);
		Files.write(f.toPath(), out.toByteArray());
	}

	private static void block(ByteArrayOutputStream out, int type, int flags, byte[] rest, byte[] data) throws IOException {
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		h.write(type);
		le(h, flags, 2);
		// The size counts the 2-byte CRC too: 2 + 1 type + 2 flags + 2 size = 7, plus the rest. A
		// file header for y.txt has a rest of 25 fixed bytes plus its 5 name bytes, 30 in all, so
		// its size is 37.
		le(h, 7 + rest.length, 2);
		h.write(rest);
		CRC32 crc = new CRC32();
		crc.update(h.toByteArray());
		// Only the low two bytes of the CRC32 are written, ahead of the bytes it covers.
		le(out, crc.getValue(), 2);
		out.write(h.toByteArray());
		if (data != null) {
			out.write(data);
		}
	}

	private static void le(ByteArrayOutputStream out, long v, int n) {
		for (int i = 0; i < n; i++) {
			// Writes n bytes, lowest first; write(int) keeps only the low 8 bits of each shift.
			// For example, 0x1234 with n = 2 gives 0x34 then 0x12, and 0x21 << 16 with n = 4 gives
			// 00 00 21 00.
			out.write((int) (v >> (8 * i)));
		}
	}
}
