/*
 * Maps a vCard type name to a version code: any name starting with "v30", ignoring case, gives
 * VCARD_TYPE_V30, and every other name, null included, gives VCARD_TYPE_V21.
 */
package com.chinamobile.icloud.im.vcard;

/** vCard flavours by name: version 2.1 or 3.0, text in UTF-8. */
public class VCardConfig {
    public static final int VCARD_TYPE_V21 = 0;
    public static final int VCARD_TYPE_V30 = 1;

    /** "v30_..." names give version 3.0, all others 2.1. */
    public static int getVCardTypeFromString(String name) {
        if (name != null && name.toLowerCase().startsWith("v30")) {
            return VCARD_TYPE_V30;
        }
        return VCARD_TYPE_V21;
    }
}
