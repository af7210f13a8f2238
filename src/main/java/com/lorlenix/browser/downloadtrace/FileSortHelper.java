/*
 * Sorts FileInfo entries for a listing with one comparator, built once and returned by
 * getComparator: directories come before files, then entries are ordered by lowercased name.
 */
package com.lorlenix.browser.downloadtrace;

import java.util.Comparator;
import java.util.Locale;

/**
 * Order of a folder listing: folders before files, then by name ignoring case.
 */
public class FileSortHelper {

    private final Comparator<FileInfo> comparator = new Comparator<FileInfo>() {
        @Override
        public int compare(FileInfo a, FileInfo b) {
            if (a.isDir != b.isDir) {
                return a.isDir ? -1 : 1;
            }
            // Locale.ROOT keeps the lowercasing the same under any device locale; a null name
            // counts as empty and sorts first.
            String na = a.fileName == null ? "" : a.fileName.toLowerCase(Locale.ROOT);
            String nb = b.fileName == null ? "" : b.fileName.toLowerCase(Locale.ROOT);
            return na.compareTo(nb);
        }
    };

    public Comparator<FileInfo> getComparator() {
        return comparator;
    }
}
