/*
 * Shows short toasts through one static Toast that is created on the first call and reused
 * afterwards, so each new message replaces the text of the current toast. The context from that
 * first call is kept for the toast's whole life.
 */
package com.obvalin.onlinehall.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

    private static Toast toast = null;

    public static void showToast(Context mContext, String msg) {
        if(toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();

    }

    public static void showToast(Context mContext, int msgId) {
        if(toast == null) {
            toast = Toast.makeText(mContext, mContext.getString(msgId), Toast.LENGTH_SHORT);
        }
        toast.setText(mContext.getString(msgId));
        toast.show();

    }

}
