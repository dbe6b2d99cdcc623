package com.cmcc.cmrcs.android.glide;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The profile server's status-icon reply (OMA presence content document):
 * <content><mime-type/><encoding>base64</encoding><description/><data>...</data></content>; data is the picture.
 */
@XStreamAlias("content")
public class PhotoResponseBean {
    @XStreamAlias("mime-type")
    private String mimeType;
    private String encoding;
    private String description;
    private String data;

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getDescription() {
        return description;
    }

    public String getData() {
        return data;
    }
}
