/*
 * Handles the result of scanning a group-chat QR code: checkGroupQrResult sends the scanned string
 * and a token to the server through GroupQrUtil.QrResultRequest. An OkHttp Callback then routes
 * the reply to a join-request screen, the existing group chat, an invalid-code screen, or a
 * failure toast. When no token is given, or the server first answers 403, getToken asks
 * AuthWrapper for one; its listener stores it and posts message 2, and the Handler repeats the
 * request with the saved scan string and callback. All of this per-scan state lives in fields of
 * one shared instance, so each new scan replaces the previous scan's handler, string and callback.
 */
package com.galvenor.fetion.zixing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.business.model.GroupQrResult;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MsgContentBuilder;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public class QRCodeManager {
    private static final String TAG = "QRCodeManager";
    private static QRCodeManager instance;
    private Context contextGroupQR;
    private Handler handerGroupQR;
    /**
     * Kept with callbackGroupQR and tokenGroupQR so that the Handler's message 2 can resend the
     * request after a token refresh, with no access to the local variables of checkGroupQrResult.
     */
    private String resultGroupQR;
    private Callback callbackGroupQR;
    private String tokenGroupQR;
    /**
     * Both callbacks read this gate, and while it is false they drop network results with no UI
     * change; it starts false, so callers must set it true for a scan's result to show.
     */
    private boolean isShowGroupQr = false;

    public void setShowGroupQR(boolean show) {
        isShowGroupQr = show;
    }

    public boolean isShowGroupQR() {
        return isShowGroupQr;
    }

    /**
     * Lazily creates the single instance; every scan goes through it and shares its fields.
     */
    public static QRCodeManager getInstance() {
        if (instance == null) {
            instance = new QRCodeManager();
        }
        return instance;
    }

    //扫描群二维码后的处理
    public void checkGroupQrResult(Context context, String qrString, String token) {
        // Without a network connection only a toast is shown; no dialog, handler or request is
        // created.
        if(!AndroidUtil.isNetworkConnected(context)){
            BaseToast.show(context, context.getString(R.string.network_status_error_toast));
        }else{
            // Screens are started from the application context, which is why each intent gets
            // FLAG_ACTIVITY_NEW_TASK.
            final Context cx = context.getApplicationContext();
            this.contextGroupQR = cx;
            final OprationProgressDialog mProgressDialog = new OprationProgressDialog(context, contextGroupQR.getResources().getString(R.string.is_distinguish));
            mProgressDialog.show();
            // Message 1 shows the failure toast and closes the progress dialog; message 2 resends
            // the request using the token stored by getToken and the scan string and callback
            // stored below.
            handerGroupQR = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            BaseToast.makeText(MyApplication.getApplication(), contextGroupQR.getResources()
                                    .getString(R.string.distinguish_fail), Toast.LENGTH_SHORT).show();
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            break;

                        case 2:
                            Log.d("test", "QrResultRequest ");
                            GroupQrUtil.QrResultRequest(contextGroupQR, tokenGroupQR, resultGroupQR, callbackGroupQR);
                            break;
                    }
                }
            };

            Log.d(TAG, " checkGroupQrResult  result:" + qrString);
            Callback callback = new Callback() {
                // A fresh token is fetched at most once per scan; a second 403 counts as a failure.
                private boolean tokenRetried = false;

                @Override
                public void onFailure(Call call, IOException e) {
                    boolean isShow = isShowGroupQR();
                    Log.d(TAG, "isShow " + isShow + " e " + e);
                    if (isShow) {
                        // A ProtocolException is treated like an expired code and opens the same
                        // invalid-code screen as a 408/410 response, with code fixed at 408; any
                        // other IO error shows the failure toast.
                        if (e instanceof ProtocolException) {
                            Log.d(TAG, "二维码失效处理");
                            Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(cx, 4001);                       Bundle bundle = new Bundle();
                            bundle.putString("fragment", GroupQrResultFragment.class.getName());
                            bundle.putInt("code", 408);
                            bundle.putString("title", context.getResources().getString(R.string.toolbar_title_qr_join_group_chat_invalid));
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cx.startActivity(intent);
                            // Finishing the caller, when it is an Activity, removes the scanning
                            // screen from the back stack once the next screen is started.
                            if (context != null && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            handerGroupQR.sendEmptyMessage(1);
                        }
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    boolean isShow = isShowGroupQR();
                    Log.d(TAG, "onResponse:" + "isShowGroupQr:" + isShow);
                    if (!isShow) {
                        return;
                    }
                    int code = response.code();
                    Log.d(TAG, "response status:" + code);
                    Headers heasers = response.headers();
                    // Only the first value of each header is logged; the null key, if present, is
                    // printed without a prefix.
                    Map<String, List<String>> mapRespone = heasers.toMultimap();
                    for (String key : mapRespone.keySet()) {
                        Log.d(TAG, "respone:" + (null == key ? "" : key + ":") + mapRespone.get(key).get(0));
                    }
                    // The body is read once, before branching, because an OkHttp response body can
                    // only be consumed once; the same string is parsed on 200 and logged at the
                    // end.
                    String temp = response.body().string();
                    if (code == 200) {
                        GroupQrResult result = MsgContentBuilder.getGroupQrResult(temp);
                        int identity = result.getIdentity();
                        // Identity 2 opens the join-request fragment with the parsed result
                        // serialized into the bundle; identity 1 opens the existing group chat;
                        // any other value fails.
                        if (identity == 2) {
                            Log.d(TAG, "入群处理");
                            Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(cx, 4001);
                            Bundle bundle = new Bundle();
                            bundle.putString("fragment", GroupQrApplyFragment.class.getName());
                            bundle.putSerializable("result", result);
                            bundle.putString("title", context.getResources().getString(R.string.toolbar_title_qr_join_group_chat));
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cx.startActivity(intent);
                            if (context != null && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else if (identity == 1) {
                            String groupId = result.getConversationId();
                            String indentyify = "";
                            // A missing or empty conversation id leaves the identify string empty,
                            // so the scan fails through message 1 instead of opening a chat.
                            if (groupId != null && !groupId.equals("")) {
                                indentyify = GroupChatUtils.getIdentify(cx, groupId);
                            }
                            if (indentyify.equals("")) {
                                handerGroupQR.sendEmptyMessage(1);
                                // This early return skips the dismiss below; message 1 closes the
                                // dialog instead.
                                return;
                            }

                            String groupName = result.getSubject();
                            Bundle bundle = MessageProxy.g.getServiceInterface().getGroupBundle(context, groupId, groupName, null);
                            MessageProxy.g.getUiInterface().goMessageDetailActivity(cx, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (context != null && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            handerGroupQR.sendEmptyMessage(1);
                        }
                    } else if (code == 408 || code == 410) {
                        Log.d(TAG, "二维码失效处理");
                        Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(cx, 4001);
                        Bundle bundle = new Bundle();
                        bundle.putString("fragment", GroupQrResultFragment.class.getName());
                        // The HTTP status itself (408 or 410) is passed to the result fragment as
                        // code.
                        bundle.putInt("code", code);
                        bundle.putString("title", context.getResources().getString(R.string.toolbar_title_qr_join_group_chat_invalid));
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cx.startActivity(intent);
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                    } else if (code == 403) {
                        // On the first 403, getToken later posts message 2, which resends with
                        // this same callback object, so tokenRetried is already true when the
                        // second reply arrives.
                        if (!tokenRetried) {
                            tokenRetried = true;
                            Log.d(TAG, " code  403 get new token");
                            getToken(cx);
                        } else {
                            handerGroupQR.sendEmptyMessage(1);
                        }

                    } else {
                        handerGroupQR.sendEmptyMessage(1);
                    }
                    // Reached on every status branch, including the 403 retry, so the dialog is
                    // closed while a new token is being fetched.
                    mProgressDialog.dismiss();
                    Log.d(TAG, "respone body:" + temp);
                }
            };

            // Must be stored before getToken is called, because message 2 reads these fields to
            // resend the request.
            this.resultGroupQR = qrString;
            this.callbackGroupQR = callback;

            // A null or empty token means the first request is sent from the Handler, only after
            // AuthWrapper returns a token.
            if (token == null || token.equals("")) {
                getToken(context);
            } else {
                Log.d(TAG, " getToken  old token sucess");
                GroupQrUtil.QrResultRequest(context, token, qrString, callback);
            }
        }
    }

    /**
     * Only the single-argument onSuccess continues the flow, by posting message 2; onFail posts
     * message 1, and the two-argument onSuccess only logs.
     */
    private void getToken(final Context context) {
        AuthWrapper.getInstance(context).getRcsAuth(new AuthWrapper.RequestTokenListener() {

            @Override
            public void onSuccess(String imsi, String token) {
                Log.d(TAG, " getToken  onSuccess two:" + imsi);

            }

            @Override
            public void onFail(int errorCode) {
                Log.d(TAG, " getToken  onFail:" + errorCode);
                handerGroupQR.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(final String token) {
                Log.d(TAG, " getToken  onSuccess:");
                tokenGroupQR = token;
                handerGroupQR.sendEmptyMessage(2);
            }
        });
    }

}
