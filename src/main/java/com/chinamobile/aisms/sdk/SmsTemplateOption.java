/*
 * Holds display options for rendering SMS template cards: a time format, whether to show the time,
 * and a card colour string. Setters return this so they can be chained.
 */
package com.chinamobile.aisms.sdk;

import android.graphics.Color;

@Keep
public class SmsTemplateOption {

    /**
     * Null by default, meaning no time format has been given.
     */
    public String timeFormat = null;

    public boolean isShowViewTime = false;

    public String cardColor = "#198aff";

    public SmsTemplateOption setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        return this;
    }

    public SmsTemplateOption setShowViewTime(boolean showViewTime) {
        isShowViewTime = showViewTime;
        return this;
    }

    public SmsTemplateOption setCardColor(String cardColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "198aff" without the #. This happens before the assignment, so a bad value leaves the
        // previous cardColor in place.
        Color.parseColor(cardColor);
        this.cardColor = cardColor;
        return this;
    }
}
