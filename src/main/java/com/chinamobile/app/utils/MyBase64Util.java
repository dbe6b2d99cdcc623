package com.chinamobile.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/** Base64 of a text's UTF-8 bytes, on one line. */
public class MyBase64Util {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }
}
