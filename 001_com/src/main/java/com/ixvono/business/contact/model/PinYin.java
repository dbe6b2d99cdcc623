package com.ixvono.business.contact.model;

public class PinYin {
    private String mIndexKey;
    public String getIndexKey() { return mIndexKey; }
    private String mSimplePinyinUpperCase;
    public String getSimplePinyinUpperCase() { return mSimplePinyinUpperCase; }
    public static PinYin buildPinYin(String p0) { return null; }
}
