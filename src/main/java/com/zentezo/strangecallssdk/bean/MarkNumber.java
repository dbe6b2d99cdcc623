/*
 * Plain data holder for one marked number as the SDK's stores and lookups pass it around; its
 * public fields are filled directly by whichever source produced it. type carries one of the three
 * source constants, and toString prints the main fields for logging.
 */
package com.zentezo.strangecallssdk.bean;

import android.graphics.Bitmap;

/**
 * One marked (stranger) number: the user's own mark, a mark from the server cache, or one from the offline
 * databases.
 */
public class MarkNumber {
    /** Mark that came from the server (cache update). */
    public static final int NET_MARK = 1;
    /** Mark the user set on this device (source "client"). */
    public static final int USER_MARK = 2;
    /** Mark found in the local offline databases. */
    public static final int LOCAL_MARK = 3;

    /** Source of marks made by users through the client. */
    public static final String SOURCE_CLIENT = "client";

    public String number;
    public String markContent;
    public String markSource;
    public String logo;
    public String mark_time;
    public String markStatus;
    public int markTotal;
    public int type;
    /**
     * Not part of toString, which prints only number, content, source, total and type.
     */
    public Bitmap iconBitmap;

    @Override
    public String toString() {
        return "MarkNumber{number=" + number + ", markContent=" + markContent + ", markSource=" + markSource
                + ", markTotal=" + markTotal + ", type=" + type + "}";
    }
}
