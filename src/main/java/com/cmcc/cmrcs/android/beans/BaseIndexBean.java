/*
 * Each subclass gets a settable tag that also serves as its suspension tag, and every item asks
 * for its group head to be shown.
 */
package com.cmcc.cmrcs.android.beans;

/**
 * Base of index-list items: the index letter (tag) the index bar gives each item; the group head shows the tag.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this so that calls can be chained after construction.
     */
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
