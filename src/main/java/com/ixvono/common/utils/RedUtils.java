/*
 * Pulls the service_type text out of a red packet message's XML with a regex and turns it into a
 * display label. The label comes from string resources when the application Context can be found
 * by reflection, and from built-in text otherwise.
 */
package com.ixvono.common.utils;

import android.content.Context;

import com.cmic.module_base.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Red packet messages: the kind of packet named by the message XML's service_type (cash bags, e.g.
 * generateCashBag / competeCashBag, or red bags).
 */
public class RedUtils {
    /**
     * The lazy group plus the surrounding \s* trims whitespace, so "<service_type> competeCashBag
     * </service_type>" yields "competeCashBag". Only the first such element is read.
     */
    private static final Pattern SERVICE_TYPE = Pattern.compile("<service_type>\\s*([^<]*?)\\s*</service_type>");

    public static String getServiceType(String xml) {
        if (xml == null) {
            return "";
        }
        Matcher m = SERVICE_TYPE.matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** "现金红包" for a cash bag, else "红包". */
    public static String redTypeString(String xml) {
        Context context = appContext();
        // This is a substring test, so any service type containing "CashBag" counts as cash. Null
        // or unmatched XML gives "" and so the plain label.
        boolean cash = getServiceType(xml).contains("CashBag");
        if (context == null) {
            return cash ? "现金红包" : "红包";
        }
        return context.getString(cash ? R.string.shared_red_type_cash : R.string.shared_red_type_red);
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
