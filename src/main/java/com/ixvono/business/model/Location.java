/*
 * Converts a shared location to and from the colon-separated text that a message body holds.
 * format writes the five parts in a fixed order, and the String constructor reads them back in
 * that same order. Any part the text lacks keeps its Java default, so a Location is still built
 * from a short or partly bad body.
 */
package com.ixvono.business.model;

/**
 * A shared location as a message body stores it: "longitude:latitude:radius:title:freeText".
 */
public class Location {
    public String freeText;
    public double latitude;
    public double longitude;
    public float radius;
    public String title;

    public Location() {
    }

    /** Reads a body written by format; fields it lacks keep their defaults. */
    public Location(String body) {
        // A null body leaves every field at its default: 0 for the numbers and null for title and
        // freeText.
        if (body == null) {
            return;
        }
        // The limit of 5 puts everything after the fourth colon into freeText. For example,
        // "116.4:39.9:50.0:Home:a:b" gives the title "Home" and the freeText "a:b".
        String[] parts = body.split(":", 5);
        // Parsing goes in order and stops at the first bad number. Values already parsed keep what
        // they got, and the rest stay 0.
        try {
            if (parts.length > 0) {
                longitude = Double.parseDouble(parts[0]);
            }
            if (parts.length > 1) {
                latitude = Double.parseDouble(parts[1]);
            }
            if (parts.length > 2) {
                radius = Float.parseFloat(parts[2]);
            }
        } catch (NumberFormatException e) {
            // not a location body: the coordinates stay 0
        }
        // Title and freeText are read even when a number failed to parse, because they come after
        // the try block.
        if (parts.length > 3) {
            title = parts[3];
        }
        if (parts.length > 4) {
            freeText = parts[4];
        }
    }

    public static String format(double longitude, double latitude, float radius, String title, String freeText) {
        // Locale.US forces a dot as the decimal mark, so the text doesn't pick up extra separators
        // and Double.parseDouble can read it back. %f writes six decimals, so 116.4 becomes
        // "116.400000". A null title or freeText is written as an empty string.
        return String.format(java.util.Locale.US, "%f:%f:%f:%s:%s", longitude, latitude, radius,
                title == null ? "" : title, freeText == null ? "" : freeText);
    }
}
