/*
 * Describes a basic media item: file size, title, links and duration. Duration is a public field,
 * and the rest are read through getters.
 */
package com.ixvono.business.model;

public class MediaBasic {
    /**
     * Public and writable, unlike the other fields, which have getters only. It holds text, not a
     * number.
     */
    public String duration;
    private String mFilesize;
    public String getFilesize() { return mFilesize; }
    private String mOriginal_link;
    public String getOriginal_link() { return mOriginal_link; }
    private String mThumb_link;
    public String getThumb_link() { return mThumb_link; }
    private String mTitle;
    public String getTitle() { return mTitle; }
}
