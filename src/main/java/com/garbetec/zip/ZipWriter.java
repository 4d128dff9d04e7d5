package com.garbetec.zip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * Helper class for writing to a zip file.
 */
public class ZipWriter {
    /**
     * The zip file we are writing to.
     */
    protected OutputStream output;

    /**
     * The bytes we have written so far.
     */
    protected int bytesWritten;

    /**
     * The comment for the archive.
     */
    protected String comment;

    /**
     * All the entries written so far.
     */
    private List entries = new ArrayList();

    /**
     * @param file
     *            the file we should write to.
     * @exception java.io.FileNotFoundException
     *                if the file we should write to is not found.
     */
    public ZipWriter(File file) throws FileNotFoundException {
        output = new FileOutputStream(file);
    }

    /**
     * @return the number of bytes written so far.
     */
    public int getBytesWritten() {
        return bytesWritten;
    }

    /**
     * Write the low two bytes of an integer, little endian.
     *
     * @param i
     *            the integer to be written.
     * @exception java.io.IOException
     *                if the write failed.
     */
    public void writeShort(int i) throws IOException {
        output.write((i >>> 0) & 0xff);
        output.write((i >>> 8) & 0xff);
        bytesWritten += 2;
    }

    /**
     * Write an integer which will be little endian in the zip file.
     *
     * @param i
     *            the integer to be written.
     * @exception java.io.IOException
     *                if the write failed.
     */
    public void writeInt(long i) throws IOException {
        output.write((int) ((i >>> 0) & 0xff));
        output.write((int) ((i >>> 8) & 0xff));
        output.write((int) ((i >>> 16) & 0xff));
        output.write((int) ((i >>> 24) & 0xff));
        bytesWritten += 4;
    }

    /**
     * Write the entry header.
     *
     * @param entry
     *            the entry to be written.
     * @exception java.io.IOException
     *                If the write fails for some reason.
     */
    protected void writeEntryHeader(ZipFileEntry entry) throws IOException {
        // 2 bytes version needed to extract
        writeShort(0x14);
        // 2 bytes bit flags
        writeShort(entry.getFlags());
        // 2 bytes compression method
        writeShort(entry.getEncryptionMethod());
        // 4 bytes last modified file time and date
        writeInt(entry.getDosTime());
        // 4 bytes crc-32 field
        writeInt(entry.getCrc());
        // 4 bytes compressed size field
        writeInt((int) entry.getCompressedSize());
        // 4 bytes uncompressed size field
        writeInt((int) entry.getSize());
        // 2 bytes file name length
        writeShort(entry.getName().length());
        // 2 bytes extra field length
        if (entry.getExtra() != null) {
            writeShort(entry.getExtra().length);
        } else {
            writeShort(0);
        }
    }

    /**
     * Write the extra byte array for this entry, if any.
     *
     * @param zipEntry
     *            the entry to be written.
     * @exception java.io.IOException
     *                if anything fails.
     */
    protected void writeExtra(ZipEntry zipEntry) throws IOException {
        byte[] extra = zipEntry.getExtra();
        if (extra != null) {
            writeBytes(extra);
        }
    }

    /**
     * Write some bytes in the buffer.
     *
     * @param buf
     *            the byte buffer that needs to be written.
     * @exception java.io.IOException
     *                If the write fails for some reason.
     */
    public void writeBytes(byte[] buf) throws IOException {
        output.write(buf);
        bytesWritten += buf.length;
    }

    /**
     * Write some bytes in the buffer.
     *
     * @param buf
     *            the byte buffer that needs to be written.
     * @param offset
     *            the offset of the bytes to write.
     * @param len
     *            the number of bytes to write.
     * @exception java.io.IOException
     *                If the write fails for some reason.
     */
    public void writeBytes(byte[] buf, int offset, int len) throws IOException {
        output.write(buf, offset, len);
        bytesWritten += len;
    }

    /**
     * Finish the zip file writing by writing the central header and taking care of the
     * comment, if any.
     *
     * @exception java.io.IOException
     *                if the write fails for any reason.
     */
    public void finish() throws IOException {
        byte[] encodedComment;
        int cdirOffset = bytesWritten;
        int cdirSize = bytesWritten;
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            writeCentralHeader((ZipFileEntry) it.next());
        }
        cdirSize = bytesWritten - cdirSize;
        // 4 bytes end of central directory signature
        writeInt(0x6054b50);
        // 2 bytes number of this disk
        writeShort(0);
        // 2 bytes number of the disk with the start of the central directory
        writeShort(0);
        // 2 bytes total number of entries in the central directory on this disk
        writeShort(entries.size());
        // 2 bytes total number of entries in the central directory
        writeShort(entries.size());
        // 4 bytes size of the central directory
        writeInt(cdirSize);
        // 4 bytes offset of start of central directory with respect to the
        // starting disk number
        writeInt(cdirOffset);
        if (comment != null) {
            encodedComment = comment.getBytes();
        } else {
            encodedComment = new byte[0];
        }
        // 2 bytes zipfile comment length
        writeShort(encodedComment.length);
        // the comment
        if (encodedComment.length > 0) {
            writeBytes(encodedComment);
        }
        output.close();
    }

    /**
     * Write the central header of the zip file entry.
     *
     * @param zipEntry
     *            the central header to write.
     * @exception java.io.IOException
     *                if something goes wrong.
     */
    protected void writeCentralHeader(ZipFileEntry zipEntry) throws IOException {
        // 4 bytes central file header signature
        writeInt(0x2014b50);
        // 2 bytes version made by
        writeShort(0x14);
        // 2 bytes version needed to extract
        // 2 bytes bit flags
        // 2 bytes compression method
        // 4 bytes last modified file time and date
        // 4 bytes crc-32 field
        // 4 bytes compressed size field
        // 4 bytes uncompressed size field
        // 2 bytes file name length
        // 2 bytes extra field length
        writeEntryHeader(zipEntry);
        // 2 bytes file comment length
        writeShort(0);
        // 2 bytes disk number start
        writeShort(0);
        // 2 bytes zip file internal attributes
        writeShort(0);
        // 4 bytes zip file external attributes
        writeInt(0);
        // 4 bytes relative offset of the local header
        writeInt(zipEntry.getOffset());
        // file name
        writeBytes(zipEntry.getName().getBytes("iso-8859-1"));
        // extra if relevant
        writeExtra(zipEntry);
    }

    /**
     * This method writes a new entry in the zip file and adds it to the list of
     * entries written so far.
     *
     * @param e
     *            the entry that needs to be written.
     * @exception java.io.IOException
     *                in case of an error.
     */
    public void putNextEntry(ZipFileEntry e) throws IOException {
        entries.add(e);
        e.setOffset(this.bytesWritten);
        // 4 bytes local file header signature
        writeInt(0x4034b50);
        // 2 bytes version needed to extract
        // 2 bytes bit flags
        // 2 bytes compression method
        // 4 bytes last modified file time and date
        // 4 bytes crc-32 field
        // 4 bytes compressed size field
        // 4 bytes uncompressed size field
        // 2 bytes file name length
        // 2 bytes extra field length
        writeEntryHeader(e);
        // file name
        writeBytes(e.getName().getBytes("iso-8859-1"));
        // extra if relevant
        writeExtra(e);
    }
}
