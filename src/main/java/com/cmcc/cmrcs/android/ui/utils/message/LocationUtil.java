/*
 * Each parser splits the body on ':' into at most five pieces and picks one by position. The
 * radius, at index 2, has no parser.
 */
package com.cmcc.cmrcs.android.ui.utils.message;

/**
 * Reads a location message body, as the business service writes it: "longitude:latitude:radius:label:freeText"
 * (the free text may itself hold ':').
 */
public class LocationUtil {

    private static String part(String body, int index) {
        if (body == null) {
            return "";
        }
        // The limit of 5 keeps any further ':' inside the last piece, so "a:b:c:d:x:y" gives the
        // free text "x:y". A null body or a missing piece yields "", never null.
        String[] parts = body.split(":", 5);
        return index < parts.length ? parts[index] : "";
    }

    public static String parseLongitude(String body) {
        return part(body, 0);
    }

    public static String parseLatitude(String body) {
        return part(body, 1);
    }

    public static String parseTitle(String body) {
        return part(body, 3);
    }

    public static String parseFreeText(String body) {
        return part(body, 4);
    }
}
