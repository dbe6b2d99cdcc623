/*
 * Static checks on the integer code field of a server reply. They decide whether it is the success
 * code, or one of the fixed set of codes that mark the token as invalid. RPJsonObjectRequest uses
 * isTokenInvalidCode on parsed replies.
 */
package com.obvalin.redpaper.network;

import com.obvalin.redpaper.utils.LogF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回码处理
 *
 */
public class ResponseCode {

    /**
     * 返回码是否为成功码(10000)
     */
    public static boolean isResponseRight(JSONObject response) {
        boolean isOk = false;
        if (response != null) {
            try {
                // A missing or non-numeric code throws JSONException, which is logged, and the
                // method then returns false.
                int responseCode = response.getInt("code");
                if (10000 == responseCode) {
                    isOk = true;
                }
            } catch (JSONException e) {
                LogF.e("RPSDK_RPResponseCode",
                        "isResponseRight JSONException = ", e);
            }
        }

        return isOk;
    }

    /**
     * Token Invalid
     */
    public static boolean isTokenInvalid(JSONObject response) {
        boolean isInvalid = false;
        if (response != null) {
            try {
                int responseCode = response.getInt("code");
                isInvalid = isTokenInvalidCode(responseCode);
            } catch (JSONException e) {
                LogF.e("RPSDK_RPResponseCode",
                        "isResponseRight JSONException = ", e);
            }
        }
        return isInvalid;
    }

    /**
     * Token失效码
     */
    public static boolean isTokenInvalidCode(int code) {
        boolean isInvalid = false;
        // Eleven codes count as token-invalid. For example, 40014 gives true, while the success
        // code 10000 or an unlisted code such as 40003 gives false.
        if (40002 == code
                || 30007 == code
                || 40004 == code
                || 40005 == code
                || 40007 == code
                || 40008 == code
                || 40006 == code
                || 40014 == code
                || 30021 == code
                || 30022 == code
                || 30029 == code) {
            isInvalid = true;
        }

        return isInvalid;
    }

}
