package com.garbetec.zip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import de.idyl.winzipaes.impl.ByteArrayHelper;

/**
 * Helper class for random access into a ZIP File while reading.
 */
public class ZipReader {
    /**
     * The random access file used for reading.
     */
    protected RandomAccessFile randomAccessFile;

    /**
     * Construct a reader for the given zip file.
     *
     * @param file the File to open for reading.
     * @throws java.io.FileNotFoundException If the file cannot be found or
     * opened for some reason.
     */
    public ZipReader(File file) throws FileNotFoundException {
        randomAccessFile = new RandomAccessFile(file, "r");
    }

    /**
     * Reads the next four bytes as an integer.
     *
     * @return the four bytes as an integer.
     * @exception java.io.IOException In case of a read error.
     */
    public int readInt() throws IOException {
        byte[] bytes = new byte[4];
        this.randomAccessFile.read(bytes, 0, 4);
        return ByteArrayHelper.toInt(bytes);
    }

    /**
     * Reads an integer at a specified position.
     *
     * @param position The position to read the integer from.
     * @return the integer.
     * @exception java.io.IOException In case of a read error.
     */
    public int readIntAt(long position) throws IOException {
        randomAccessFile.seek(position);
        return readInt();
    }

    /**
     * Read a fixed number of bytes from the file.
     *
     * @param buf the buffer the data is read into.
     * @param len the number of bytes to read.
     * @return the amount of bytes actually read.
     * @exception java.io.IOException In case of a read error.
     */
    public int readBytes(byte[] buf, int len) throws IOException {
        return this.randomAccessFile.read(buf, 0, len);
    }

    /**
     * Search for the signature, searching backwards from the end of the file.
     *
     * @param sig The byte array of the signature to search for.
     * @return the position of the signature or -1 if not found.
     * @exception java.io.IOException In case of a read error.
     */
    public long findSignature(byte[] sig) throws IOException {
        long pos = randomAccessFile.length() - 1 - sig.length;
        long res = -1;
        while (pos >= 0 && res == -1) {
            byte[] bytes = readBytesAt(pos, sig.length);
            if (Arrays.equals(sig, bytes)) {
                res = pos;
            }
            pos--;
        }
        return res;
    }

    /**
     * Read a fixed number of bytes, starting at a fixed position.
     *
     * @param pos the position to start reading from.
     * @param len the number of bytes to read.
     * @return the byte array with the read bytes.
     * @exception java.io.IOException In case of a read error.
     */
    public byte[] readBytesAt(long pos, int len) throws IOException {
        byte[] buf = new byte[len];
        randomAccessFile.seek(pos);
        randomAccessFile.read(buf, 0, len);
        return buf;
    }

    /**
     * Reads the next two bytes as a short.
     *
     * @return the two bytes as a short.
     * @exception java.io.IOException In case of a read error.
     */
    public short readShort() throws IOException {
        byte[] bytes = new byte[2];
        randomAccessFile.read(bytes, 0, 2);
        return ByteArrayHelper.toShort(bytes);
    }

    /**
     * Reads a short at a specified position.
     *
     * @param pos The position to read the short from.
     * @return the short.
     * @exception java.io.IOException In case of a read error.
     */
    public short readShortAt(long pos) throws IOException {
        randomAccessFile.seek(pos);
        return readShort();
    }

    /**
     * Reads the next byte.
     *
     * @return the byte.
     * @exception java.io.IOException In case of a read error.
     */
    public byte readByte() throws IOException {
        byte[] b = new byte[1];
        randomAccessFile.read(b, 0, 1);
        return b[0];
    }

    /**
     * Reads a byte at a specified position.
     *
     * @param position The position to read the byte from.
     * @return the byte.
     * @exception java.io.IOException In case of a read error.
     */
    public byte readByteAt(long position) throws IOException {
        randomAccessFile.seek(position);
        return readByte();
    }

    /**
     * Returns the current read position in the file.
     *
     * @return the read position.
     * @exception java.io.IOException In case of a read error.
     */
    public long getPosition() throws IOException {
        return randomAccessFile.getFilePointer();
    }

    /**
     * Seek to a specified position.
     *
     * @param position The position to seek to.
     * @exception java.io.IOException In case of a read error.
     */
    public void seek(long position) throws IOException {
        randomAccessFile.seek(position);
    }

    /** Closes the file. */
    public void close() throws IOException {
        randomAccessFile.close();
    }
}
