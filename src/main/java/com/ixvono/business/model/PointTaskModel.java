/*
 * Maps one points-task row onto its columns through @Column. It tracks the task's identity (task
 * id and raw id), its name and detail, the points it awards, its counts and cycle, whether it has
 * been finished, and when it was last updated. Every field has a getter and a chained setter.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class PointTaskModel extends BaseModel {
    /**
     * An int, not a boolean, so the row keeps a number here. It is 0 until set.
     */
    @Column(name = "already_finish")
    private int mAlready_finish;
    public int getAlready_finish() { return mAlready_finish; }
    public PointTaskModel setAlready_finish(int value) { this.mAlready_finish = value; return this; }
    /**
     * The current count, cycle count and task count are three separate int columns, each 0 until
     * set.
     */
    @Column(name = "current_count")
    private int mCurrent_count;
    public int getCurrent_count() { return mCurrent_count; }
    public PointTaskModel setCurrent_count(int value) { this.mCurrent_count = value; return this; }
    @Column(name = "cycle_count")
    private int mCycle_count;
    public int getCycle_count() { return mCycle_count; }
    public PointTaskModel setCycle_count(int value) { this.mCycle_count = value; return this; }
    @Column(name = "last_update_time")
    private long mLast_update_time;
    public long getLast_update_time() { return mLast_update_time; }
    /**
     * An int overload that widens its argument to long. A call with an int literal picks this one
     * and stores the same value, for example 5 becomes 5L.
     */
    public PointTaskModel setLast_update_time(int value) { this.mLast_update_time = (long) value; return this; }
    /**
     * The long overload stores its value unchanged. Pick it for values beyond the int range.
     */
    public PointTaskModel setLast_update_time(long value) { this.mLast_update_time = value; return this; }
    /**
     * Kept apart from task_id, so the task can be matched by either of the two ids.
     */
    @Column(name = "raw_task_id")
    private String mRaw_task_id;
    public String getRaw_task_id() { return mRaw_task_id; }
    public PointTaskModel setRaw_task_id(String value) { this.mRaw_task_id = value; return this; }
    @Column(name = "task_attend")
    private int mTask_attend;
    public int getTask_attend() { return mTask_attend; }
    public PointTaskModel setTask_attend(int value) { this.mTask_attend = value; return this; }
    @Column(name = "task_count")
    private int mTask_count;
    public int getTask_count() { return mTask_count; }
    public PointTaskModel setTask_count(int value) { this.mTask_count = value; return this; }
    @Column(name = "task_cycle")
    private int mTask_cycle;
    public int getTask_cycle() { return mTask_cycle; }
    public PointTaskModel setTask_cycle(int value) { this.mTask_cycle = value; return this; }
    @Column(name = "task_detail")
    private String mTask_detail;
    public String getTask_detail() { return mTask_detail; }
    public PointTaskModel setTask_detail(String value) { this.mTask_detail = value; return this; }
    @Column(name = "task_id")
    private String mTask_id;
    public String getTask_id() { return mTask_id; }
    public PointTaskModel setTask_id(String value) { this.mTask_id = value; return this; }
    @Column(name = "task_name")
    private String mTask_name;
    public String getTask_name() { return mTask_name; }
    public PointTaskModel setTask_name(String value) { this.mTask_name = value; return this; }
    /**
     * The points the task awards, as an int; 0 until set.
     */
    @Column(name = "task_point")
    private int mTask_point;
    public int getTask_point() { return mTask_point; }
    public PointTaskModel setTask_point(int value) { this.mTask_point = value; return this; }
}
