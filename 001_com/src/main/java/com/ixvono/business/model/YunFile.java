package com.ixvono.business.model;

public class YunFile {
    private String mFileName;
    public String getFileName() { return mFileName; }
    private int mFileSize;
    public int getFileSize() { return mFileSize; }
    private String mLocalPath;
    public String getLocalPath() { return mLocalPath; }
}
