/*
 * Keeps a process-wide application context and a singleton, reads the app's version name, and
 * appends time-stamped lines to a log file in the files directory. Call init first: without it
 * getVersion(null) returns "" and writeToLogJson writes nothing. The singleton methods and logging
 * are synchronized, so concurrent calls don't interleave lines.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entry of the contact-cloud SDK: holds the application context and writes the SDK's own log
 * (files dir, "icloud_sdk_log.txt", restarted past 2 MB).
 */
public class ContactManager {
    private static final long MAX_LOG = 2L * 1024 * 1024;
    private static ContactManager sInstance;
    private static Context sContext;

    public static synchronized void init(Context context) {
        // The application context is kept rather than the caller's, so the static field doesn't
        // hold an activity; if it is null, the given context is used.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A repeated init only swaps the context; the instance is created once.
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
    }

    public static synchronized ContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
        return sInstance;
    }

    /** The app's version name (the context given, else the one from init); "" when unknown. */
    public static String getVersion(Context context) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Appends a line to the SDK log (level 0 = info, other = error). */
    public synchronized void writeToLogJson(String msg, int level) {
        if (sContext == null) {
            return;
        }
        File f = new File(sContext.getFilesDir(), "icloud_sdk_log.txt");
        // Past 2 MB the file is deleted and a new one starts with this line. The check runs before
        // each write, so the file can end slightly over 2 MB.
        if (f.length() > MAX_LOG) {
            f.delete();
        }
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + (level == 0 ? " I " : " E ") + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
