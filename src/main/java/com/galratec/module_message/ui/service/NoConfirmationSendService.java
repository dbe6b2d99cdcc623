package com.galratec.module_message.ui.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * @Description:无需二次确认的发送服务
 * Answers an incoming call with a text ("respond via message", ACTION_RESPOND_VIA_MESSAGE with an
 * sms:/smsto: number and EXTRA_TEXT): sends it as SMS and, as the default SMS app must, records it in
 * the sent box.
 */
public class NoConfirmationSendService extends IntentService {
    /**
     * IntentService needs a no-argument constructor; the class name it passes becomes the name of
     * the worker thread.
     */
    public NoConfirmationSendService() {
        super(NoConfirmationSendService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Uri uri = intent.getData();
        String address = uri == null ? null : uri.getSchemeSpecificPart();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(text)) {
            return;
        }
        // The SIM chosen for SMS when there is one, else the system's default.
        int subId = SubscriptionManager.getDefaultSmsSubscriptionId();
        SmsManager smsManager = SubscriptionManager.isValidSubscriptionId(subId)
                ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(text);
        smsManager.sendMultipartTextMessage(address, null, parts, null, null);

        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, text);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, values);
    }
}
