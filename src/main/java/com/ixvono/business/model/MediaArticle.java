/*
 * Describes a media article: its author, main text, media uuid, title and several links (body,
 * original, source, thumbnail). It has getters only, so its fields stay null unless something
 * writes them directly.
 */
package com.ixvono.business.model;

public class MediaArticle {
    private String mAuthor;
    public String getAuthor() { return mAuthor; }
    private String mBody_link;
    public String getBody_link() { return mBody_link; }
    private String mMain_text;
    public String getMain_text() { return mMain_text; }
    private String mMedia_uuid;
    public String getMedia_uuid() { return mMedia_uuid; }
    private String mOriginal_link;
    public String getOriginal_link() { return mOriginal_link; }
    private String mSource_link;
    public String getSource_link() { return mSource_link; }
    private String mThumb_link;
    public String getThumb_link() { return mThumb_link; }
    private String mTitle;
    public String getTitle() { return mTitle; }
}
