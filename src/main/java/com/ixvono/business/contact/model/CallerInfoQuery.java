/*
 * Accumulates what the call log shows for one number. Fluent setters record the newest call, and
 * the two counters start at 1 for that call and rise by one for each further matching call. The
 * counters change only through the no-argument setCount and setLastMissedCount, which increment
 * rather than take a value.
 */
package com.ixvono.business.contact.model;

/** A number of the call log with its newest call and how often it called (the dial pad ranks by it). */
public class CallerInfoQuery {
    private int mCallType;
    public int getCallType() { return mCallType; }
    public CallerInfoQuery setCallType(int value) { this.mCallType = value; return this; }
    private long mDate;
    public long getDate() { return mDate; }
    public CallerInfoQuery setDate(long value) { this.mDate = value; return this; }
    private long mDuration;
    public long getDuration() { return mDuration; }
    public CallerInfoQuery setDuration(long value) { this.mDuration = value; return this; }
    /**
     * Set independently of mLastMissedCount, which starts at 1 even while this flag is false.
     */
    private boolean mLastMissedMark;
    /** Whether the newest calls of the number are an unbroken run of missed calls. */
    public boolean isLastMissedMark() { return mLastMissedMark; }
    public CallerInfoQuery setLastMissedMark(boolean value) { this.mLastMissedMark = value; return this; }
    private String mNumber;
    public String getNumber() { return mNumber; }
    public CallerInfoQuery setNumber(String value) { this.mNumber = value; return this; }
    private String mNumberLabel;
    public CallerInfoQuery setNumberLabel(String value) { this.mNumberLabel = value; return this; }
    private int mNumberType;
    public CallerInfoQuery setNumberType(int value) { this.mNumberType = value; return this; }
    /** Calls with the number in the log (the newest counts as one). */
    private int mCount = 1;
    /** Missed calls in the run of missed calls that ends with the newest one. */
    private int mLastMissedCount = 1;

    public int getCount() { return mCount; }
    /** One more (older) call with the number. */
    public void setCount() { mCount++; }
    public int getLastMissedCount() { return mLastMissedCount; }
    /** One more missed call in the newest run. */
    public void setLastMissedCount() { mLastMissedCount++; }
}
