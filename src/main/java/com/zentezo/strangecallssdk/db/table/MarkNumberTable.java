/*
 * Builds the create and drop statements for the user's own marks; unlike the cache table, number
 * has no UNIQUE constraint here, so the same number can have several rows.
 */
package com.zentezo.strangecallssdk.db.table;

/**
 * Table of the marks the user set: markNumber(number, tag, mark_time, status, delete_status).
 */
public class MarkNumberTable {
    public static final String TABLE_NAME = "markNumber";

    /**
     * delete_status defaults to '0' for rows inserted without it.
     */
    public static String getCreateSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,"
                + "tag TEXT,"
                + "mark_time TEXT,"
                + "status TEXT,"
                + "delete_status TEXT DEFAULT '0')";
    }

    public static String getDropSQL() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
