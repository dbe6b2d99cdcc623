/*
 * Builds the create and drop statements for the cache of looked-up marks; with IF NOT EXISTS and
 * IF EXISTS, running either one when the table already exists or is already gone does nothing
 * instead of failing.
 */
package com.zentezo.strangecallssdk.db.table;

/**
 * Cache of marks looked up before: cacheMarkNumber(number, tag, count, source, logo). The number is unique, so a
 * replace overwrites the earlier row of the same number.
 */
public class CacheMarkNumberTable {
    public static final String TABLE_NAME = "cacheMarkNumber";

    public static String getCreateSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT UNIQUE,"
                + "tag TEXT,"
                + "count INTEGER,"
                + "source TEXT,"
                + "logo TEXT)";
    }

    public static String getDropSQL() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
