/*
 * Supplies the shared HTTP client for recharge calls. It also builds request URLs from the server
 * address stored in the preference database, and rewrites phone numbers by digit-to-letter
 * substitution. All members are static, and the client is the only shared state.
 */
package com.galratec.module_aboutme.http.httputil;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class MulticallRechargeHttpUtil {
    /**
     * A single client is built from the instrumentation builder. Connect, read and write time out
     * after 30, 20 and 60 seconds.
     */
    public static final OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String buildUrl(Context context, String params) {
        String url = (String) SharePreferenceUtils.getDBParam(context, "userMangerServAddr", "");
        StringBuilder builder = new StringBuilder();
        LogF.d("PayHttpUtil", "url:" + url + "   params:" + params);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                builder.append(url).append(params);
            } else {
                builder.append("http://").append(url).append(params);
            }
        } else {
            return "";
        }

        return builder.toString();
    }


    /**
     * Each digit becomes a fixed letter and other characters stay, then KAF is inserted after the
     * fifth character: 13800000000 becomes IBFRRRRRRRR, then IBFRRKAFRRRRRR. Null or empty input
     * returns an empty string. A non-empty input shorter than five characters makes insert throw.
     */
    public static String encryptionPhoneNumber(String phoneNumber) {
        LogF.e("PayHttpUtil", "   encryptionPhoneNumber() phoneNumber:" + phoneNumber);
        String phone = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
            char[] phones = phoneNumber.toCharArray();
            for (int i = 0; i < phones.length; i++) {
                if (phones[i] == '0') {
                    phones[i] = 'R';
                } else if (phones[i] == '1') {
                    phones[i] = 'I';
                } else if (phones[i] == '2') {
                    phones[i] = 'Z';
                } else if (phones[i] == '3') {
                    phones[i] = 'B';
                } else if (phones[i] == '4') {
                    phones[i] = 'H';
                } else if (phones[i] == '5') {
                    phones[i] = 'G';
                } else if (phones[i] == '6') {
                    phones[i] = 'E';
                } else if (phones[i] == '7') {
                    phones[i] = 'C';
                } else if (phones[i] == '8') {
                    phones[i] = 'F';
                } else if (phones[i] == '9') {
                    phones[i] = 'O';
                }
            }

            phone = String.valueOf(phones);
            StringBuilder numberBuilder = new StringBuilder(phone);
            numberBuilder.insert(5, "KAF");
            phone = numberBuilder.toString();
        }

        return phone;
    }
}
