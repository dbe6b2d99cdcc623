/*
 * Mutable holder of the share request. resetParam nulls all six fields, the callback ones
 * included, so an earlier page's request never carries over.
 */
package com.galratec.module_enterprise.bean;

/**
 * What the page asked to share (set from JS, cleared at each page start); empty fields fall back to
 * the page's own title, URL and picture.
 */
public class ShareParam {
    public String mShareTitle;
    public String mShareContent;
    public String mShareUrl;
    public String mShareImageUrl;
    public String backId;
    public String backFunc;

    public void resetParam() {
        mShareTitle = null;
        mShareContent = null;
        mShareUrl = null;
        mShareImageUrl = null;
        backId = null;
        backFunc = null;
    }
}
