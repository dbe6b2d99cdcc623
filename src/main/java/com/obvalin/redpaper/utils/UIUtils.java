/*
 * Static helpers for the red-packet screens: a shared Volley queue, network and foreground checks,
 * toasts, round-image options for Universal Image Loader, money formatting, entity unescaping and
 * emoji image spans. The lazily built request queue is the only state the class keeps. The
 * token-refresh throttle time lives in UrlParamsUtils.refreshTokenTime and is read and written
 * here. emojiFilter builds its drawable names with utf16ToEntities, so the two must agree on the
 * name format. All other methods stand alone and can be called in any order.
 */
package com.obvalin.redpaper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvalin.redpaper.common.Constants;
import com.redpaper.volley.RequestQueue;
import com.redpaper.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI and network helpers of the red-packet SDK.
 */
public class UIUtils {
    private static final String TAG = "RPSDK_UIUtils";
    /**
     * Built on the first getRequestQueue call and kept for the life of the process; it is only
     * touched under that method's class lock.
     */
    private static RequestQueue sRequestQueue;
    /**
     * Each match is a single code point in one of three blocks, so emojiFilter looks up one
     * drawable per symbol; a following code point outside these ranges gets no span.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1F3FF}]|[\\x{1F400}-\\x{1F7FF}]|[\\x{2600}-\\x{27FF}]");
    /**
     * Group 1 is an optional x that selects hexadecimal over decimal, and group 2 is the digits;
     * &#x1F600; and &#128512; both match and give the same code point.
     */
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    /** One Volley queue for the application. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            // The queue is built from the application context, so a short-lived Activity passed in
            // is not the context it keeps.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not yet connected, both give false.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String tag, String msg) {
        // Logged before the null and empty check, so a toast that is not shown still leaves a log
        // line.
        LogF.d(TAG, tag + " toast: " + msg);
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String tag, int resId) {
        if (context == null) {
            return;
        }
        // Resolves the text here so that the String overload does the logging and the empty-text
        // check.
        showToast(context, tag, context.getString(resId));
    }

    /** A toast in the middle of the screen, above a dialog. */
    public static void showDiaToast(Context context, String tag, int resId) {
        if (context == null) {
            return;
        }
        LogF.d(TAG, tag + " toast: " + context.getString(resId));
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        // Centred with no offset so it appears in the middle of the screen instead of at the
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Whether the activity named className is in front (and not closing). */
    public static boolean isApplicationBroughtToTop(Activity activity, String className) {
        // A finishing or destroyed activity counts as not in front, without asking the system.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; its top activity's full class name, package
            // included, is compared with className.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return className.equals(tasks.get(0).topActivity.getClassName());
            }
        } catch (Exception e) {
            // On any exception the method falls through to the check below.
            LogF.e(TAG, "isApplicationBroughtToTop " + e);
        }
        // Reached when there is no top task or top activity, or the query threw; the answer then
        // depends only on whether activity itself is of class className.
        return activity.getClass().getName().equals(className);
    }

    public static DisplayImageOptions getRoundImageConfig() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    /** Money text with two decimals ("12.5" gives "12.50"); text that is no number comes back as it is. */
    public static String getFormatDouble(String value) {
        try {
            // The pattern has no grouping, so "1234.5" gives "1234.50"; the decimal separator
            // follows the default locale. Null input throws inside parseDouble and comes back as
            // null.
            return new DecimalFormat("0.00").format(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    /** Turns the HTML entities the server escapes blessing words with back into characters. */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            // Null gives an empty string, not null.
            return "";
        }
        Matcher m = NUMERIC_ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Radix 10 without the x and 16 with it, so &#39; and &#x27; both give 39. Digits that
            // overflow an int, a code point beyond the Unicode range, or hex letters after &#
            // without x throw out of this method.
            int cp = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            // quoteReplacement makes a resulting $ or \ literal instead of a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        m.appendTail(sb);
        // Named entities are replaced after the numeric pass, with &amp; last, so "&amp;lt;"
        // becomes "&lt;" and not "<".
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Emoji with a drawable emoji_<code point> become images of size x size pixels. */
    public static CharSequence emojiFilter(Context context, SpannableString text, int size) {
        // Setting spans does not change the characters, so the matcher's positions stay valid
        // while spans are added inside the loop.
        Matcher m = EMOJI.matcher(text);
        while (m.find()) {
            String value = text.subSequence(m.start(), m.end()).toString();
            // For U+1F600 the name is emoji_1f600; getIdentifier returns 0 when the package has no
            // drawable of that name.
            int id = context.getResources().getIdentifier("emoji_" + utf16ToEntities(value), "drawable",
                    context.getPackageName());
            if (id == 0) {
                // Symbols without a drawable stay as plain text.
                continue;
            }
            Drawable img = context.getResources().getDrawable(id);
            // ImageSpan draws with the drawable's bounds, so they are set to a size by size square
            // first.
            img.setBounds(0, 0, size, size);
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not become part of the
            // image span.
            text.setSpan(new ImageSpan(img), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The code points of the text in lower-case hex, joined by "_" (a resource-safe name). */
    public static String utf16ToEntities(String text) {
        StringBuilder sb = new StringBuilder();
        // Steps by code point, not by char, so a surrogate pair gives one hex value: U+1F600 (two
        // chars) gives "1f600", and "a" followed by it gives "61_1f600". Empty text gives an empty
        // string.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(Integer.toHexString(cp));
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * Asks the host for a new red-packet token (broadcast REFRESH_TOKEN_BROADCAST_FLAG and the host's
     * IRedPaperTokenInvalid), at most once per 1.5 s.
     */
    public static void sendRefreshTokenBroadcast(int code) {
        long now = System.currentTimeMillis();
        // A call less than 1500 ms after the last one that went through is dropped: with the last
        // at t=10000, a call at 11400 is skipped and one at 11500 proceeds.
        if (now - UrlParamsUtils.refreshTokenTime < 1500) {
            LogF.d(TAG, "sendRefreshTokenBroadcast skipped, code = " + code);
            return;
        }
        // The time is stamped before the context check, so a call made without a context still
        // starts a new 1.5 s window.
        UrlParamsUtils.refreshTokenTime = now;
        Context context = SdkInitManager4Red.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(Constants.REFRESH_TOKEN_BROADCAST_FLAG);
            // setPackage limits delivery to receivers inside the host app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("code", code);
            context.sendBroadcast(intent);
        }
        // Runs whether or not the broadcast was sent, and gets the same code.
        SdkInitManager4Red.getInstance().mGetRedPacketToken(code);
    }
}
