/*
 * Answers incoming calls through one of three acceptance strategies, chosen once by SDK level when
 * the lazily created singleton is built, and forwards acceptCall to that strategy. A separate
 * static check decides from the caller's number, and whether the login is a Hong Kong number, if a
 * ringing call should be answered automatically.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;

import java.util.ArrayList;

public class CallHelper {
    private static final String TAG = CallHelper.class.getSimpleName();

    private ICallSchemeAccept mICallSchemeAccept;
    private static volatile CallHelper sInstance = null;

    /**
     * Double-checked locking on the volatile field ensures only one instance is built even when
     * several threads call this at once.
     */
    public static CallHelper getsInstance() {
        if (null == sInstance) {
            synchronized (CallHelper.class) {
                if (null == sInstance) {
                    sInstance = new CallHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * SDK 26 and above, 19 to 25, and below 19 each get their own strategy; the choice is fixed
     * for the life of the process.
     */
    private CallHelper() {
        if (Build.VERSION.SDK_INT >= 26) {
            mICallSchemeAccept = new CallSchemeAcceptAPI26_23();
        } else if (Build.VERSION.SDK_INT >= 19) {
            mICallSchemeAccept = new CallSchemeAcceptAPI19();
        } else {
            mICallSchemeAccept = new CallSchemeAcceptADB();
        }
    }

    public void acceptCall(Context context) throws Exception {
        mICallSchemeAccept.acceptCall(context);
    }

    // for auto accept
    public static ArrayList<String> mAutoRINGING = new ArrayList<>();

    static {

        mAutoRINGING.add("012560");
        mAutoRINGING.add("12560");
        mAutoRINGING.add("08612560");
        mAutoRINGING.add("8612560");
    }

    /**
     * Null or empty numbers give false. For a Hong Kong login only the exact string "+85212560"
     * matches; otherwise any number ending in "12560" of at most nine characters matches, so
     * "08612560" (8 chars) is true and "1381234512560" (13 chars) is false.
     */
    public static boolean isAutoRing(Context context, String num) {
        boolean isAuto = false;

        if (!TextUtils.isEmpty(num)) {
            if (NumberUtils.isHKLoginNum(context)) { //+85212560
                isAuto = "+85212560".equals(num);
            } else {
                if (num.endsWith("12560") && num.length() <= 9) {
                    isAuto = true;
                }
            }
        }

        return isAuto;
    }
}
