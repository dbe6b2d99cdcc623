/*
 * Keeps one instance per application context, and getInstance rebuilds it when a different context
 * comes in. getCallingColleagueInfo forwards the number to ErpRequestUtils and turns the JSON
 * answer into an ErpInfoResult. Mobile and name stay encrypted in that result, for the caller to
 * pass through aesDecrypt. HTTP and lookup failures go to the listener unchanged.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpBaseParams;
import com.ixvono.business.http.ErpInfoReqListener;
import com.ixvono.business.http.ErpInfoResult;
import com.ixvono.business.http.IErpRequest;
import com.ixvono.business.model.VNetEmplpyee;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Looks up whether a calling/called number is a colleague (same enterprise) for the call screens. The
 * directory server sends the colleague's number and name AES-encrypted (AES/ECB/PKCS5, key = MD5 of the
 * app key, Base64); {@link #aesDecrypt} reads them.
 */
public class SameErpInfoRequestUtils {
    private static SameErpInfoRequestUtils sInstance;
    private final Context mContext;

    private SameErpInfoRequestUtils(Context context) {
        // Holding the application context where one exists keeps the singleton from holding an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SameErpInfoRequestUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so an application context that is a different object
        // replaces the instance and the old one is dropped.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SameErpInfoRequestUtils(context);
        }
        return sInstance;
    }

    /** The colleague's entry (number and name encrypted, see {@link #aesDecrypt}), or onFail when not a colleague. */
    public void getCallingColleagueInfo(String number, final ErpInfoReqListener listener) {
        ErpRequestUtils.getInstance(mContext).getCallingColleagueInfo(number, new IErpRequest.CallingColleagueInfoRequest() {
            @Override
            public void onSuccess(VNetEmplpyee colleague) {
            }

            @Override
            public void onSuccess(JsonObject result) {
                // With no listener, the answer is discarded, but the request itself is still made.
                if (listener == null) {
                    return;
                }
                ErpInfoResult info = new ErpInfoResult();
                // The values are copied as received, so mobile and name are still cipher text
                // here.
                info.mobile = string(result, "encryptedMobile");
                info.name = string(result, "encryptedName");
                info.enterpriseName = string(result, "enterpriseName");
                // The JSON key departmentName fills departmentNamePath.
                info.departmentNamePath = string(result, "departmentName");
                info.position = string(result, "position");
                listener.onSuccess(info);
            }

            @Override
            public void onHttpFail(int code) {
                if (listener != null) {
                    listener.onHttpFail(code);
                }
            }

            @Override
            public void onFail(ErpError erpError) {
                if (listener != null) {
                    listener.onFail(erpError);
                }
            }
        });
    }

    private static String string(JsonObject o, String key) {
        // A missing key or a JSON null gives null. A value that is an object or array makes
        // getAsString throw inside onSuccess.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * Decrypts a value the directory server encrypted; {@code urlSafe} selects URL-safe Base64. A value that
     * is not such a cipher text comes back unchanged.
     */
    public static String aesDecrypt(String value, boolean urlSafe) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            // NO_WRAP is set in both modes, and urlSafe adds the '-' and '_' alphabet. Invalid
            // Base64, a wrong key or bad padding all land in the catch, which returns the input
            // text.
            byte[] data = Base64.decode(value, urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The key is the 16-byte MD5 digest of ErpBaseParams.APP_KEY in UTF-8, which gives AES-128. It
     * is recomputed on every decrypt call.
     */
    static SecretKeySpec key() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(ErpBaseParams.APP_KEY.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
