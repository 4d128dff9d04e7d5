package com.garbetec.zip;

/**
 * Where a ZipFileEntry came from; an entry may carry one, and nothing reads it yet.
 */
public class EntrySource {
}
