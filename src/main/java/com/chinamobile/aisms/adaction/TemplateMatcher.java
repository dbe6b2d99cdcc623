/*
 * Recognizes approval messages by checking two things. The sender must be an industry-gateway
 * number, and the text must match a cloud-delivered regex rule. For those messages it also pulls
 * out the order number that the yes/no reply refers to. The rules are read from NetConfigDao on
 * every call, under two rule types.
 */
package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.netconfig2.NetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "South base" approval SMS: industry-gateway senders (106…) whose text matches one of the approval templates of
 * the cloud rules 2008 (old) and 2009 (new); such a card gets yes/no buttons answering the order number.
 */
public class TemplateMatcher {
    /**
     * One of the three keywords, an optional ASCII or full-width colon, optional spaces, then a
     * run of letters, digits, underscores or hyphens as group 1; "工单：AB-12 请确认" gives "AB-12".
     */
    private static final Pattern ORDER_NUMBER = Pattern.compile("(?:单号|编号|工单)[:：]?\\s*([A-Za-z0-9_-]+)");

    public static boolean isServiceNumber(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }
        // A leading +86 is stripped first, so "+8610690123" is tested as "10690123" and passes.
        String p = port.startsWith("+86") ? port.substring(3) : port;
        // Requires more than five characters, all digits: "10690" fails on length, "106901"
        // passes, "1069a1" fails on digits.
        return p.startsWith("106") && p.length() > 5 && TextUtils.isDigitsOnly(p);
    }

    public static boolean matchesTemplate(Context context, String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        // Copied into a new list so adding the second rule type does not change the list the DAO
        // returned.
        List<NetConfig> rules = new ArrayList<>(NetConfigDao.getInstance(context).queryConfigs("2008"));
        rules.addAll(NetConfigDao.getInstance(context).queryConfigs("2009"));
        for (NetConfig rule : rules) {
            if (TextUtils.isEmpty(rule.paramContent)) {
                continue;
            }
            try {
                // find, not matches: the rule only needs to occur somewhere in the text. DOTALL
                // lets "." span line breaks in multi-line messages. Each rule is compiled again on
                // every call.
                if (Pattern.compile(rule.paramContent, Pattern.DOTALL).matcher(body).find()) {
                    return true;
                }
            } catch (Exception e) {
                // a bad rule matches nothing
            }
        }
        return false;
    }

    /** The order number after 单号/编号/工单 in the text; "" when there is none. */
    public static String extractOrderNumber(String body) {
        if (body == null) {
            return "";
        }
        Matcher m = ORDER_NUMBER.matcher(body);
        // Only the first keyword occurrence is used.
        return m.find() ? m.group(1) : "";
    }
}
