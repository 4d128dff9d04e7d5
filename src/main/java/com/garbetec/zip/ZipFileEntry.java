package com.garbetec.zip;

import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;

/**
 * Extends Java ZipEntry with the local header offset, flags and encryption method.
 */
public class ZipFileEntry extends ZipEntry {
    /**
     * The offset of the local header of this entry.
     */
    protected int offset;

    /**
     * The general purpose bit flags for this entry; bit 0 marks the entry as
     * encrypted.
     */
    protected int flags;

    /**
     * The encryption method used.
     */
    protected int encryptionMethod;

    /**
     * Construct a zip file entry from an existing entry.
     *
     * @param zipEntry
     *            the existing entry.
     */
    public ZipFileEntry(ZipFileEntry zipEntry) {
        super(zipEntry.getName());
        setCompressedSize(zipEntry.getCompressedSize());
        setSize(zipEntry.getSize());
        setComment(zipEntry.getComment());
        setTime(zipEntry.getTime());
        setMethod(zipEntry.getMethod());
    }

    /**
     * Construct a new zip file entry with a given name.
     *
     * @param name
     *            the name of the entry.
     */
    public ZipFileEntry(String name) {
        super(name);
    }

    private EntrySource source;

    /**
     * Convert time (long from Java) to a long suitable for DOS.
     *
     * @param time
     *            the long from Java.
     * @return a long suitable for DOS.
     */
    public static long toDosTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        int year = cal.get(Calendar.YEAR);
        if (year < 1980) {
            return (1 << 21) | (1 << 16);
        }
        return (year - 1980) << 25 | (cal.get(Calendar.MONTH) + 1) << 21 | cal.get(Calendar.DATE) << 16
                | cal.get(Calendar.HOUR_OF_DAY) << 11 | cal.get(Calendar.MINUTE) << 5 | cal.get(Calendar.SECOND) >> 1;
    }

    /**
     * Convert time in DOS format to a long suitable for Java.
     *
     * @param dosDatetime
     *            the DOS date/time.
     * @return a long suitable for Java.
     */
    public static long fromDosTime(long dosDatetime) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, (int) (dosDatetime >> 25 & 0x7f) + 1980);
        cal.set(Calendar.MONTH, (int) (dosDatetime >> 21 & 0x0f) - 1);
        cal.set(Calendar.DATE, (int) (dosDatetime >> 16) & 0x1f);
        cal.set(Calendar.HOUR_OF_DAY, (int) (dosDatetime >> 11) & 0x1f);
        cal.set(Calendar.MINUTE, (int) (dosDatetime >> 5) & 0x3f);
        cal.set(Calendar.SECOND, (int) (dosDatetime << 1) & 0x3e);

        return cal.getTime().getTime();
    }

    /**
     * Marks this entry as encrypted. Sets the flag and encryptionMethod. Also
     * clears the crc and sets extra to an empty array.
     */
    public void markEncrypted() {
        setCrc(0L);
        this.flags |= 1;
        this.encryptionMethod = 99;
        setExtra(new byte[] {});
    }

    /**
     * Sets the offset of the local header, written to the central header.
     *
     * @param pos
     *            the position in the file where this entry is written.
     */
    public void setOffset(int pos) {
        offset = pos;
    }

    /**
     * The flags for this entry.
     *
     * @return the flags.
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Sets the encryption method for this entry.
     *
     * @param encMethod
     *            the encryption method.
     */
    public void setEncryptionMethod(int encMethod) {
        this.encryptionMethod = encMethod;
    }

    /**
     * Whether this entry is encrypted.
     *
     * @return whether this entry is encrypted.
     */
    public boolean isEncrypted() {
        return (flags & 1) > 0;
    }

    /**
     * Offset of the local header of this entry.
     *
     * @return the offset as int.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * The encryption method for this entry.
     *
     * @return the encryption method.
     */
    public int getEncryptionMethod() {
        return encryptionMethod;
    }

    /**
     * The size of the file data: the compressed size less 10, 16 and 2 bytes.
     *
     * @return the size of the data.
     */
    public long getDataSize() {
        return getCompressedSize() - 10 - 0x10 - 2;
    }

    /**
     * The source for this entry.
     *
     * @return the source object for this entry.
     */
    public EntrySource getSource() {
        return source;
    }

    /**
     * The DOS date/time of this entry.
     *
     * @return the DOS date/time of this entry.
     */
    public long getDosTime() {
        return toDosTime(getTime());
    }

    /**
     * Construct a zip file entry with a given name and source.
     *
     * @param name
     *            the name of the zip file entry.
     * @param source
     *            the source of this entry.
     */
    public ZipFileEntry(String name, EntrySource source) {
        super(name);
        this.source = source;
    }
}
