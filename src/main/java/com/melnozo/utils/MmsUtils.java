/*
 * Static helpers for an SMS/MMS client built on the platform Telephony provider. They resolve
 * thread ids and recipient numbers, build send requests and persist MMS PDUs through reflection,
 * read part content as text, images or video thumbnails, classify content types, check default-app
 * and permission state, and copy parts to storage. init should run first: it starts several caches
 * and loads MmsSettings into the shared static settings field, which initSettings, getMmsSetting
 * and an APN callback all overwrite. The reflective persister helpers look methods up by exact
 * parameter types, so each caller's args array must match that signature in order and type.
 */
package com.melnozo.utils;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Mms.Addr;
import android.provider.Telephony.Sms;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.android.mms.util.DownloadManager;
import com.klinker.android.send_message.ApnUtils;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.LRUCache;
import com.cmcc.cmrcs.android.ui.utils.SmsSysUtil;
import com.cmic.module_base.R;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.PduBody;
import com.google.android.mms.pdu_alt.PduPart;
import com.google.android.mms.pdu_alt.PduPersister;
import com.google.android.mms.pdu_alt.SendReq;
import com.google.android.mms.util_alt.SqliteWrapper;
import com.melnozo.simcards.MultiSimCardAccessor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class MmsUtils {

    private static final String TAG = "MmsUtils";
    private static final boolean DEBUG = false;
    /**
     * Null until init, initSettings or getMmsSetting runs; also replaced by the APN callback in
     * initApns, so readers see whichever load happened last.
     */
    private static MmsSettings settings;
    /** True on Android versions after 4.1 (Jelly Bean, API 16). */
    public static final boolean AFTER_SDK_4_1 = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Returned by getThreadId when no thread id could be read; it differs from the 0 that
     * getOrCreateThreadId returns on a miss, so the two results should not be compared as equal.
     */
    public static final long THREAD_NONE = -2;

    private static final String[] MMS_THREAD_ID_PROJECTION = {Mms.THREAD_ID};
    /**
     * These seven are requested together by setDefaultMmswithPermission, and hasAllPermission
     * checks the same seven through its four helpers.
     */
    public static final String[] MMS_PERMISSION = new String[]{
            permission.READ_SMS,
            permission.RECEIVE_MMS,
            permission.RECEIVE_SMS,
            permission.SEND_SMS,
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_CONTACTS,
            permission.READ_PHONE_STATE,
    };

    /**
     * Filled by getLocalNumber on first use; while getLine1Number keeps returning null, every call
     * repeats the lookup.
     */
    public static String sLocalNumber = null;
    /**
     * Matches a whole "display name <addr-spec>" string with a quoted or unquoted name; group 2 is
     * the text inside the angle brackets, e.g. "Name <user@host>" gives "user@host".
     */
    private static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    private static final String[] ID_PROJECTION = {BaseColumns._ID};
    /**
     * getOrCreateThreadId appends one "recipient" query parameter per address to this base URI.
     */
    private static final Uri THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/threadID");

    /**
     * Updated by every successful getOrCreateThreadId lookup and shared by all callers. It starts
     * at 0.
     */
    private static long lastThreadID = 0;
    /**
     * Wrapped in Collections.synchronizedMap so callers on different threads can share the LRU
     * cache, built with a capacity argument of 50.
     */
    public static final Map<Integer, MmsItem> sMmsItemCache = Collections.synchronizedMap(new LRUCache<Integer, MmsItem>(50));
    private static final String SHOW_MMS_HINT = "showMmshint";
    /**
     * Every component receives the application context rather than the caller's context; settings
     * are loaded last, after the caches exist.
     */
    public static void init(Context context) {
        MultiSimCardAccessor.init(context.getApplicationContext());
        ConvsUnreadCountCache.init(context.getApplicationContext());
        DownloadManager.init(context.getApplicationContext());
        RecipientIdCache.init(context.getApplicationContext());
        ContactCache.init(context.getApplicationContext());
        initSettings(context);
    }

    /**
     * Reads thread_id from the first row only; a null cursor, no rows or a missing column all
     * leave THREAD_NONE. The early return at the missing-column check still closes the cursor
     * through the finally block.
     */
    public static long getThreadId(final Context context, final Uri threadUri) {
        long threadId = THREAD_NONE;
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                threadUri, MMS_THREAD_ID_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(Mms.THREAD_ID);
                    if (columnIndex < 0) {
                        return threadId;
                    }

                    threadId = cursor.getLong(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return threadId;
    }

    /**
     * Takes the message id from the last path segment, finds that message's thread, then splits
     * the thread's ';'-joined numbers into encoded values. A thread with no numbers yields a
     * one-element array holding an empty string; no matching row or any thrown error returns null.
     */
    public static EncodedStringValue[] getPduTo(Uri uriMms, Context context) {
        Cursor cm = null;

        try {
            long id = ContentUris.parseId(uriMms);
            Uri uri = Mms.CONTENT_URI;
            cm = context.getContentResolver().query(uri, new String[]{Mms.THREAD_ID}, Mms._ID + "=" + id, null, null);

            if (cm != null && cm.moveToFirst()) {
                long threadId = cm.getLong(0);

                String toNumber = getNumbersFromThreadId(context, threadId);
                String[] aNumber = toNumber.split(";");
                return EncodedStringValue.encodeStrings(aNumber);
            }

        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cm != null) {
                cm.close();
            }
        }
        return null;
    }

    /**
     * Two query strategies are chosen by whether Build.MODEL contains the checked token; both pass
     * the raw ';'-joined addresses through joinPhones, and the result stays "" when nothing is
     * found or reading the cursor throws.
     */
    public static String getNumbersFromThreadId(Context context, long threadId) {
        String strPhone = "";
        if (!Build.MODEL.contains("vivo")) {
            // The subquery joins, with ';', the address of every canonical_addresses id listed in
            // recipient_ids. If none is found the result stays "".
            String[] projection = new String[]{
                    "(select group_concat(b.address, ';') from threads as a,canonical_addresses as b where (' ' || a.recipient_ids || ' ') like ('% ' || b._id || ' %') and a._id="
                            + threadId + ") AS address"};
            // Padding recipient_ids with spaces makes the LIKE match whole ids only: "12 3"
            // becomes " 12 3 ", which matches "% 3 %" but not "% 1 %". The query is run against
            // the simple conversations URI only to carry this projection.
            Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"), projection, null, null,
                    null);
            if (c != null) {
                try {
                    if (c != null && c.moveToFirst()) {
                        strPhone = joinPhones(c.getString(0));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                } finally {
                    c.close();
                }
            }
        } else {
            // This path reads the thread's recipient_ids first and then looks up the addresses in
            // a second query; if recipient_ids is empty the second query is skipped and the result
            // stays "".
            Cursor cur = null;
            String recipientIds = null;
            Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                    new String[]{"recipient_ids"}, "_id=" + threadId, null, null);
            try {
                if (c != null && c.moveToFirst()) {
                    recipientIds = c.getString(0);
                }
                if (!TextUtils.isEmpty(recipientIds)) {
                    // recipientIds lists the ids separated by spaces; their addresses are joined
                    // with ';'.
                    String[] seArgs = new String[]{"(select group_concat(address, ';') from canonical_addresses "
                            + " where _id in (" + recipientIds.trim().replace(' ', ',') + ")) AS address"};
                    // trim followed by replace turns a space-separated list such as "12 3" into
                    // the SQL IN list "12,3"; without the trim, leading or trailing spaces would
                    // become empty list entries.
                    cur = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                            seArgs, null, null, null);
                }
                if (cur != null && cur.moveToFirst()) {
                    strPhone = joinPhones(cur.getString(0));
                }
            } catch (Exception exception) {
                Log.e(TAG, exception.getLocalizedMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return strPhone;
    }

    /**
     * Normalizes each address with NumberUtils.getPhone and rejoins them with ';', e.g. "a;b"
     * becomes getPhone("a") + ";" + getPhone("b"). A null or single address goes straight to
     * getPhone, and split drops trailing empty pieces.
     */
    private static String joinPhones(String addresses) {
        if (addresses == null || addresses.indexOf(';') < 0) {
            return NumberUtils.getPhone(addresses);
        }
        StringBuilder sb = new StringBuilder();
        for (String address : addresses.split(";")) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(NumberUtils.getPhone(address));
        }
        return sb.toString();
    }

    /**
     * The recipients are set only when encodeStrings returns non-null, an empty subject is left
     * out, and the date is stored in whole seconds because the millisecond clock is divided by
     * 1000.
     */
    public static SendReq makeSendReq(CharSequence subject, String[] to) {
        SendReq req = new SendReq();
        EncodedStringValue[] encodedNumbers = EncodedStringValue.encodeStrings(to);
        if (encodedNumbers != null) {
            req.setTo(encodedNumbers);
        }
        // Subject
        if (!TextUtils.isEmpty(subject)) {
            req.setSubject(new EncodedStringValue(subject.toString()));
        }
        //Date
        req.setDate(System.currentTimeMillis() / 1000);
        return req;
    }

    /**
     * Each pass re-reads the string's iso8859-1 bytes as UTF-8 and recurses while isGarbled still
     * holds. Recursion stops at -1, so garbledNum 1 allows at most two re-decodings (at 1 and at
     * 0); a negative garbledNum returns s untouched, and an unsupported charset returns null.
     */
    public static String getStringOfGarbled(String s, int garbledNum) {
        if (!isGarbled(s) || garbledNum < 0) {
            return s;
        }
        try {
            String result = new String(s.getBytes("iso8859-1"), "utf-8");
            return getStringOfGarbled(result, garbledNum - 1);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Text containing '?' counts as garbled when every char fits iso8859-1; otherwise it is garbled when every char
     * fits iso8859-1 and at least one of its bytes lies outside ASCII.
     */
    public static boolean isGarbled(String str) {
        boolean ret = true;
        char[] strs = str.toCharArray();
        int strLength = strs.length;
        int count = 0;
        for (int i = 0; i < strs.length; ) {
            char temp = strs[i];
            if (temp == 63) {
                count++;
            }
            i++;
        }
        // 0 * strLength is always 0, so this reduces to count > 0: one '?' is enough when the
        // whole string fits iso8859-1.
        if (count > 0 * strLength && Charset.forName("iso8859-1").newEncoder().canEncode(str)) {
            return ret;
        }
        int count_else = 0;
        int count_trans = 0;
        try {
            // Once the '?' case has not returned, any byte equal to 63 ('?') makes the text count
            // as not garbled straight away.
            byte[] greenByte = str.getBytes("iso8859-1");
            for (int i = 0; i < greenByte.length; ) {
                byte temp = greenByte[i];
                if (temp == 63) {
                    return false;
                }
                // Java bytes are signed, so ASCII values 0 to 127 are non-negative and iso8859-1
                // chars 128 to 255 come out negative.
                if (temp >= 0) {
                    count_else++;
                } else if (temp < 0) {
                    count_trans++;
                }
                i++;
            }

            // Only an all-ASCII string is cleared here, e.g. "abc" gives false, while "é", whose
            // single byte is negative, keeps ret true.
            if (count_else == greenByte.length) {
                ret = false;
            }
        } catch (UnsupportedEncodingException e) {
            LogF.e(TAG,e.getMessage());
        }
        return ret;
    }

    /**
     * Reads the addr rows of the message named by the URI's last path segment and returns the
     * first address found, whatever its address type; with no rows it falls back to the empty_num
     * string resource.
     */
    public static String getFrom(Context context, Uri uri) {
        String msgId = uri.getLastPathSegment();

        Uri.Builder builder = Mms.CONTENT_URI.buildUpon();
        builder.appendPath(msgId).appendPath("addr");

        Cursor cursor = SqliteWrapper
                .query(context, context.getContentResolver(),
                        builder.build(),
                        new String[]{Addr.ADDRESS, Addr.CHARSET}, null,
                        null, null);
        if (cursor != null) {
            try {
                if ((cursor.moveToFirst())) {
                    String from = cursor.getString(0);
                    Log.d(TAG, "from:"+from);
                    return from;
                }
            } finally {
                cursor.close();
            }
        }
        return context.getString(R.string.empty_num);
    }

    /**
     * The flags show year and date for another year, the date for another day of the same year,
     * and only the time for today; fullFormat adds both time and date. For example, a timestamp
     * from yesterday gets FORMAT_SHOW_DATE plus the three base flags.
     */
    public static String formatTimeStampString(Context context, long when,
                                               boolean fullFormat) {
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;

        if (then.year != now.year) {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }

        if (fullFormat) {
            formatFlags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getCountry();
        String result = null;
        // The local variable holds the country, not the language. Outside country "CN" the fixed
        // SimpleDateFormat pattern with Locale.ENGLISH is used and the computed flags are ignored;
        // result stays null if formatting throws.
        if (!language.equals("CN")) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM\ufffd\ufffddd\ufffd\ufffd HH:mm", Locale.ENGLISH);
            try {
                result = sdf.format(when);
            } catch (Exception e) {
                LogF.e(TAG,e.getMessage());
            }
        } else {
            result = DateUtils.formatDateTime(context, when, formatFlags);
        }
        return result;
    }

    /**
     * Unlike the other type checks this is an exact, case-sensitive match with no empty check, so
     * a null contentType throws a NullPointerException.
     */
    public static boolean isMmsSmilType(String contentType) {
        return contentType.equals("application/smil");
    }

    public static boolean isMmsImageType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.startsWith("image/"));
    }

    public static boolean isMmsSysOggType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.startsWith(
                "application/ogg"));
    }

    /**
     * Only this check lowercases first, so "TEXT/X-VCARD" matches here; the other prefix checks
     * are case-sensitive.
     */
    public static boolean isMmsVcardType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.toLowerCase().startsWith(
                "text/x-vcard"));
    }

    public static boolean isMmsAudioType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.startsWith("audio/"));
    }

    public static boolean isMmsVideoType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.startsWith("video/"));
    }

    public static boolean isMmsTextType(String contentType) {
        return (!TextUtils.isEmpty(contentType)) && (contentType.startsWith("text/plain"));
    }


    /**
     * The whole stream is buffered in memory in 256-byte reads before decoding. With bSample a
     * bounds-only decode reads the size, and inSampleSize becomes the larger truncated ratio, at
     * least 1: a 2000x1000 image with h = 500 and w = 500 gives sampleH 4 and sampleW 2, so 4.
     * Returns null on IOException or undecodable bytes.
     */
    public static Bitmap getMmsImage(Uri _uri, Context context, boolean bSample, float h, float w) {
        InputStream is = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = context.getContentResolver().openInputStream(_uri);
            byte[] buffer = new byte[256];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] imageByte = baos.toByteArray();
            if (bSample) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length,
                        options);
                options.inJustDecodeBounds = false;
                int sampleH = (int) (options.outHeight / h);
                int sampleW = (int) (options.outWidth / w);
                options.inSampleSize = sampleH >= sampleW ? sampleH : sampleW;
                if (options.inSampleSize <= 0) {
                    options.inSampleSize = 1;
                }
                bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
            } else {
                bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            }
        } catch (IOException e) {
            LogF.e(TAG,e.getMessage());
        } finally {
            try {
                if (is != null) {
                    baos.close();
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Same buffering as the sampling overload but always decodes at full size; null on IOException
     * or undecodable data.
     */
    public static Bitmap getMmsImage(Context context, Uri _uri) {
        InputStream is = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = context.getContentResolver().openInputStream(_uri);
            byte[] buffer = new byte[256];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] imageByte = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } catch (IOException e) {
            LogF.e(TAG,e.getMessage());
        } finally {
            try {
                if (is != null) {
                    baos.close();
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    public static String getMmsText(String _id, Context context) {
        Uri partURI = Uri.parse("content://mms/part/" + _id);
        return getMmsText(partURI, context);
    }

    /**
     * Lines are read as UTF-8 and appended without separators, so "a\nb" comes back as "ab". A
     * null stream or an IOException yields the text gathered so far, possibly "".
     */
    public static String getMmsText(Uri uri, Context context) {
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                String temp = reader.readLine();
                while (temp != null) {
                    sb.append(temp);
                    temp = reader.readLine();
                }
            }
        } catch (IOException e) {
            LogF.e(TAG,e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return sb.toString();
    }

    /**
     * The id is the URI's last path segment, used as a video id for a MINI_KIND thumbnail; any
     * exception is logged and null returned.
     */
    public static Bitmap createVideoThumbnail(Context context, Uri uri) {
        Bitmap bmp = null;
        long videoid = ContentUris.parseId(uri); //取出视频的ID
        ContentResolver mContentResolver = context.getContentResolver();
        try {
            bmp = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, videoid,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            LogF.e(TAG,e.getMessage());
        }
        return bmp;
    }

    public static final String getMobileModel() {
        return android.os.Build.MODEL;
    }

    /**
     * True on API 19 and above when the lowercased model name contains the checked token; ctx is
     * not read.
     */
    public static boolean isHtc44Vesion(final Context ctx) {
        final int mobileVersion = android.os.Build.VERSION.SDK_INT;
        final String strModel = getMobileModel().toLowerCase();
        return mobileVersion >= 19 && strModel.contains("htc");
    }

    /**
     * The number is looked up once and kept in sLocalNumber; the lint suppression means the caller
     * must already hold the phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getLocalNumber(Context context) {
        if (sLocalNumber == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sLocalNumber = tm.getLine1Number();
        }
        return sLocalNumber;
    }

    /**
     * 安全的关闭Cursor不抛出异常
     */
    public static void closeCursor(Cursor c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            LogF.e(TAG,e.getMessage());
        }
    }

    /**
     * Maps the IMSI prefix to 1, 2 or 3; a null IMSI or any other prefix yields 1.
     */
    public static int getSim(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        int sim = 1;
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                sim = 1;
            } else if (imsi.startsWith("46001")) {
                sim = 2;
            } else if (imsi.startsWith("46003")) {
                sim = 3;
            }
        }
        return sim;
    }

    /**
     * The whole address must match NAME_ADDR_EMAIL_PATTERN; otherwise it is returned unchanged, so
     * a bare "user@host" passes through as is.
     */
    public static String extractAddrSpec(String address) {
        Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);
        if (match.matches()) return match.group(2);
        return address;
    }

    /**
     * False for empty input or SDK 7 and below; otherwise the bracketed addr-spec, if any, is
     * checked against Patterns.EMAIL_ADDRESS.
     */
    public static boolean isEmailAddress(String address) {
        if (TextUtils.isEmpty(address) || Build.VERSION.SDK_INT <= 7) {
            return false;
        }

        String s = extractAddrSpec(address);
        Matcher match = Patterns.EMAIL_ADDRESS.matcher(s);
        return match.matches();
    }

    /**
     * Email recipients are first cut down to their addr-spec. Under 300 recipients Uri.Builder
     * adds and encodes each one as a query parameter; at 300 or more the query string is
     * concatenated by hand without encoding and then parsed. The first row's id is returned and
     * stored in lastThreadID.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        Uri uri;
        if (recipients.size() < 300) {
            Uri.Builder uriBuilder = THREAD_ID_CONTENT_URI.buildUpon();

            for (String recipient : recipients) {
                if (isEmailAddress(recipient)) {
                    recipient = extractAddrSpec(recipient);
                }

                uriBuilder.appendQueryParameter("recipient", recipient);
            }

            uri = uriBuilder.build();
        } else {
            // This is just the base threadID URI as text; the first recipient is prefixed with '?'
            // and every later one with '&'.
            StringBuffer strBuff = new StringBuffer(THREAD_ID_CONTENT_URI.buildUpon().toString());
            boolean bFirst = true;
            for (String recipient : recipients) {
                if (isEmailAddress(recipient)) {
                    recipient = extractAddrSpec(recipient);
                }
                strBuff.append((bFirst ? "?" : "&") + "recipient=" + recipient);
                bFirst = false;
            }
            String strUri = strBuff.toString();
            uri = Uri.parse(strUri);
        }

        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri, ID_PROJECTION, null, null, null);
        // A non-empty recipient set always enters this branch and gets 0 when no row is found.
        // The 0 below is returned when recipients is empty and the query produced no rows.
        if ((recipients != null && !recipients.isEmpty()) || ((cursor != null) && (cursor.getCount() != 0))) {
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        lastThreadID = cursor.getLong(0);
                        return lastThreadID;
                    }
                } finally {
                    cursor.close();
                }
            }
            // No row was found
            return 0L;
        }
        closeCursor(cursor);
        return 0L;
    }

    /**
     * The persister is chosen by Build.MODEL: three exact model names, or any model containing
     * "MI", use a vendor persister loaded by class name, and every other model calls
     * PduPersister.persist through reflection with args as given.
     */
    public static Uri getUriMms(PduPersister pdu, Object[] args, Context context) {
        String mobileModel = MmsUtils.getMobileModel();
        String mobileModel_before1S = "HM NOTE 1S";
        String mobileModel_before2 = "Redmi Note 2";
        String mobileModel_load4445 = "MI NOTE LTE";
        // MIUI devices persist through their own MiuiPduPersister
        if (mobileModel.equals(mobileModel_before1S)
                || mobileModel.equals(mobileModel_before2)
                || mobileModel.equals(mobileModel_load4445)
                || mobileModel.contains("MI")) {
            // Any model whose name contains "MI" reaches this branch. A null args falls through and
            // returns null.
            if (args != null) {
                // args[1] is read as the target box URI. One ending in "inbox" is persisted to the
                // inbox and anything else to drafts. Only args[0] and args[1] are used on this path.
                if (args[1].toString().endsWith("inbox")) {
                    // The vendor persist(GenericPdu, Uri, Uri, long) gets the PDU, the inbox URI,
                    // null and -1; the boxed -1 is widened to long by Method.invoke.
                    Object[] argsSave = new Object[]{args[0],
                            Mms.Inbox.CONTENT_URI, null, -1};
                    try {
                        Class persisterClazz;
                        // A missing class or method is caught below and logged, and the method
                        // then returns null.
                        persisterClazz = Class.forName("com.google.android.mms.pdu.MiuiPduPersister");
                        Object miiuPerInstance = MmsUtils.callStaticMethod(persisterClazz,
                                "getPduPersister", new Class[]{Context.class}, new Object[]{context});
                        Method method_persist = persisterClazz.getDeclaredMethod("persist",
                                new Class[]{GenericPdu.class, Uri.class, Uri.class,
                                        long.class});
                        method_persist.setAccessible(true);
                        return (Uri) method_persist.invoke(miiuPerInstance, argsSave);
                    } catch (Exception e) {
                        LogF.e(TAG,e.getMessage());
                    }
                } else {
                    // Every box URI not ending in "inbox" is saved as a draft through the same
                    // vendor persist call.
                    Object[] argsSave = new Object[]{args[0],
                            Mms.Draft.CONTENT_URI, null, -1};
                    try {
                        Class persisterClazz = Class.forName("com.google.android.mms.pdu.MiuiPduPersister");
                        Object miiuPerInstance = MmsUtils.callStaticMethod(persisterClazz,
                                "getPduPersister", new Class[]{Context.class}, new Object[]{context});
                        Method method_persist = persisterClazz.getDeclaredMethod("persist",
                                new Class[]{GenericPdu.class, Uri.class, Uri.class,
                                        long.class});
                        method_persist.setAccessible(true);
                        return (Uri) method_persist.invoke(miiuPerInstance, argsSave);
                    } catch (Exception e) {
                        LogF.e(TAG,e.getMessage());
                    }
                }
            }
        } else {
            // args is passed through unchanged here, so it must hold exactly a GenericPdu, a Uri,
            // two booleans and a HashMap, in that order. Any mismatch is caught and null is
            // returned.
            Class<PduPersister> pduPClass = PduPersister.class;
            try {
                Method method = pduPClass.getDeclaredMethod("persist",
                        new Class[]{GenericPdu.class, Uri.class, boolean.class,
                                boolean.class, HashMap.class});
                method.setAccessible(true);
                return (Uri) method.invoke(pdu, args);
            } catch (Exception e) {
                LogF.e(TAG,e.getMessage());
            }
        }
        // Null means the persist call failed, or args was null on the reflective persister path.
        return null;
    }

    /**
     * Invokes a static method with a null receiver after setAccessible, so private methods are
     * reachable; the result is null for void methods and for any lookup or invocation failure,
     * which is only logged.
     */
    public static Object callStaticMethod(Class<?> classz, String methodname,
                                          Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        try {
            Method method = classz.getDeclaredMethod(methodname, parameterTypes);
            method.setAccessible(true);
            result = method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * True on API 17 and above except for four exact model names, which are treated as if below
     * 17.
     */
    public static boolean isSDK17() {
        String mobileModel = MmsUtils.getMobileModel();
        if (android.os.Build.VERSION.SDK_INT >= 17
                && !mobileModel.equals("HS-T970")
                && !mobileModel.equals("ZTE U988S")
                && !mobileModel.equals("HS-T959")
                && !mobileModel.equals("M701")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the URI from PduPersister.persistPart, or null if the lookup, argument matching or
     * call fails.
     */
    public static Uri getPart(PduPersister pdu, Object[] args) {
        Class<PduPersister> pduPClass = PduPersister.class;
        Uri uri = null;
        try {
            // args must hold a PduPart, a long and a HashMap, in that order. Null on failure.
            Method method = pduPClass.getDeclaredMethod("persistPart",
                    new Class[]{PduPart.class, long.class, HashMap.class});
            method.setAccessible(true);
            uri = (Uri) method.invoke(pdu, args);
        } catch (Exception e) {
            LogF.e(TAG,e.getMessage());
        }

        return uri;
    }

    /**
     * Returns true once updateParts is invoked without throwing; its own return value is ignored.
     * args must hold a Uri, a PduBody and a HashMap, in that order, or false is returned.
     */
    public static boolean getUpdatePart(PduPersister pdu, Object[] args) {
        Class<PduPersister> pduPClass = PduPersister.class;
        boolean bRet = true;
        try {
            Method method = pduPClass.getDeclaredMethod("updateParts",
                    new Class[]{Uri.class, PduBody.class, HashMap.class});
            method.setAccessible(true);
            method.invoke(pdu, args);
        } catch (Exception e) {
            LogF.e(TAG,e.getMessage());
            bRet = false;
        }

        return bRet;
    }

    /**
     * Opens the system prompt that asks the user to make this package the default SMS app; no
     * new-task flag is set, so ctx is expected to be an Activity.
     */
    public static void setDefaultApp(Context ctx) {
        String myPackage = ctx.getPackageName();
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackage);
        ctx.startActivity(intent);
    }

    /**
     * 当前应用是否为默认短信应用
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isDefaultApp(Context ctx) {
        // Below KitKat there is no default-SMS-app setting, so the method reports true there.
        boolean isDefault = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String currentDefaultSmsPackage = Sms.getDefaultSmsPackage(ctx);
            String myPackage = ctx.getPackageName();
            isDefault = (currentDefaultSmsPackage != null && currentDefaultSmsPackage.equals(myPackage));
        }
        return isDefault;
    }

    /**
     * 是否需要设置为默认短信应用
     */
    public static boolean isNeedMmsDefault(Context context) {
        // A login number that NumberUtils treats as a Hong Kong number never needs the default
        // app; any other user needs it unless this app already is the default.
        String userNo = MainProxy.g.getServiceInterface().getLoginUserName();
        return !NumberUtils.isHongKongPhoneNumber(userNo) && !MmsUtils.isDefaultApp(context);
    }

    /**
     * setDefaultApp runs only from onAllGranted, that is once every one of the seven
     * MMS_PERMISSION entries is granted; other outcomes do nothing here.
     */
    public static void setDefaultMmswithPermission(final BaseActivity ctx) {
        ctx.requestPermissions(new BaseActivity.OnPermissionResultListener() {

            @Override
            public void onAllGranted() {
                setDefaultApp(ctx);
            }
        }, MMS_PERMISSION);
    }

    /**
     * The checks short-circuit in order, so the first missing group ends the evaluation.
     */
    public static boolean hasAllPermission(Context ctx) {
        return hasReadSmsPermission(ctx) &&
                hasExternalStoragePermission(ctx) &&
                hasReadContactPermission(ctx) &&
                hasPhoneStatePermission(ctx);
    }

    public static boolean hasReadSmsPermission(Context ctx) {
        return ActivityCompat.checkSelfPermission(ctx, permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ctx, permission.RECEIVE_MMS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ctx, permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ctx, permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadContactPermission(Context ctx) {
        return ActivityCompat.checkSelfPermission(ctx, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasExternalStoragePermission(Context ctx) {
        return ActivityCompat.checkSelfPermission(ctx, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhoneStatePermission(Context ctx) {
        return ActivityCompat.checkSelfPermission(ctx, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies system SMS/MMS into the app's messages, then stores the enabled flag, the current
     * login user name and the time in milliseconds, in that order.
     */
    private static void syncMms(Context ctx) {
        SmsSysUtil.syncMmsSmsToMsg(ctx);
        SharePreferenceUtils.setDBParam(ctx, "OPEN_SMS_STATUS", true);
        SharePreferenceUtils.setDBParam(ctx, "SMS_SYS_USER", MainProxy.g.getServiceInterface().getLoginUserName());
        SharePreferenceUtils.setDBParam(ctx, "SMS_SYS_TIME", System.currentTimeMillis());
    }

    public static boolean isShowMmsHint(Context ctx) {
        // Defaults to true until setShowMmsStatus writes false.
        Boolean showMmshint = (Boolean)SharePreferenceUtils.getParam(ctx,SHOW_MMS_HINT,true);

        return MmsUtils.isNeedMmsDefault(ctx) && showMmshint;
    }

    public static boolean setShowMmsStatus(Context ctx, boolean status){
        return SharePreferenceUtils.setParam(ctx,SHOW_MMS_HINT,status);
    }

    /**
     * Opens the system prompt to exempt this package from battery optimizations; the package: URI
     * names the app to exempt.
     */
    public static void startBatteryOptimizationPage(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        Uri uri = Uri.parse("package:"+ctx.getPackageName());
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    /**
     * The flag is inverted on return: an exempted app gives bNeed false and so true. Below API 23
     * the method also returns true.
     */
    public static boolean isBatteryOptimizationWhiteList(Context ctx) {
        boolean bNeed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
                bNeed = false;
            }
        }else {
            bNeed = false;
        }
        return !bNeed;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isBatteryOptimization(Context ctx) {
        PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);

        if(pm.isPowerSaveMode()){
            return true;
        }
        return false;
    }

    /**
     * Reloads settings on every call, so each call may also start APN initialization.
     */
    public static MmsSettings getMmsSetting(Context context) {
        initSettings(context);
        return settings;
    }

    /**
     * APN defaults are initialized only when the MMSC address is empty and the device is below API
     * 21; settings keep the first load until the ApnUtils callback replaces them.
     */
    public static void initSettings(Context context) {
        settings = MmsSettings.get(context);

        //mmsc地址为空时, 并且版本小于5.0
        if (TextUtils.isEmpty(settings.getMmsc()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            initApns(context);
        }
    }

    private static void initApns(final Context context) {
        ApnUtils.initDefaultApns(context, new ApnUtils.OnApnFinishedListener() {
            @Override
            public void onFinished() {
                // Replaces the shared settings with the reload produced by
                // MmsSettings.get(context, true) once ApnUtils reports that the APNs are finished.
                settings = MmsSettings.get(context, true);
            }
        });
    }

    /**
     * Mutable holder for a decoded bitmap, the part text and a part count, the value type of
     * sMmsItemCache.
     */
    public static class MmsItem {
        private Bitmap mBitmap;
        private String mTextContent;
        private int mPartNum;

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getTextContent() {
            return mTextContent;
        }

        public int getPartNum() {
            return mPartNum;
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public void setTextContent(String textContent) {
            mTextContent = textContent;
        }

        public void setPartNum(int partNum) {
            mPartNum = partNum;
        }
    }

    /**
     * Shows a saving toast at once, then copies the part in 64 KB chunks to fileName under
     * SmsSysUtil.getSmsPath() on a background thread. Nothing more is shown when the card is
     * unavailable, and an unready card shows the space toast instead.
     */
    public static void savePart(Context ctx, Uri uri, final String fileName) {
        Toast.makeText(ctx, R.string.is_saving, Toast.LENGTH_SHORT).show();
        if (AndroidUtil.isSdcardAvailable()) {
            if (AndroidUtil.isSdcardReady()) {
                AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        InputStream input = null;
                        FileOutputStream fout = null;
                        byte[] buffer = new byte[64 * 1024];
                        int size = 0;
                        try {

                            // The file is written and scanned only when AFTER_SDK_4_1 is true.
                            if (AFTER_SDK_4_1) {
                                File file = new File(SmsSysUtil.getSmsPath(), fileName);
                                fout = new FileOutputStream(file);
                                input = ctx.getContentResolver().openInputStream(uri);
                                while ((size = input.read(buffer)) != -1) {
                                    fout.write(buffer, 0, size);
                                }

                                // Notifies observers of the source URI, not of the new file.
                                ctx.getContentResolver().notifyChange(uri, null);

                                //刷新到媒体库
                                Intent intent = null;
                                // API 18 and below rescan the whole folder through a MEDIA_MOUNTED
                                // broadcast, skipped when the folder path is null; later versions
                                // scan only the written file.
                                if (android.os.Build.VERSION.SDK_INT <= 18) {
                                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                                    String folderRoot = SmsSysUtil.getSmsPath();
                                    if (folderRoot != null) {
                                        Uri data = Uri.parse("file://"+folderRoot);
                                        intent.setData(data);
                                        ctx.sendBroadcast(intent);
                                    }
                                }else {
                                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(file);
                                    intent.setData(contentUri);
                                    ctx.sendBroadcast(intent);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            LogF.e(TAG,e.getMessage());
                        } catch (IOException e) {
                            LogF.e(TAG,e.getMessage());
                        } finally {
                            try {
                                if (input != null)
                                    input.close();
                                if (fout != null)
                                    fout.close();
                            } catch (IOException e) {
                                LogF.e(TAG,e.getMessage());
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the main thread after doInBackground returns, including when an
                        // exception was caught and logged.
                        Toast.makeText(ctx, R.string.downloadsuccessful, Toast.LENGTH_SHORT).show();
                    }
                };
                // execute queues the task on AsyncTask's default executor.
                task.execute();
            } else {
                Toast.makeText(ctx, R.string.space_no_enough, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
