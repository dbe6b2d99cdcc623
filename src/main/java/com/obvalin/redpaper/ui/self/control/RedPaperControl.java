/*
 * Keeps one process-wide instance that connects the red-packet SDK to the host. initRedPaper
 * stores the application context, sets the server URL, installs a log bridge and the host
 * callbacks, then starts login. login fetches an RCS token through AuthWrapper and passes it to
 * refreshTokenOperation. The mInited flag follows that result and is reset whenever the SDK
 * reports the token invalid, which starts another login. initRedPaper must run before any login,
 * because login reads mContext.
 */
package com.obvalin.redpaper.ui.self.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.obvalin.redpaper.listener.ILog;
import com.obvalin.redpaper.listener.IRedPaperTokenInvalid;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.UrlParamsUtils;

/**
 * The host's side of the red-packet SDK: after the RCS login it fetches the RCS token and logs the
 * SDK in with it (SdkInitManager4Red.refreshTokenOperation); when the SDK reports the token invalid
 * it logs in again.
 */
public class RedPaperControl {
    private static final String TAG = "RedPaperControl";
    public static final String APP_ID = "YOUR_REDPAPER_FEATURE_CODE";
    private static RedPaperControl instance;
    /**
     * Volatile because the login callbacks write it while isRedPaperInited may be read on other
     * threads. It is false until refreshTokenOperation reports success.
     */
    private volatile boolean mInited;
    private Context mContext;

    private RedPaperControl() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized RedPaperControl getInstance() {
        if (instance == null) {
            instance = new RedPaperControl();
        }
        return instance;
    }

    public boolean isRedPaperInited() {
        return mInited;
    }

    public void initRedPaper(Context context) {
        // Only the application context is kept, so the singleton never holds an activity.
        mContext = context.getApplicationContext();
        final SdkInitManager4Red sdk = SdkInitManager4Red.getInstance();
        // the red-packet server this app talks to (its setting)
        UrlParamsUtils.requestUrl = mContext.getString(com.cmic.chatbotapp.R.string.rp_server_url);
        // Each level maps straight onto android.util.Log. String.valueOf turns a null message into
        // the text "null" before it reaches Log.
        sdk.setLogListener(new ILog() {
            @Override
            public int v(String tag, String msg) {
                return android.util.Log.v(tag, String.valueOf(msg));
            }

            @Override
            public int d(String tag, String msg) {
                return android.util.Log.d(tag, String.valueOf(msg));
            }

            @Override
            public int i(String tag, String msg) {
                return android.util.Log.i(tag, String.valueOf(msg));
            }

            @Override
            public int w(String tag, String msg) {
                return android.util.Log.w(tag, String.valueOf(msg));
            }

            @Override
            public int e(String tag, String msg) {
                return android.util.Log.e(tag, String.valueOf(msg));
            }

            @Override
            public int throwable(String tag, String msg, Throwable tr) {
                return android.util.Log.e(tag, String.valueOf(msg), tr);
            }
        });
        sdk.invalidTokenCallBack(new IRedPaperTokenInvalid() {
            @Override
            public void getRedPacketToken(int code) {
                // Marks the SDK not ready before logging in again, so isRedPaperInited reports
                // false until the new login succeeds.
                LogF.d(TAG, "token invalid, code = " + code);
                mInited = false;
                login();
            }

            @Override
            public String getVersionCode(Context ctx) {
                // Any lookup failure gives an empty version string instead of an exception.
                try {
                    PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    return String.valueOf(info.versionCode);
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void rcsGoToRcsContacts(Context ctx) {
                LogF.d(TAG, "rcsGoToRcsContacts");
                // the contact selector, as the online hall's host opens it
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(ctx);
                // The selector may return no intent; in that case nothing is opened.
                if (intent != null) {
                    ctx.startActivity(intent);
                }
            }

            @Override
            public void rcsMultiCall(Context ctx) {
                LogF.d(TAG, "rcsMultiCall");
                // the multi-call contact selector, as the online hall's host opens it
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI()
                        .createIntentForMultiCall(ctx, ContactModuleConst.ContactSelectorSource.SOURCE_MULTI_CALL);
                if (intent != null) {
                    ctx.startActivity(intent);
                }
            }
        });
        login();
    }

    private void login() {
        // The SDK login starts only inside the RCS token's onSuccess, so it always runs with a
        // freshly fetched token.
        AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListenerAdapter() {
            @Override
            public void onSuccess(String token) {
                // APP_ID and the UA authorize way go with every login, including the ones started
                // by an invalid token.
                SdkInitManager4Red.getInstance().refreshTokenOperation(mContext, token, APP_ID,
                        SdkInitManager4Red.Authorize_WAY.UA, new SdkInitManager4Red.CallBack4InitFinish() {
                            @Override
                            public void onSuccess() {
                                mInited = true;
                                LogF.d(TAG, "red paper login success");
                            }

                            @Override
                            public void onFailure(int retCode, String retMsg) {
                                mInited = false;
                                LogF.e(TAG, "red paper login failed " + retCode + " " + retMsg);
                            }
                        });
            }

            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "RCS token failed " + errorCode);
            }
        });
    }
}
