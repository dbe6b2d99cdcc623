/*
 * Holds two values named as start flags as Strings, null until set, so callers compare text rather
 * than booleans; the setters return this for chaining.
 */
package com.ixvono.core.db.bean;

public class TableAppBean {
    private String mIsStartDouble;
    public String getIsStartDouble() { return mIsStartDouble; }
    public TableAppBean setIsStartDouble(String value) { this.mIsStartDouble = value; return this; }
    private String mIsStartSingle;
    public String getIsStartSingle() { return mIsStartSingle; }
    public TableAppBean setIsStartSingle(String value) { this.mIsStartSingle = value; return this; }
}
