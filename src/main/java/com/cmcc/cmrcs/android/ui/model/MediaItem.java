/*
 * A mutable bean with two constructors; the empty one leaves every path null and every number 0.
 * Each field has a getter and a setter with no checks, so any media type or status value is
 * accepted. Being Serializable lets an item be passed whole, for instance in an Intent or Bundle,
 * as long as every field can be serialized.
 */
package com.cmcc.cmrcs.android.ui.model;

import java.io.Serializable;

/**
 * A picture or video (media type 0 image, 1 video) of the album or of a message: its file, thumbnails and the
 * message it belongs to.
 */
public class MediaItem implements Serializable {
    /**
     * Values for mMediaType. The setter accepts any int, so other values are not ruled out.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    private String mLocalPath;
    private int mMediaType;
    private String mThumbPath;
    private String mMicroThumbPath;
    /**
     * A free slot for the caller. Serializing an item writes it too, so it must hold a
     * Serializable value or null.
     */
    private Object mTag;
    private long mDownSize;
    private long mFileLength;
    private String mFileName;
    private int mMessageType;
    private String mThreadId;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean mSelected;
    private String mAddress;
    private long mID;
    private long mDuration;
    private int mStatus;
    private long mItemId;

    public MediaItem() {
    }

    /**
     * Sets only the path and the type; every other field keeps its default.
     */
    public MediaItem(String localPath, int mediaType) {
        mLocalPath = localPath;
        mMediaType = mediaType;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getMicroThumbPath() {
        return mMicroThumbPath;
    }

    public void setMicroThumbPath(String microThumbPath) {
        mMicroThumbPath = microThumbPath;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public long getDownSize() {
        return mDownSize;
    }

    public void setDownSize(long downSize) {
        mDownSize = downSize;
    }

    public long getFileLength() {
        return mFileLength;
    }

    public void setFileLength(long fileLength) {
        mFileLength = fileLength;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public void setThreadId(String threadId) {
        mThreadId = threadId;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public long getID() {
        return mID;
    }

    public void setID(long ID) {
        mID = ID;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long getItemId() {
        return mItemId;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
    }

}
