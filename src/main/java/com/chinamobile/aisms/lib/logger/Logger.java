/*
 * Static facade over logcat and the disk adapters. Every level method funnels into log, which
 * first consumes the thread's one-shot tag from t. It then drops the line unless the shared
 * Settings level is FULL, picks the tag, and sends the text to Log.println and to a copy of the
 * adapter list. Settings is one static instance, so its level and adapters apply to the whole
 * process.
 */
package com.chinamobile.aisms.lib.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's logger: silent until its settings are set to {@link LogLevel#FULL}; then prints to logcat under the
 * tag "AISMS" (or the one-shot tag given by {@link #t(String)}) and to every disk adapter added.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "AISMS";
    private static final Settings settings = new Settings();
    /**
     * Per-thread, so a tag set by t on one thread never labels another thread's line.
     */
    private static final ThreadLocal<String> localTag = new ThreadLocal<>();

    private Logger() {
    }

    public static Settings getSettings() {
        return settings;
    }

    /** Uses the given tag for the next line logged on this thread. */
    public static Printer t(String tag) {
        // Stays set until the next log call on this thread, which clears it whatever the level.
        localTag.set(tag);
        // One shared, stateless Printer whose methods pass a null tag, so the one-shot tag is the
        // one used.
        return PRINTER;
    }

    public static void d(String message) {
        log(Log.DEBUG, null, message);
    }

    /** Logs an object (a list, a map...) by its string form. */
    public static void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object));
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void e(String message) {
        log(Log.ERROR, null, message);
    }

    public static void i(String message) {
        log(Log.INFO, null, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void v(String message) {
        log(Log.VERBOSE, null, message);
    }

    public static void w(String message) {
        log(Log.WARN, null, message);
    }

    /** Logs a JSON object or array string indented; anything else as an error line. */
    public static void json(String json) {
        // Null, empty or blank input logs a DEBUG notice instead of being parsed.
        if (json == null || json.trim().isEmpty()) {
            log(Log.DEBUG, null, "Empty/Null json content");
            return;
        }
        try {
            String s = json.trim();
            if (s.startsWith("{")) {
                // toString(2) indents each nesting level by two spaces.
                log(Log.DEBUG, null, new org.json.JSONObject(s).toString(2));
                return;
            }
            if (s.startsWith("[")) {
                log(Log.DEBUG, null, new org.json.JSONArray(s).toString(2));
                return;
            }
            // Text that starts with neither a brace nor a bracket, such as "abc", is reported
            // without being parsed.
            log(Log.ERROR, null, "Invalid Json");
        } catch (org.json.JSONException e) {
            log(Log.ERROR, null, "Invalid Json");
        }
    }

    private static void log(int priority, String tag, String message) {
        // The tag is read and removed before the level check, so t's tag is spent even when
        // logging is off and can't carry into a later line.
        String oneShot = localTag.get();
        localTag.remove();
        if (settings.logLevel != LogLevel.FULL) {
            return;
        }
        // An explicit tag wins; otherwise the one-shot tag is appended to the default, so
        // t("net").d("x") logs under "AISMS-net".
        String finalTag = tag != null ? tag : oneShot != null ? DEFAULT_TAG + "-" + oneShot : DEFAULT_TAG;
        // A null message prints as the text "null", so adapters never receive null.
        String text = message == null ? "null" : message;
        Log.println(priority, finalTag, text);
        // Iterates a copy taken under the Settings lock, so adapters can be added while a line is
        // being written.
        for (DiskLogAdapter adapter : settings.snapshot()) {
            adapter.log(priority, finalTag, text);
        }
    }

    private static final Printer PRINTER = new Printer();

    /** What {@link #t(String)} returns: logs one line under the tag just given. */
    public static final class Printer {
        public void d(String message) {
            log(Log.DEBUG, null, message);
        }

        public void e(String message) {
            log(Log.ERROR, null, message);
        }
    }

    public static final class Settings {
        /**
         * volatile, so a level set on one thread is seen by logging threads without locking.
         */
        private volatile LogLevel logLevel = LogLevel.NONE;
        private final List<DiskLogAdapter> adapters = new ArrayList<>();

        public Settings logLevel(LogLevel level) {
            this.logLevel = level;
            return this;
        }

        public synchronized Settings addLogAdapter(DiskLogAdapter adapter) {
            // Adding the same adapter twice makes it write each line twice.
            adapters.add(adapter);
            return this;
        }

        synchronized List<DiskLogAdapter> snapshot() {
            return new ArrayList<>(adapters);
        }
    }
}
