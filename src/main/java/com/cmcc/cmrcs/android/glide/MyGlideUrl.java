package com.cmcc.cmrcs.android.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

/**
 * Profile photo url of one number, with the photo version (ETag) the server sent, the one cached before, the error
 * code of a failed load and whether the small picture was asked for.
 */
public class MyGlideUrl extends GlideUrl {
    private String phone;
    private String etag;
    private String oldEtag;
    private int errorCode = -1;
    private boolean smallPic;

    public MyGlideUrl(String url) {
        super(url);
    }

    public MyGlideUrl(String url, Headers headers) {
        super(url, headers);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getOldEtag() {
        return oldEtag;
    }

    public void setOldEtag(String oldEtag) {
        this.oldEtag = oldEtag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSmallPic() {
        return smallPic;
    }

    public void setSmallPic(boolean smallPic) {
        this.smallPic = smallPic;
    }
}
