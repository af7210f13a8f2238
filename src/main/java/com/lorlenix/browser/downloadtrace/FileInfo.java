/*
 * Plain holder for one file-system entry's listing data. Util's builders fill it and the row
 * binder reads it. childCount is set only by the filtered builder, and only for directories;
 * toString feeds debug logging.
 */
package com.lorlenix.browser.downloadtrace;

public class FileInfo {
    public String    fileName;
    public String    filePath;
    public long      fileSize;
    public boolean   isDir;
    public int childCount;
    public long      lastModified;
    public boolean   canRead;
    public boolean   canWrite;

    public FileInfo() {
    }

    @Override
    public String toString() {
        return "fileName: " + this.fileName
                + ", filePath: " + this.filePath
                + ", fileSize: " + this.fileSize
                + ", IsDir: " + this.isDir
                + ", Count: " + this.childCount
                + ", ModifiedDate: " + this.lastModified
                + ", canRead: " + this.canRead
                + ", canWrite: " + this.canWrite;
    }
}
