package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.smsparsing.TokenCallbackAdapter;
import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * The unified-auth token for card links marked authTokenFlag=1: the host's app id/key (TyrzTokenData) are kept,
 * and a token is asked of the sign-in SDK; the callback receives the link with "token=…" appended when one was
 * given, else the link unchanged.
 */
public class AuthTokenHelper {
    private static String appId;
    private static String appKey;
    static String sourceId;

    public static void saveAuthConfig(Context context, String id, String key, String source) {
        appId = id;
        appKey = key;
        sourceId = source;
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.putString2("tyrzAppId", id);
        prefs.putString2("tyrzAppKey", key);
        prefs.putString2("tyrzSourceId", source == null ? "" : source);
    }

    public static void requestAuthToken(Context context, final String url, final TokenCallbackAdapter callback) {
        if (appId == null) {
            PrefsStore prefs = PrefsStore.getInstance(context);
            appId = prefs.getString("tyrzAppId");
            appKey = prefs.getString("tyrzAppKey");
            sourceId = prefs.getString("tyrzSourceId");
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onTokenResult(false, url);
            return;
        }
        new AuthnHelper(context).getAccessToken(appId, appKey, "", "", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                String token = result == null ? "" : result.optString("token");
                if (result != null && result.optInt("resultCode") == 102000 && !TextUtils.isEmpty(token)) {
                    callback.onTokenResult(true, url + (url.contains("?") ? "&" : "?") + "token=" + token);
                } else {
                    callback.onTokenResult(false, url);
                }
            }
        });
    }
}
