/*
 * Carries read-sync data: an address, a time and a status and type, both as text. It can also hold
 * a nested list of entries of the same type.
 */
package com.ixvono.business.model;

import java.util.ArrayList;

public class ReadedSyncMsg {
    private String mAddress;
    public String getAddress() { return mAddress; }
    private long mDatetime;
    public long getDatetime() { return mDatetime; }
    /**
     * A list of ReadedSyncMsg inside a ReadedSyncMsg, so entries can nest. It is null unless
     * filled from outside, because no setter here writes it.
     */
    private ArrayList<ReadedSyncMsg> mList;
    public ArrayList<ReadedSyncMsg> getList() { return mList; }
    private String mStatus;
    public String getStatus() { return mStatus; }
    public ReadedSyncMsg setStatus(String value) { this.mStatus = value; return this; }
    private String mType;
    public String getType() { return mType; }
}
