package com.chinamobile.app.utils;

/** Shortens a text to a display width where a CJK/full-width character counts 2 and others 1. */
public class CalTextLength {

    /** The text cut to at most maxLength width units, with "..." when it was cut. */
    public static String handleText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
            if (width > maxLength) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }

    private static int charWidth(char c) {
        return c > 0xff ? 2 : 1;
    }
}
