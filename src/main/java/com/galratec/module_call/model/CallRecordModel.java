package com.galratec.module_call.model;

/**
 * One row of the system call log (CallLog.Calls): id, duration and date as stored (seconds / epoch millis text),
 * call type (CallLog.Calls.TYPE), number, cached contact name, and whether it was picked in the list.
 */
public class CallRecordModel {
    public int id;
    public String duration;
    public String date;
    public int type;
    public String phonenum;
    public String cachedname;
    public boolean selected;

    public CallRecordModel() {
    }

    public CallRecordModel(int id, String duration, String date, int type, String phonenum, String cachedname,
                           boolean selected) {
        this.id = id;
        this.duration = duration;
        this.date = date;
        this.type = type;
        this.phonenum = phonenum;
        this.cachedname = cachedname;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "CallRecordModel{id=" + id + ", phonenum=" + phonenum + ", type=" + type + ", date=" + date + "}";
    }
}
