/*
 * Applies sender and body rules for SMS: normalising ports, telling service ports from personal
 * mobiles, and recognising and unwrapping messages forwarded under the 12583 prefix. Inbox reads
 * go through the SMS content provider newest first, swallow every exception, and return whatever
 * was gathered. The rest turns MMS parts into bitmaps, draws a letter avatar and scales pictures
 * to the screen, using DensityUtils for the sizes.
 */
package com.chinamobile.aisms.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.aisms.mp.SmsSignatureExtractor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * SMS sender rules (service ports, the "和多号" secondary-number forward prefix 12583) and reads of the device's
 * SMS/MMS providers.
 */
public class SmsHelper {
    /** Prefix of SMS forwarded to a secondary number: 12583 + carrier digit + original sender. */
    private static final String FORWARD_PREFIX = "12583";
    /**
     * Eleven digits: 1, then 3 to 9, then nine more, as in 13800138000; such numbers count as
     * personal, not as service ports.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * Used with matches(), so the whole port must be 3 to 20 digits.
     */
    private static final Pattern DIGITS = Pattern.compile("\\d{3,20}");
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static String stripCountryCode(String port) {
        // Callers pass only non-empty ports. Spaces and dashes are removed first, then one country
        // prefix, so "+86 138-0013-8000" becomes "13800138000".
        String p = port.replace(" ", "").replace("-", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("0086")) {
            p = p.substring(4);
        }
        return p;
    }

