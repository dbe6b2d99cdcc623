/*
 * Delivers the picker's outcome. A subclass must implement onDateTimeSet, while onDateTimeCancel
 * does nothing unless it is overridden.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import java.util.Date;

/**
 * Result of SlideDateTimePicker: the date and time picked (return true to close the picker), or
 * a cancel.
 */
public abstract class SlideDateTimeListener {
    public abstract boolean onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
