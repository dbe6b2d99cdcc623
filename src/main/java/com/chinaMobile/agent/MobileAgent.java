package com.chinaMobile.agent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Analytics facade: records events and page sessions (resume/pause) of the app in a local store,
 * with the app key, channel and session they belong to, until they are uploaded.
 */
public class MobileAgent {
    private static final String TAG = "MobileAgent";
    private static final String DB_NAME = "mobile_agent.db";

    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static String userKey = "";

    private static String sAppKey = "";
    private static String sChannel = "";
    private static boolean sAutoListenCrash = false;
    private static boolean sOnlyWifiUpload = false;
    private static int sBatchLimit = 0;
    private static String sSdkInfo = "";
    private static String sSessionId;
    /** The page onResume named, until its leave is recorded; then the page whose leave was recorded. */
    private static String sCurrentPage;
    private static String sLeftPage;
    /** When the page in front came up: the first one when the agent was first used (the app's start). */
    private static long sPageStart = System.currentTimeMillis();
    private static Store sStore;

    /** One recorded row: kind ("event" / "page"), name, label, time, session. */
    public static class Record {
        public final String kind;
        public final String name;
        public final String label;
        public final long time;
        public final long duration;
        public final String session;

        Record(String kind, String name, String label, long time, long duration, String session) {
            this.kind = kind;
            this.name = name;
            this.label = label;
            this.time = time;
            this.duration = duration;
            this.session = session;
        }
    }

    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT,"
                    + " label TEXT, time INTEGER, duration INTEGER, session TEXT, app_key TEXT, channel TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized Store store(Context context) {
        if (sStore == null) {
            sStore = new Store(context);
        }
        return sStore;
    }

    public static void init(Context context, String appKey, String channel) {
        sAppKey = appKey == null ? "" : appKey;
        sChannel = channel == null ? "" : channel;
        initAgent(context);
    }

    /** Opens the store and starts a session; with crash listening on, records uncaught crashes. */
    public static synchronized void initAgent(Context context) {
        if (context == null) {
            return;
        }
        store(context);
        if (sSessionId == null) {
            sSessionId = UUID.randomUUID().toString();
        }
        if (sAutoListenCrash) {
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            if (!(previous instanceof CrashRecorder)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(app, previous));
            }
        }
    }

    private static class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final Context mContext;
        private final Thread.UncaughtExceptionHandler mPrevious;

        CrashRecorder(Context context, Thread.UncaughtExceptionHandler previous) {
            mContext = context;
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            record(mContext, "error", e.getClass().getName(), Log.getStackTraceString(e), 0);
            if (mPrevious != null) {
                mPrevious.uncaughtException(t, e);
            }
        }
    }

    /** Starts a new session when the app comes back after its last one ended. */
    public static synchronized void resumeSession(Context context) {
        if (sSessionId == null) {
            sSessionId = UUID.randomUUID().toString();
        }
        store(context);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (!enabled || context == null || eventId == null) {
            return;
        }
        record(context, "event", eventId, label, 0);
    }

    /** A screen (activity or page context) came to the front. */
    public static void onResume(Context activity) {
        if (!enabled || activity == null) {
            return;
        }
        resumeSession(activity);
        synchronized (MobileAgent.class) {
            sCurrentPage = activity.getClass().getName();
            sLeftPage = null;
            sPageStart = System.currentTimeMillis();
        }
    }

    /**
     * The screen left the front: records the page with the time it was shown. The app's own screens
     * call only this (no onResume): their time counts from when the screen before them left. A screen
     * whose fragment calls onResume/onPause as well tells one leave twice: it is recorded once.
     */
    public static void onPause(Context activity) {
        if (!enabled || activity == null) {
            return;
        }
        resumeSession(activity);
        String name = activity.getClass().getName();
        long start;
        long now = System.currentTimeMillis();
        synchronized (MobileAgent.class) {
            if (name.equals(sLeftPage)) {
                return;
            }
            sLeftPage = name.equals(sCurrentPage) ? name : null;
            sCurrentPage = null;
            start = sPageStart;
            sPageStart = now;
        }
        record(activity, "page", name, "", now - start);
    }

    private static void record(Context context, String kind, String name, String label, long duration) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("kind", kind);
            cv.put("name", name);
            cv.put("label", label == null ? "" : label);
            cv.put("time", System.currentTimeMillis());
            cv.put("duration", duration);
            cv.put("session", sSessionId == null ? "" : sSessionId);
            cv.put("app_key", sAppKey);
            cv.put("channel", sChannel);
            SQLiteDatabase db = store(context).getWritableDatabase();
            db.insert("records", null, cv);
            if (debugMode) {
                Log.d(TAG, kind + " " + name + " " + label);
            }
            if (sBatchLimit > 0 && count(context) >= sBatchLimit) {
                new Thread(() -> uploadLogs(context)).start();
            }
        } catch (Exception e) {
            Log.w(TAG, "record failed", e);
        }
    }

    private static long count(Context context) {
        Cursor c = store(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM records", null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The rows not uploaded yet, oldest first. */
    public static List<Record> getRecords(Context context) {
        List<Record> list = new ArrayList<>();
        Cursor c = store(context).getReadableDatabase().rawQuery(
                "SELECT kind, name, label, time, duration, session FROM records ORDER BY _id", null);
        try {
            while (c.moveToNext()) {
                list.add(new Record(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Uploads the recorded rows (when allowed on this network). */
    public static void uploadLogs(Context context) {
        if (!enabled || context == null) {
            return;
        }
        Uploader.upload(context, sOnlyWifiUpload);
    }

    public static void manualUploadLog(Context context) {
        if (context != null) {
            Uploader.upload(context, false);
        }
    }

    /** Removes uploaded rows (ids up to and including lastId). */
    static void deleteUpTo(Context context, long lastId) {
        store(context).getWritableDatabase().delete("records", "_id <= ?", new String[]{String.valueOf(lastId)});
    }

    static SQLiteDatabase database(Context context) {
        return store(context).getReadableDatabase();
    }

    static String appKey() {
        return sAppKey;
    }

    static String channel() {
        return sChannel;
    }

    /** Names the SDK that records through this agent (package, type, version); sent with each upload. */
    public static void setSmsSDKInfo(Context context, String packageName, int type, String version) {
        sSdkInfo = packageName + "|" + type + "|" + version;
    }

    static String sdkInfo() {
        return sSdkInfo;
    }

    public static void setDebug(boolean debug) {
        debugMode = debug;
    }

    public static void setAutoListenCrash(boolean listen) {
        sAutoListenCrash = listen;
    }

    public static void setOnlyWIFIUploadEnabled(boolean onlyWifi) {
        sOnlyWifiUpload = onlyWifi;
    }

    public static void setBatchLimitValue(Context context, int limit) {
        sBatchLimit = limit;
    }
}
