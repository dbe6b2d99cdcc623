package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's uri helpers (vendor SDK, not available): plain Java. */
public class MtcUri {
    public static String Mtc_UriFormatX(String number, boolean tel) {
        if (number == null) {
            return null;
        }
        return tel ? "tel:" + LemonEngine.userPart(number) : LemonEngine.uriOf(number);
    }

    public static String Mtc_UriGetUserPart(String uri) {
        return LemonEngine.userPart(uri);
    }
}
