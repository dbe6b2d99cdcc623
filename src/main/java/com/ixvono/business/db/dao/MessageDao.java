/*
 * Keeps one MyOpenHelper per database path, with the file chosen by the signed-in number.
 * getDbHelper works out the file name, migrates a legacy file the first time a path is seen,
 * caches the helper and remembers the application context. getPics reuses that context to find
 * conversations whose newest message is a GIF, and returns nothing before the first getDbHelper
 * call.
 */
package com.ixvono.business.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.util.ArrayList;

import greenDao.db.MigrationDBHelper;
import greenDao.db.MyOpenHelper;

/**
 * Opens the message database of the signed-in number (andHe-&lt;number&gt;.db, the greenDAO schema) and keeps
 * one helper per file; the Conversations provider and the utils read and write through it.
 */
public class MessageDao {

    /** One helper per database file, left open: closing one under a thread still using it opens a second on its file. */
    private static final java.util.Map<String, MyOpenHelper> sHelpers = new java.util.HashMap<>();
    private static Context sContext;

    public static synchronized SQLiteOpenHelper getDbHelper(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = getDbName();
        String path = app.getDatabasePath(name).getPath();
        // Keyed by the full path, so a change of signed-in number gives a new helper while the old
        // one stays cached.
        MyOpenHelper helper = sHelpers.get(path);
        if (helper == null) {
            // Runs before the helper is made, because migrateLegacy skips any number whose current
            // file already exists.
            migrateLegacy(app);
            helper = new MyOpenHelper(app, name, null);
            sHelpers.put(path, helper);
        }
        sContext = app;
        return helper;
    }

    /**
     * A database of the former app version (rcs-&lt;number&gt;.db) is brought to the current schema and
     * becomes the number's database (andHe-&lt;number&gt;.db) before that is opened the first time.
     */
    private static void migrateLegacy(Context app) {
        String number = loginNumber();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        File legacy = app.getDatabasePath(String.format("rcs-%s.db", number));
        File current = app.getDatabasePath(String.format("andHe-%s.db", number));
        // Migration runs only when the old file exists and the new one does not. For example,
        // rcs-123.db with no andHe-123.db is migrated, while an existing andHe-123.db is left
        // alone.
        if (legacy.exists() && !current.exists()) {
            try {
                MigrationDBHelper.getInstance(app).updateDatabases(number);
            } catch (RuntimeException e) {
                Log.e("MessageDao", "migration of " + legacy.getName() + " failed", e);
            }
        }
    }

    private static String loginNumber() {
        try {
            // A runtime failure here counts as not signed in, and so does an empty name.
            return MainProxy.g.getServiceInterface().getLoginUserName();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The file of the signed-in number; before sign-in, one shared file. */
    public static String getDbName() {
        String number = loginNumber();
        if (TextUtils.isEmpty(number)) {
            // Before sign-in every caller shares andHe.db; after sign-in, number 123 gives
            // andHe-123.db.
            return "andHe.db";
        }
        return String.format("andHe-%s.db", number);
    }

    /**
     * The addresses among {@code msgWhere} (one-to-one) and {@code groupWhere} (group) whose newest message is a
     * GIF picture; each argument is a comma-separated list of quoted addresses, empty for none. Empty until
     * the database has been opened.
     */
    public static ArrayList<String> getPics(String msgWhere, String groupWhere) {
        ArrayList<String> out = new ArrayList<>();
        if (sContext == null) {
            return out;
        }
        // Looks up the helper again on every call, so the file follows the number that is signed
        // in at that moment.
        SQLiteDatabase db = getDbHelper(sContext).getReadableDatabase();
        collectGif(db, "Message", msgWhere, out);
        collectGif(db, "GroupChat", groupWhere, out);
        return out;
    }

    /** The values of a quoted list such as 'a','b''c' (a quote inside a value doubled), to bind one by one. */
    private static ArrayList<String> unquote(String list) {
        // Characters outside quotes, such as commas, are skipped. Tracing 'a','b''c': a value
        // opens and reads a, then closes; the comma is skipped; the next value reads b, the
        // doubled quote adds one quote and skips its twin, then c is read and the value closes.
        // The result is [a, b'c]. An unclosed last value is dropped.
        ArrayList<String> values = new ArrayList<>();
        StringBuilder value = null;
        for (int i = 0; i < list.length(); i++) {
            char ch = list.charAt(i);
            if (value == null) {
                if (ch == '\'') {
                    value = new StringBuilder();
                }
            } else if (ch == '\'' && i + 1 < list.length() && list.charAt(i + 1) == '\'') {
                value.append('\'');
                i++;
            } else if (ch == '\'') {
                values.add(value.toString());
                value = null;
            } else {
                value.append(ch);
            }
        }
        return values;
    }

    private static void collectGif(SQLiteDatabase db, String table, String addresses, ArrayList<String> out) {
        if (TextUtils.isEmpty(addresses)) {
            return;
        }
        ArrayList<String> args = unquote(addresses);
        StringBuilder marks = new StringBuilder();
        // One placeholder per value, so the addresses are bound as arguments; only the table name,
        // one of getPics's two constants, is joined into the SQL text.
        for (int i = 0; i < args.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        // The correlated subquery keeps only each address's newest row. When several rows share
        // that date, each one is checked.
        Cursor c = db.rawQuery("SELECT address, ext_file_name FROM " + table + " m WHERE address IN (" + marks + ")"
                + " AND date = (SELECT MAX(date) FROM " + table + " WHERE address = m.address)", args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                String name = c.getString(1);
                // The suffix test ignores case. An address already listed from Message is not
                // added again from GroupChat.
                if (name != null && name.toLowerCase().endsWith(".gif") && !out.contains(c.getString(0))) {
                    out.add(c.getString(0));
                }
            }
        } finally {
            c.close();
        }
    }
}
