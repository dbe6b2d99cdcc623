/*
 * Holds the text that a group QR code encodes; setQrCode stores it and getQrCode returns it
 * unchanged.
 */
package com.ixvono.business.model;

/** A group's QR code as stored in its qr-code node on the group server: the text the code holds (the group's path there, which a scan asks). */
public class GroupQrImage {
    private String mQrCode;
    public String getQrCode() { return mQrCode; }
    public GroupQrImage setQrCode(String value) { this.mQrCode = value; return this; }
}
