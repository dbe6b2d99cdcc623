/*
 * Fetches RCS credentials in two chained asynchronous steps. It first clears the SSO state through
 * AuthWrapper, and only once that completes does it ask for RCS auth. Each outcome is posted to
 * the main looper and delivered there to the caller's listener, unless cancel has been called by
 * the time the posted runnable runs.
 */
package com.galratec.module_enterprise.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.cmcc.sso.sdk.auth.TokenListener;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RequestTokenTask{

    private Context mContext;
    private Handler mUIHandler;
    public RequestTokenTask(Context context) {
        // Main-looper handler, so the listener always runs on the main thread whatever thread
        // AuthWrapper calls back on.
        this.mUIHandler = new Handler(Looper.getMainLooper());
        // Keeps the application context instead of the one passed in, so the task holds no
        // reference to the caller's context.
        this.mContext = context.getApplicationContext();
    }

    private boolean mCanceled;

    private static final String TAG = "RequestTokenTask";
    /**
     * Clears the SSO state, then requests RCS auth and delivers the result
     * on the main thread unless the task has been canceled.
     */
    public void request(final AuthWrapper.RequestTokenListener listener) {
        // Reset on each request, so a task that was canceled earlier delivers results again when
        // reused.
        mCanceled = false;
        AuthWrapper.getInstance(mContext).cleanSSO(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                Log.d(TAG, "onGetTokenComplete: " + json);
                AuthWrapper.getInstance(mContext).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                    @Override
                    public void onFail(final int errorCode) {
                        LogF.e(TAG, "onFail: " + errorCode);
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The canceled flag is read when the runnable runs, not when
                                // AuthWrapper answers, so a cancel between the two still drops the
                                // result.
                                if (!mCanceled && listener != null) {
                                    listener.onFail(errorCode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String account, final String password) {
                        // Only the account is logged; the password is passed on without being
                        // logged.
                        LogF.d(TAG, "onSuccess: account - " + account);
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null && !mCanceled) {
                                    listener.onSuccess(account, password);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String token) {
                        LogF.i(TAG, "onSuccess: token received");
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null && !mCanceled) {
                                    listener.onSuccess(token);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Does not stop AuthWrapper calls already under way; it only suppresses delivery of their
     * results.
     */
    void cancel() {
        mCanceled = true;
    }
}
