/*
 * Holds one bonus-point task record mapped to the columns task_date, task_open_state and
 * task_version. Each setter returns this, so setters can be chained.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class BonusPointInfo extends BaseModel {
    @Column(name = "task_date")
    private long mTask_date;
    public long getTask_date() { return mTask_date; }
    /**
     * Chaining example: new BonusPointInfo().setTask_date(t).setTask_open_state(s) sets both
     * fields and yields the same object.
     */
    public BonusPointInfo setTask_date(long value) { this.mTask_date = value; return this; }
    @Column(name = "task_open_state")
    private int mTask_open_state;
    public int getTask_open_state() { return mTask_open_state; }
    public BonusPointInfo setTask_open_state(int value) { this.mTask_open_state = value; return this; }
    @Column(name = "task_version")
    private String mTask_version;
    public String getTask_version() { return mTask_version; }
    public BonusPointInfo setTask_version(String value) { this.mTask_version = value; return this; }
}
