/*
 * Builds pipe-separated log lines and appends them to four files in one directory under the app's
 * files dir. getUploadLog reads them all into one JSON object keyed by file name without
 * extension, upload starts LogUploadHttp, and delLogFile removes the files. File access methods
 * are synchronized on the class, so appends, reads and deletes never interleave within this
 * process. Every line starts with a time stamp, then a kind tag, then its fields in order.
 */
package com.chinamobile.precall.utils;

import android.content.Context;

import com.chinamobile.precall.netReq.LogUploadHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Show logs of the precall SDK: one line per show decision, kept in files per kind (incoming show, hang-up show,
 * ring-back show, switches) under the app's files dir, and uploaded with LogUploadHttp.
 */
public class LogUtils {
    private static final String DIR = "precall_log";
    private static final String PRE_CALL = "precall.log";
    private static final String HANGUP_SHOW = "hangupshow.log";
    private static final String CALLBACK_SHOW = "callbackshow.log";
    private static final String ENRICH_CALL = "enrichcall.log";
    /**
     * The order getUploadLog and delLogFile visit. A new log file needs an entry here, and its
     * name up to the first dot becomes its upload key.
     */
    private static final String[] FILES = {PRE_CALL, HANGUP_SHOW, CALLBACK_SHOW, ENRICH_CALL};
    /**
     * Reset by dir on every call. delLogFile reads it because it has no Context of its own.
     */
    private static File sDir;

    private static String now() {
        // Creates a new SimpleDateFormat per call because that class keeps mutable state and line
        // is not synchronized. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String line(String... parts) {
        StringBuilder sb = new StringBuilder(now());
        for (String p : parts) {
            // Null parts become empty, so field positions stay fixed. For example, line("telcard",
            // "123", null) gives time + "|telcard|123|".
            sb.append('|').append(p == null ? "" : p);
        }
        return sb.toString();
    }

    /** Log line of an incoming-call show: number, whether shown, the reason, the kind of window. */
    public static String getIncomingShow(String phone, String showFlag, String reason, String showType) {
        return line("incoming", phone, showFlag, reason, showType);
    }

    public static String getTelCard(String phone, String reason, int shown, String cardId) {
        // The shown flag is written as decimal text, so 1 becomes "1".
        return line("telcard", phone, reason, String.valueOf(shown), cardId);
    }

    public static String getHandupShow(String phone, String reason, String type, String cardId) {
        return line("handupshow", phone, reason, type, cardId);
    }

    public static String getCallbackShow(String phone, String reason, String type, String cardId, String url, int shown) {
        // Fields in order: kind, number, reason, type, card id, url and the shown flag last.
        return line("callbackshow", phone, reason, type, cardId, url, String.valueOf(shown));
    }

    public static void savePreCallData(Context context, String log) {
        append(context, PRE_CALL, log);
    }

    public static void saveHangupShowData(Context context, String log) {
        append(context, HANGUP_SHOW, log);
    }

    public static void saveCallbackShowData(Context context, String log) {
        append(context, CALLBACK_SHOW, log);
    }

    /** Records the current state of the show switches. */
    public static void saveEnrichCallData(Context context) {
        // The value from getMobileByLogin suffixes every switch key, so each login has its own
        // switches. A switch never stored logs as true, the default given here.
        String mobile = com.ixvono.common.utils.ApplicationUtils.getMobileByLogin(context);
        append(context, ENRICH_CALL, line("switches", mobile,
                "incomeshow=" + SPUtils.get(context, "key_switch_incomeshow" + mobile, true),
                "handupcard=" + SPUtils.get(context, "key_switch_handupcard" + mobile, true),
                "handupshow=" + SPUtils.get(context, "key_switch_handupshow" + mobile, true),
                "ringbackshow=" + SPUtils.get(context, "key_switch_ringbackshow" + mobile, true)));
    }

    /** The logs kept so far as {"precall":[...],"hangupshow":[...],...}; null when there are none. */
    public static synchronized JSONObject getUploadLog(Context context) {
        File dir = dir(context);
        JSONObject all = new JSONObject();
        boolean any = false;
        // Missing or empty files are left out. If every file is left out, null is returned rather
        // than an empty object.
        for (String name : FILES) {
            File f = new File(dir, name);
            if (!f.exists()) {
                continue;
            }
            JSONArray lines = new JSONArray();
            try {
                // FileReader uses the platform default charset, as the FileWriter in append does,
                // so lines read back as written.
                BufferedReader r = new BufferedReader(new FileReader(f));
                try {
                    String l;
                    while ((l = r.readLine()) != null) {
                        lines.put(l);
                    }
                } finally {
                    r.close();
                }
                if (lines.length() > 0) {
                    // The key is the name up to its first dot, so hangupshow.log gives
                    // "hangupshow".
                    all.put(name.substring(0, name.indexOf('.')), lines);
                    any = true;
                }
            } catch (IOException | JSONException e) {
                // an unreadable file is left for the next upload
            }
        }
        return any ? all : null;
    }

    /** Deletes the uploaded logs. */
    public static synchronized void delLogFile() {
        // sDir is set only by dir, so until an append or getUploadLog has run in this process
        // there is no directory to clear and the call returns.
        if (sDir == null) {
            return;
        }
        for (String name : FILES) {
            // The result of delete is ignored. A file still present is read again by the next
            // getUploadLog.
            new File(sDir, name).delete();
        }
    }

    /** Uploads the logs kept so far. */
    public static void upload(Context context) {
        // Returns at once after runThread.
        new LogUploadHttp(context).runThread();
    }

    private static synchronized File dir(Context context) {
        // Prefers the application context's files dir, so the directory is the same whichever
        // context is passed. mkdirs runs every call and does nothing when the directory exists.
        sDir = new File(context.getApplicationContext() != null ? context.getApplicationContext().getFilesDir()
                : context.getFilesDir(), DIR);
        sDir.mkdirs();
        return sDir;
    }

    private static synchronized void append(Context context, String file, String log) {
        // A null context or log is dropped silently.
        if (context == null || log == null) {
            return;
        }
        try {
            // Opened with append set to true, so lines accumulate until delLogFile removes the
            // file.
            FileWriter w = new FileWriter(new File(dir(context), file), true);
            try {
                // Newlines inside a log become spaces so each log stays one line, which
                // getUploadLog depends on when it reads with readLine.
                w.write(log.replace('\n', ' '));
                w.write('\n');
            } finally {
                w.close();
            }
        } catch (IOException e) {
            // logging must never break a show
        }
    }
}
