/*
 * A single shared SQLiteOpenHelper whose onCreate builds the schema by running six SQL statements,
 * some assembled from decoded fragments with the INITIAL_VERSION and NO_FLAGS constants spliced
 * in. Every statement goes through NBSSQLiteInstrumentation.execSQL when the database is a
 * SQLiteDatabase, and through a direct execSQL otherwise. The framework calls onCreate for a new
 * database, or onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade runs the
 * steps for old version 1 or 2 and then calls onCreate again, so the create statements also run
 * after every upgrade.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
class SmsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and then reused, so later callers share one open
     * helper and one database connection.
     */
    private static SmsDatabaseHelper instance = null;

    /**
     * The framework compares this with the version stored in the file, so a database at version 1
     * or 2 is passed to onUpgrade with that oldVersion.
     */
    private static final int DATABASE_VERSION = 3;
    private static final int UPGRADE_BASE_VERSION = 1;

    private static final String TABLE_NAME = "";
    static final public String COLUMN_NAME = "";
    static final public int INITIAL_VERSION = 1;

    static final public String DEFAULT_VALUE = "";
    static final public int NO_FLAGS = 0;
    static final public String CREATE_TABLE_SQL = "";

    static final public String INDEX_NAME = "";
    static final public String DROP_TABLE_SQL = "";

    static final public String CREATE_INDEX_SQL = "";

    /**
     * Only the first call's context is used; later calls return the existing helper and ignore
     * their argument.
     */
    public static SmsDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new SmsDatabaseHelper(context);
        }
        return instance;
    }

    public SmsDatabaseHelper(Context context) {
        // TABLE_NAME is passed as the database file name, and a null factory means default
        // cursors.
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the plain call is only taken when no database object was passed
        String setupSql = FieldNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(setupSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, setupSql);
        }
        // The two int constants are concatenated as decimal text, so the statement contains the
        // digits 1 and 0 where INITIAL_VERSION and NO_FLAGS appear.
        String createTableSql = KeyNames.decodeString("") + MobileAgent.SQL_SEPARATOR + FieldNames.decodeString("") + INITIAL_VERSION + KeyNames.decodeString("") + NO_FLAGS
                + FieldNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createTableSql);
        }
        String createIndexSql = KeyNames.decodeString("") + MobileAgent.SQL_SEPARATOR + FieldNames.decodeString("") + INITIAL_VERSION + KeyNames.decodeString("") + NO_FLAGS
                + FieldNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createIndexSql);
        }
        String extraSql = KeyNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(extraSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, extraSql);
        }
        String finalSetupSql = FieldNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(finalSetupSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, finalSetupSql);
        }
        // Built the same way as the earlier two composite statements and run last, after the two
        // single-fragment statements.
        String createLastTableSql = KeyNames.decodeString("") + MobileAgent.SQL_SEPARATOR + FieldNames.decodeString("") + INITIAL_VERSION + KeyNames.decodeString("") + NO_FLAGS
                + FieldNames.decodeString("");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createLastTableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createLastTableSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case ends in break, so an old version 1 runs only its two statements and never
        // falls into the three of version 2.
        switch (oldVersion) {
            case 1: {
                String upgradeSql = FieldNames.decodeString("") + MobileAgent.SQL_SEPARATOR + KeyNames.decodeString("");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(upgradeSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, upgradeSql);
                }
                String secondUpgradeSql = FieldNames.decodeString("") + MobileAgent.SQL_SEPARATOR + KeyNames.decodeString("");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(secondUpgradeSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, secondUpgradeSql);
                }
                break;
            }
            case 2: {
                String upgradeSql = FieldNames.decodeString("") + MobileAgent.SQL_SEPARATOR + KeyNames.decodeString("");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(upgradeSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, upgradeSql);
                }
                String secondUpgradeSql = FieldNames.decodeString("") + MobileAgent.SQL_SEPARATOR + KeyNames.decodeString("");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(secondUpgradeSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, secondUpgradeSql);
                }
                String thirdUpgradeSql = FieldNames.decodeString("") + MobileAgent.SQL_SEPARATOR + KeyNames.decodeString("");
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(thirdUpgradeSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, thirdUpgradeSql);
                }
                break;
            }
            // Any other old version runs no migration step and goes straight to onCreate.
            default:
                break;
        }

        // The create statements then run against a database that already holds tables, so they
        // succeed only if the upgrade steps removed the conflicting objects or the statements
        // accept existing ones.
        onCreate(db);
    }
}
