/*
 * Holds a file's name, size and local path in memory; it has no column annotations. The setters
 * return the object so calls can be chained.
 */
package com.ixvono.business.model;

public class YunFile {
    private String mFileName;
    public String getFileName() { return mFileName; }
    public YunFile setFileName(String value) { this.mFileName = value; return this; }
    private int mFileSize;
    public int getFileSize() { return mFileSize; }
    private String mLocalPath;
    public String getLocalPath() { return mLocalPath; }
    public YunFile setLocalPath(String value) { this.mLocalPath = value; return this; }
}
