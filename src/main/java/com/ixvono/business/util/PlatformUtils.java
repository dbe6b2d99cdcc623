/*
 * Wraps the PlatformInfo, Platform and PlatformServiceInfo tables of the content provider.
 * Single-field reads go through column, which matches the given key against either pa_uuid or
 * address and returns the first row's value as text, or null. The two reset methods take no filter
 * and touch every row, so they belong before a fresh list is written.
 */
package com.ixvono.business.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.Platform;
import com.ixvono.business.provider.Conversations;

/**
 * Public accounts (platforms) as the app keeps them: the PlatformInfo list (name, logo, type, subscription),
 * the Platform message rows and the PlatformServiceInfo list. An account is found by its pa_uuid or address.
 */
public class PlatformUtils {

    /** Account type of the operator's own (system) accounts, whose messages go to the system box. */
    static final int ACCOUNT_TYPE_SYSTEM = 1;

    /** The newest update stamp of the stored account list ("" when none); the server sends changes after it. */
    public static String getPlatformListUpdateTime(Context context) {
        Cursor c = context.getContentResolver().query(Conversations.PlatformInfo.CONTENT_URI,
                new String[]{"updatetimestamp"}, "updatetimestamp IS NOT NULL", null, "updatetimestamp DESC");
        if (c == null) {
            return "";
        }
        try {
            // A null cursor, no rows or a null value all come out as "", never null.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** Before a fresh subscription list is stored: every known account counts as unsubscribed until listed again. */
    public static void updatePlatformStatus(Context context) {
        ContentValues values = new ContentValues();
        values.put("subscribeStatus", 0);
        // There is no selection, so every account row is reset.
        context.getContentResolver().update(Conversations.PlatformInfo.CONTENT_URI, values, null, null);
    }

    /** Drops the stored list of account services (before a new one is parsed). */
    public static void deletePlatformServices(Context context) {
        // A null selection deletes every service row.
        context.getContentResolver().delete(Conversations.PlatformServiceInfo.CONTENT_URI, null, null);
    }

    public static String getPlatformIcon(Context context, String paUuid) {
        return column(context, paUuid, "logo");
    }

    /**
     * FragmentActivity is a Context, so this overload reads the same logo column; a call with an
     * activity argument picks this overload.
     */
    public static String getPlatformIcon(FragmentActivity activity, String paUuid) {
        return column(activity, paUuid, "logo");
    }

    /** The account's name, or null when the account is not known yet. */
    public static String getPlatformName(Context context, String paUuid) {
        return column(context, paUuid, "name");
    }

    public static boolean isPlatformSysAccount(Context context, String paUuid) {
        String type = column(context, paUuid, "accounttype");
        // The column is read as text and compared with "1", so a null or a value stored as "01"
        // does not count as a system account.
        return type != null && Integer.toString(ACCOUNT_TYPE_SYSTEM).equals(type);
    }

    /** Stores a public-account message row. */
    public static Uri insert(Context context, Platform platform) {
        return context.getContentResolver().insert(Conversations.Platform.CONTENT_URI,
                BeanUtils.fillContentValuesForInsert(platform));
    }

    /** Writes the set values of a public-account message row (by its id). */
    public static void update(Context context, Platform platform) {
        context.getContentResolver().update(Conversations.Platform.CONTENT_URI, BeanUtils.fillContentValues(platform),
                "_id=?", new String[]{String.valueOf(platform.getId())});
    }

    /**
     * Asks the public-account server for the account's detail (answer 10011 with a PublicDetail to the
     * handler). The public-account server client (PublicAccountUtil, messages part) is not in this build, so
     * no request is made and the message stays marked unknown (pre_message -10).
     */
    public static void checkPlatformStatus(Context context, String paUuid, Handler handler) {
    }

    /**
     * Downloads the media of a public-account message for the handler. Not available in this build (see
     * checkPlatformStatus): the message keeps its remote links.
     */
    public static void platformDownload(Context context, MsgContent content, int id, String paUuid, String url,
                                        String path, Handler handler) {
    }

    private static String column(Context context, String paUuid, String column) {
        // A null context or an empty key returns null before any query, the same result as an
        // unknown account.
        if (context == null || TextUtils.isEmpty(paUuid)) {
            return null;
        }
        Cursor c = context.getContentResolver().query(Conversations.PlatformInfo.CONTENT_URI, new String[]{column},
                "pa_uuid=? OR address=?", new String[]{paUuid, paUuid}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