    /** A service (company) port: all digits, 3 to 20 long, not a personal mobile number. */
    public static boolean isServiceNumber(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }
        String p = stripCountryCode(port);
        // "95588" is a service number; "+8613800138000" is not, because it is a mobile after
        // stripping; "10086a" is not, because of the letter.
        return DIGITS.matcher(p).matches() && !MOBILE.matcher(p).matches();
    }

    /** A short service port the SDK knows by its shape: 5-digit 95xxx/96xxx or the 1000x/1001x operator ports. */
    public static boolean isKnownPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }
        String p = stripCountryCode(port);
        // String.matches needs the whole string to match, so "95588" and "10086" pass and "955880"
        // fails. The second pattern takes 100 followed by any two digits, 10000 to 10099.
        return p.matches("9[56]\\d{3}") || p.matches("100\\d{2}");
    }

    /** Removes the forward prefix 12583+digit from a sender; other senders are returned as they are. */
    public static String removeCarrierPrefix(String port) {
        // Needs at least one character after the carrier digit: "12583195588" becomes "95588",
        // while "125831" or "12583" come back unchanged.
        if (port != null && port.startsWith(FORWARD_PREFIX) && port.length() > FORWARD_PREFIX.length() + 1) {
            return port.substring(FORWARD_PREFIX.length() + 1);
        }
        return port;
    }

    /** The carrier (secondary number) digit of a forwarded sender; "" for others. */
    public static String getCarrierDigit(String port) {
        if (port != null && port.startsWith(FORWARD_PREFIX) && port.length() > FORWARD_PREFIX.length()) {
            // Returns the single character right after the prefix, "1" for "12583195588". Unlike
            // removeCarrierPrefix, it needs a length of only 6.
            return port.substring(FORWARD_PREFIX.length(), FORWARD_PREFIX.length() + 1);
        }
        return "";
    }

    /** An SMS forwarded to a secondary number: prefixed sender and a body with the "副号…发送" header. */
    public static boolean matchesForwardedSms(String port, String body) {
        if (port == null || body == null || !port.startsWith(FORWARD_PREFIX)) {
            return false;
        }
        int sub = body.indexOf("副号");
        int send = body.indexOf("发送");
        // Both use the first occurrence: "【副号1发送】..." gives 1 and 4, a match; a body whose first
        // 发送 comes before 副号 does not match.
        return sub >= 0 && send > sub;
    }

    /** Drops the forward header ("【副号1发送】": up to "发送" and the closing bracket or colon after it) from a forwarded body. */
    public static String stripForwardHeader(String body) {
        if (body == null) {
            return null;
        }
        // The port isn't checked here. Any body holding both words is cut at the first 发送, and the
        // text before it is dropped.
        int send = body.indexOf("发送");
        if (body.indexOf("副号") < 0 || send < 0) {
            return body;
        }
        // +2 skips the two characters of 发送.
        String rest = body.substring(send + 2);
        // Removes any run of half- or full-width closing brackets and colons, so "【副号1发送】验证码"
        // becomes "验证码".
        while (!rest.isEmpty() && "】)）:：".indexOf(rest.charAt(0)) >= 0) {
            rest = rest.substring(1);
        }
        return rest;
    }

    /** True when the inbox holds messages from more than 5 senders: the SMS permission has given the SDK data to read. */
    public static boolean hasManyNewConversations(Context context) {
        // Asks for at most 6 senders, one more than the threshold, so reading stops as soon as the
        // answer is known; the date array is discarded.
        return getRecipientAddresses(context, -1, new long[]{-1}, 6).size() > 5;
    }

    /**
     * Distinct senders of inbox messages newer than since (-1 = all), newest first, at most max of them.
     * outMaxDate[0] receives the newest date read (left as is when nothing was read).
     */
    public static List<String> getRecipientAddresses(Context context, long since, long[] outMaxDate, int max) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // A since of 0 or below reads the whole inbox; a positive since keeps only newer rows.
            cursor = resolver.query(SMS_INBOX, new String[]{"address", "date"},
                    since > 0 ? "date > ?" : null, since > 0 ? new String[]{String.valueOf(since)} : null, "date DESC");
            if (cursor != null) {
                // Stops once max distinct senders are found, so later rows and their dates are not
                // read; with newest-first order, the first row already holds the newest date.
                while (cursor.moveToNext() && result.size() < max) {
                    String address = cursor.getString(0);
                    long date = cursor.getLong(1);
                    // outMaxDate only grows: it keeps its incoming value unless a row is newer. A
                    // null or empty array is ignored.
                    if (outMaxDate != null && outMaxDate.length > 0 && date > outMaxDate[0]) {
                        outMaxDate[0] = date;
                    }
                    // Empty addresses are skipped, and a repeated sender keeps the position of its
                    // newest message.
                    if (!TextUtils.isEmpty(address) && !result.contains(address)) {
                        result.add(address);
                    }
                }
            }
        } catch (Exception e) {
            // no SMS permission or provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On failure, the senders found before the exception are returned, possibly none.
        return result;
    }

    /** Signatures (【…】) of the inbox's service-port messages, by sender. */
    public static HashMap<String, HashSet<String>> getAddressBodyMap(Context context) {
        HashMap<String, HashSet<String>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // Reads the whole inbox with no limit.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"address", "body"}, null, null, "date DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(0);
                    // Rows for which SmsSignatureExtractor yields an empty result are skipped.
                    String sign = SmsSignatureExtractor.extractSignature(context, address, cursor.getString(1));
                    if (!TextUtils.isEmpty(sign)) {
                        // One set per sender, so a signature seen many times is kept once.
                        HashSet<String> signs = map.get(address);
                        if (signs == null) {
                            signs = new HashSet<>();
                            map.put(address, signs);
                        }
                        signs.add(sign);
                    }
                }
            }
        } catch (Exception e) {
            // no SMS permission or provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /** A round letter avatar with the first character of the company name. */
    public static Drawable createCompanyLogo(Context context, String name) {
        // A 40 dp square: at density 2.75 that is 110.5, rounded down to 110 px.
        int size = DensityUtils.dpToPx(context, 40);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#198AFF"));
        // The circle fills the square, since the centre and radius are both half the side.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // An empty or null name draws the circle with no letter.
        String letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        // drawText takes the baseline, so moving it down by half the glyph height centres the
        // letter vertically.
        canvas.drawText(letter, size / 2f, size / 2f + bounds.height() / 2f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The picture of MMS part partId (content://mms/part/&lt;id&gt;); null when it can't be read. */
    public static Bitmap loadMmsPartBitmap(Context context, String partId) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(Uri.parse("content://mms/part/" + partId));
            // decodeStream gives null for data that isn't an image, and that null is returned as
            // is.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The first frame of the MMS video part partId; null when it can't be read. */
    public static Bitmap loadVideoFrame(Context context, String partId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure to open or read the part returns null; release runs either way.
            retriever.setDataSource(context, Uri.parse("content://mms/part/" + partId));
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Scales a bitmap to half the screen width, keeping its aspect ratio. */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap bitmap) {
        // Null and zero-width bitmaps are returned unchanged, which also avoids dividing by zero
        // below.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int width = DensityUtils.getScreenSize(context).x / 2;
        // Guards against a zero screen width from the metrics.
        if (width <= 0) {
            return bitmap;
        }
        // Keeps the aspect ratio: 800x600 on a 1080 px wide screen gives width 540 and height
        // 600*540/800 = 405. The minimum of 1 keeps very wide images valid.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        // Returns a new bitmap and leaves the input untouched.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
