/*
 * Per-show record keyed by the show id through @Id. It holds a daily show count and the last show
 * time as longs. Setters let a caller update the counts and store the record again.
 */
package com.chinamobile.precall.entity;

import com.chinamobile.precall.common.db.annotation.Id;

/** How often a hang-up show (by its id) was shown today, and when last. */
public class HandUpShowRule {
    @Id
    private String id;
    private long lastshow_count;
    private long lastshow_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastshow_count() {
        return lastshow_count;
    }

    public void setLastshow_count(long lastshow_count) {
        this.lastshow_count = lastshow_count;
    }

    public long getLastshow_time() {
        return lastshow_time;
    }

    public void setLastshow_time(long lastshow_time) {
        this.lastshow_time = lastshow_time;
    }
}
