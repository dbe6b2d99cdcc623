package com.ixvono.business.contact.photoselector;

public class AlbumPicture {
    private boolean mChecked;
    public boolean isChecked() { return mChecked; }
    public AlbumPicture setChecked(boolean value) { this.mChecked = value; return this; }
    private String mOriginalPath;
    public String getOriginalPath() { return mOriginalPath; }
}
