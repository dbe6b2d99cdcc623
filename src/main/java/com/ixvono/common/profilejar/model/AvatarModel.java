/*
 * Holds one byte array as given, and the getter returns that same array, not a copy.
 */
package com.ixvono.common.profilejar.model;

/**
 * An avatar picture to upload (the image bytes).
 */
public class AvatarModel {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
