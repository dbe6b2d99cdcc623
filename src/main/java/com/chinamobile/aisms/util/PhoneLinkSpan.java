/*
 * Clickable span for a phone link in text. A click on a tel: URL hands the number, without its
 * scheme, to a ParseCallback, and a click on any other URL reports the full URL through onError. A
 * static flag can swallow the next click.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.view.View;

import com.chinamobile.aisms.smsparsing.ParseCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PhoneLinkSpan extends URLSpan {

    /**
     * One-shot switch shared by every instance: when set, the next click on any span only clears
     * it and reports nothing to the callback.
     */
    public static boolean suppressClick = false;

    public static final Parcelable.Creator<PhoneLinkSpan> CREATOR
            = new Parcelable.Creator<PhoneLinkSpan>() {
        public PhoneLinkSpan createFromParcel(Parcel p) {
            return new PhoneLinkSpan(p);
        }

        public PhoneLinkSpan[] newArray(int size) {
            return new PhoneLinkSpan[size];
        }
    };
    private Context context;
    public ParseCallback callback;
    private String phoneNumber;

    /**
     * Spans rebuilt from a Parcel keep only the URL; context and callback stay null, so their
     * clicks reach no callback.
     */
    public PhoneLinkSpan(Parcel p) {
        super(p);
    }

    public PhoneLinkSpan(Context context, String phone, ParseCallback callback) {
        super(phone);
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onClick(View widget) {
        NBSEventTraceEngine.onClickEventEnter(widget, this);
        DeviceInfo.getModel();
        if (suppressClick) {
            suppressClick = false;
            NBSEventTraceEngine.onClickEventExit();
        } else {
            Uri uri = Uri.parse(getURL());
            String scheme = uri.getScheme();
            if (scheme.equals("tel")) {
                // Strips the scheme and colon: tel:12345 has scheme tel of length 3, so
                // substring(4) yields 12345.
                phoneNumber = uri.toString().substring(scheme.length() + 1);
                if (callback != null) {
                    callback.onSuccess(phoneNumber);
                }
            } else {
                if (callback != null) {
                    callback.onError(getURL());
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
