/*
 * Plain holder with public mutable fields. The empty constructor lets callers fill the fields one
 * at a time, and any field left unset stays null.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * What the share panel shares: a page (url) with its title, description and image, and the session that asked
 * (a web page's JS share).
 */
public class ShareBean {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public String sessionId;

    public ShareBean() {
    }

    public ShareBean(String title, String description, String url, String imageUrl, String sessionId) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.sessionId = sessionId;
    }
}
