/*
 * Plain holder with getters and setters only; nothing is checked, so each text or link is null
 * until set.
 */
package com.galvenor.rcspublicaccountapi.bean;

/** One article of a public account's picture-and-text message (media type 51/52). */
public class MediaArticle {
    private String title;
    private String main_text;
    /**
     * Both links are stored as given, with no check that they parse as URLs.
     */
    private String thumb_link;
    private String body_link;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMain_text() { return main_text; }
    public void setMain_text(String main_text) { this.main_text = main_text; }
    public String getThumb_link() { return thumb_link; }
    public void setThumb_link(String thumb_link) { this.thumb_link = thumb_link; }
    public String getBody_link() { return body_link; }
    public void setBody_link(String body_link) { this.body_link = body_link; }
}
