/*
 * Adds the photo bytes, the photo's type string and a display string to the RawContact rows. Each
 * is a plain field with a getter and a setter and stays null until set.
 */
package com.ixvono.business.contact.model;

import com.chinamobile.icloud.im.sync.model.RawContact;

/**
 * A contact read from a received vCard: the contact rows of {@link RawContact} (name, phones, e-mails,
 * organizations, notes) plus the photo and the text the vCard shows the contact by.
 */
public class RawContactModel extends RawContact {
    /**
     * The array is stored and returned as given, not copied, so later changes by the caller show
     * here.
     */
    private byte[] mPhoto;
    private String mPhotoType;
    private String mDisplayString;

    public byte[] getPhoto() { return mPhoto; }
    public void setPhoto(byte[] photo) { this.mPhoto = photo; }
    public String getPhotoType() { return mPhotoType; }
    public void setPhotoType(String photoType) { this.mPhotoType = photoType; }
    public String getDisplayString() { return mDisplayString; }
    public void setDisplayString(String displayString) { this.mDisplayString = displayString; }
}
