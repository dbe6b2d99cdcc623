/*
 * Stores the user-certificate switch and the certificate for each host in Prefs, keyed by host
 * name.
 */
package com.cmcc.sso.config;

import android.content.Context;
import android.net.Uri;

import com.cmcc.sso.utils.Prefs;

/**
 * The user certificate setting: whether HTTPS requests check the server against a certificate
 * the user installed ("user_cert_enable"), and that certificate (Base64 DER) per host
 * ("user_cert_&lt;host&gt;").
 */
public class CertChecker {
    public static Boolean isUserCertEnabled(Context context) {
        // Only a stored 1 counts as enabled; a missing value reads as 0.
        return Prefs.getInt(context, "user_cert_enable", 0) == 1;
    }

    public static String getUserCert(Context context, String url) {
        // A null URL, or one with no host part, gives "" because no key can be built.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return "";
        }
        return Prefs.getString(context, "user_cert_" + host, "");
    }

    public static void setUserCert(Context context, String host, String base64Der) {
        // The switch is shared by all hosts: saving an empty certificate for any one host turns it
        // off for every host.
        Prefs.putInt(context, "user_cert_enable", base64Der == null || base64Der.isEmpty() ? 0 : 1);
        Prefs.putString(context, "user_cert_" + host, base64Der == null ? "" : base64Der);
    }
}
