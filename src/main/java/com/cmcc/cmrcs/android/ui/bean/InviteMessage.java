/*
 * Immutable value. The count is fixed at construction, so each new count needs a new instance.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * Event (EventBus) carrying the number of pending group invitations, shown as a badge.
 */
public class InviteMessage {
    private final int count;

    public InviteMessage(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
