/*
 * Joins each server-supplied key and value, then the token, into one "k=v&...&token=t" string. The
 * GET form prefixes the separator that suits the target URL; the POST form uses the string as it
 * is.
 */
package com.obvalin.onlinehall.utils;

import android.content.Context;

import com.obvalin.onlinehall.http.response.bean.LoginH5Response;

import java.util.List;

/**
 * Builds the parameters of an H5 page from the server's parameter list and the host's token.
 */
public class ParamUtil {

    private ParamUtil() {
    }

    /** "?k=v&...&token=t" (or "&..." when url already has a query), to append to url. */
    public static String buildGetParams(List<LoginH5Response.BossInfo.ParamInfo> paramInfos, String url, String token) {
        String body = join(paramInfos, token);
        return (url != null && url.contains("?") ? "&" : "?") + body;
    }

    /** "k=v&...&token=t". */
    public static String buildPostBody(Context context, List<LoginH5Response.BossInfo.ParamInfo> paramInfos, String token) {
        return join(paramInfos, token);
    }

    private static String join(List<LoginH5Response.BossInfo.ParamInfo> paramInfos, String token) {
        // Example: entries (a,"1") and (b,null) with token "t" give "a=1&b=&token=t", and a null
        // list gives "token=t". The token always comes last, so there is never a trailing "&". A
        // null key is appended as "null".
        StringBuilder sb = new StringBuilder();
        if (paramInfos != null) {
            for (LoginH5Response.BossInfo.ParamInfo info : paramInfos) {
                sb.append(info.param_key).append('=').append(info.param_value == null ? "" : info.param_value).append('&');
            }
        }
        sb.append("token=").append(token == null ? "" : token);
        return sb.toString();
    }
}
