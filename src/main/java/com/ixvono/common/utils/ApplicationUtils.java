/*
 * Static helpers with no state of their own: the login number round-trips through
 * SharePreferenceUtils under the login_info store and login_mobile key, package, display and
 * resource queries read the platform on every call, and the rest crop round avatars, detect emoji
 * and convert yyyy-MM-dd dates.
 */
package com.ixvono.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: the login number, version, display sizes, round avatars, dates.
 */
public class ApplicationUtils {
    private static final String TAG = "ApplicationUtils";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The number the user is logged in with ("" when none). */
    public static String getMobileByLogin(Context context) {
        return (String) SharePreferenceUtils.getDBParam("login_info", context, "login_mobile", "");
    }

    public static void setMobileByLogin(Context context, String mobile) {
        // Null is stored as the empty string, matching the default getMobileByLogin returns when
        // nothing was stored.
        SharePreferenceUtils.setDBParam("login_info", context, "login_mobile", mobile == null ? "" : mobile);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Looks the platform dimen up by name; a resource id of 0 means it is absent, giving a
        // height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the real screen is taller than the usable height, i.e. a navigation bar takes room. */
    public static boolean checkDeviceHasNavigationBar(Activity activity, int screenHeight) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // getRealMetrics includes system decorations, so a real height of 2340 against a usable
        // screenHeight of 2210 returns true.
        return real.heightPixels > screenHeight;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** Whether the text holds an emoji (a surrogate pair or a symbol from the emoji blocks). */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A surrogate half covers every character outside the basic plane; the two ranges add
            // the symbol blocks U+2600 to U+27BF and U+2B00 to U+2BFF.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)) {
                return true;
            }
        }
        return false;
    }

    /** The bitmap cut to a circle; with a white ring unless notStroke. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, boolean notStroke) {
        // The output is the largest centred square: a 300×200 bitmap gives size 200, with left 50
        // and top 0 as the source crop.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the opaque circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        if (!notStroke) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setColor(Color.WHITE);
            // The ring is 1/40 of the size but at least 2px, and its radius is pulled in by half
            // the width so the whole stroke stays inside the bitmap.
            stroke.setStrokeWidth(Math.max(2, size / 40f));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - stroke.getStrokeWidth() / 2, stroke);
        }
        return output;
    }

    public static Date parseStringToDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter on each call, since one SimpleDateFormat must not be shared across
            // threads; Locale.US keeps parsing the same whatever the device locale.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            LogF.e(TAG, "parseStringToDate " + text);
            return null;
        }
    }

    public static String parseDate2String(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }
}
