/*
 * Public entry point of the SDK: a lazily created singleton that forwards each call to one
 * SdkManagerImpl, except init, which hands the host's listener to RCSInterfaceManager. The two
 * methods that take a phone number first store it in the static mPhone. They forward only when the
 * number is non-empty; with a null or empty number they do nothing, and the getBalanceAndFlow
 * callback is then never called.
 */
package com.obvalin.onlinehall.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.impl.SdkManagerImpl;
import com.obvalin.onlinehall.sdk.interfaces.ILog;
import com.obvalin.onlinehall.sdk.interfaces.IOnlineHallListener;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;

public class SdkManager {

    private static final String TAG = "Online_Hall_SdkManager";

    private static SdkManager instance;
    /**
     * Written by startWebViewActivity and getBalanceAndFlow with their number, but only when it is
     * non-empty.
     */
    public static String mPhone;

    private SdkManagerImpl sdkManagerImpl;

    private SdkManager() {
        sdkManagerImpl = new SdkManagerImpl();
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, IOnlineHallListener listener) {
        RCSInterfaceManager.getInstance().init(listener);
    }

    /**
     * Changes the shared base URL used by requests built after this call; see
     * SdkManagerImpl.setTestEnvironment.
     */
    public void setTestEnvironment(Context context, boolean testEnvironment) {
        sdkManagerImpl.setTestEnvironment(testEnvironment);
    }

    public void setLogListener(ILog log) {
        sdkManagerImpl.setLogListener(log);
    }

    public void startOnlineHallHomeActivity(Context context) {
        sdkManagerImpl.startOnlineHallHomeActivity(context);
    }

    public void startBalanceDetailActivity(Context context) {
        sdkManagerImpl.startBalanceDetailActivity(context);
    }

    public void startChargeCallByCardPayActivity(Context context) {
        sdkManagerImpl.startChargeCallByCardPayActivity(context);
    }

    /**
     * The parameter mPhone hides the static field, hence the explicit SdkManager.mPhone on
     * assignment.
     */
    public void startWebViewActivity(Context context, String mPhone, int type, String channel) {
        if (!TextUtils.isEmpty(mPhone)) {
            SdkManager.mPhone = mPhone;
            sdkManagerImpl.startWebViewActivity(context, mPhone, type, channel);
        }
    }

    public void startFlowRechargeActivity(Context context) {
        sdkManagerImpl.startFlowRechargeActivity(context);
    }

    public void getBalanceAndFlow(Context context, String token, String mPhone, ISource.LoadDataCallback<BalanceAndFlow> callback) {
        if (!TextUtils.isEmpty(mPhone)) {
            SdkManager.mPhone = mPhone;
            sdkManagerImpl.getBalanceAndFlow(context, token, mPhone, callback);
        }
    }

}
