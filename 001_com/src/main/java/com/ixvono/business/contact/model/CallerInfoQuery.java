package com.ixvono.business.contact.model;

public class CallerInfoQuery {
    private int mCallType;
    public int getCallType() { return mCallType; }
    public CallerInfoQuery setCallType(int value) { this.mCallType = value; return this; }
    private long mDate;
    public long getDate() { return mDate; }
    public CallerInfoQuery setDate(long value) { this.mDate = value; return this; }
    private long mDuration;
    public CallerInfoQuery setDuration(long value) { this.mDuration = value; return this; }
    private boolean mLastMissedMark;
    public CallerInfoQuery setLastMissedMark(boolean value) { this.mLastMissedMark = value; return this; }
    private String mNumber;
    public CallerInfoQuery setNumber(String value) { this.mNumber = value; return this; }
    private String mNumberLabel;
    public CallerInfoQuery setNumberLabel(String value) { this.mNumberLabel = value; return this; }
    private int mNumberType;
    public CallerInfoQuery setNumberType(int value) { this.mNumberType = value; return this; }
    public void setCount() { }
    public void setLastMissedCount() { }
}
