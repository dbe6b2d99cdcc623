/*
 * Holds a picture's path and a checked flag, with setters that return this for chaining.
 */
package com.ixvono.business.contact.photoselector;

/** A picture of the device's album: its file and whether the user ticked it. */
public class AlbumPicture {
    /**
     * Stays false until it is set, so a picture made with the path-only constructor starts
     * unticked.
     */
    private boolean mChecked;
    private String mOriginalPath;

    public AlbumPicture() {
    }

    public AlbumPicture(String originalPath) {
        mOriginalPath = originalPath;
    }

    public boolean isChecked() { return mChecked; }
    public AlbumPicture setChecked(boolean value) { this.mChecked = value; return this; }
    public String getOriginalPath() { return mOriginalPath; }
    public AlbumPicture setOriginalPath(String value) { this.mOriginalPath = value; return this; }
}
