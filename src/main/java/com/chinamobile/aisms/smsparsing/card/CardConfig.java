/*
 * Holds, as one value, an Android context, a message data object, a parent view group and two
 * click listeners, one typed for SMS cards and one for MMS cards.
 */
package com.chinamobile.aisms.smsparsing.card;

import android.content.Context;
import android.view.ViewGroup;

import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsCardClickListener;

public class CardConfig {
    public Context context;
    public MessageData messageData;
    public ViewGroup container;
    public SmsCardClickListener smsClickListener;
    public MmsCardClickListener mmsClickListener;

    /**
     * The constructor only assigns each argument to the matching public field, so a null argument
     * stays null, and callers may reassign the fields later.
     */
    public CardConfig(Context context, MessageData messageData, ViewGroup container, SmsCardClickListener smsClickListener, MmsCardClickListener mmsClickListener) {
        this.context = context;
        this.messageData = messageData;
        this.container = container;
        this.smsClickListener = smsClickListener;
        this.mmsClickListener = mmsClickListener;
    }

}
