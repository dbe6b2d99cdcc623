/*
 * Plain holder of strings with no logic; a field that is never set stays null.
 */
package com.galvenor.rcspublicaccountapi.bean;

/** The file of a public account's picture, audio or video message: name, size, links, length. */
public class MediaBasic {
    private String media_uuid;
    private String title;
    /**
     * Size and length are kept as text, not numbers, so callers must parse them before comparing
     * or adding them.
     */
    private String filesize;
    private String duration;
    /**
     * thumb_link and original_link are independent strings; either may be null while the other is
     * set.
     */
    private String thumb_link;
    private String original_link;

    public String getMedia_uuid() { return media_uuid; }
    public void setMedia_uuid(String media_uuid) { this.media_uuid = media_uuid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** Size text such as "2.5KB" or "3MB". */
    public String getFilesize() { return filesize; }
    public void setFilesize(String filesize) { this.filesize = filesize; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getThumb_link() { return thumb_link; }
    public void setThumb_link(String thumb_link) { this.thumb_link = thumb_link; }
    public String getOriginal_link() { return original_link; }
    public void setOriginal_link(String original_link) { this.original_link = original_link; }
}
