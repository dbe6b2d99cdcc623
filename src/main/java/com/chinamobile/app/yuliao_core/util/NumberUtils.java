package com.chinamobile.app.yuliao_core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone number helpers used across the app: normalising numbers for dialling, storing,
 * matching and showing (mainland China +86 and Hong Kong +852 numbers).
 */
public class NumberUtils {

    public static final String CHINA_CODE = "+86";
    public static final String HK_CODE = "+852";

    private static final Pattern CHINA_MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern HK_MOBILE = Pattern.compile("^[4-9]\\d{7}$");
    private static final Pattern CHINA_FIXED = Pattern.compile("^0\\d{2,3}\\d{7,8}$");
    private static final Pattern HK_FIXED = Pattern.compile("^[23]\\d{7}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /** Removes blanks and the separators people type in numbers. */
    public static String formatToUse(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c == ' ' || c == '-' || c == '(' || c == ')' || c == '\u00a0' || c == '\t') {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String formatToUseFast(String number) {
        if (number == null) {
            return null;
        }
        if (number.indexOf(' ') < 0 && number.indexOf('-') < 0) {
            return number;
        }
        return formatToUse(number);
    }

    /** Strips the uri scheme ("tel:", "sip:") and the "@domain" part of an address. */
    public static String formatPhone(String uri) {
        if (uri == null) {
            return "";
        }
        String s = uri.trim();
        if (s.startsWith("tel:") || s.startsWith("sip:")) {
            s = s.substring(4);
        }
        int at = s.indexOf('@');
        if (at > 0) {
            s = s.substring(0, at);
        }
        int semi = s.indexOf(';');
        if (semi > 0) {
            s = s.substring(0, semi);
        }
        return formatToUse(s);
    }

    /** Returns {country code, number}; the code is "" when the number names none. */
    public static String[] splitPhoneAndCountryCode(String number) {
        String s = formatPhone(number);
        if (s.startsWith(HK_CODE)) {
            return new String[]{HK_CODE, s.substring(HK_CODE.length())};
        }
        if (s.startsWith("00852")) {
            return new String[]{HK_CODE, s.substring(5)};
        }
        if (s.startsWith(CHINA_CODE)) {
            return new String[]{CHINA_CODE, s.substring(CHINA_CODE.length())};
        }
        if (s.startsWith("0086")) {
            return new String[]{CHINA_CODE, s.substring(4)};
        }
        if (s.length() == 13 && s.startsWith("86") && CHINA_MOBILE.matcher(s.substring(2)).matches()) {
            return new String[]{CHINA_CODE, s.substring(2)};
        }
        if (s.length() == 11 && s.startsWith("852") && HK_MOBILE.matcher(s.substring(3)).matches()) {
            return new String[]{HK_CODE, s.substring(3)};
        }
        return new String[]{"", s};
    }

    /** The bare number: no scheme, domain, separators or mainland country code. */
    public static String getPhone(String number) {
        if (number == null) {
            return "";
        }
        String[] split = splitPhoneAndCountryCode(number);
        if (HK_CODE.equals(split[0])) {
            return HK_CODE + split[1];
        }
        return split[1];
    }

    public static String getDialablePhone(String number) {
        return getPhone(number);
    }

    public static String getformatPhone(String number) {
        return getPhone(number);
    }

    /** The number with its country code when it is a mainland or Hong Kong mobile number. */
    public static String getDialablePhoneWithCountryCode(String number) {
        if (number == null) {
            return "";
        }
        String[] split = splitPhoneAndCountryCode(number);
        if (!TextUtils.isEmpty(split[0])) {
            return split[0] + split[1];
        }
        String s = split[1];
        if (CHINA_MOBILE.matcher(s).matches()) {
            return CHINA_CODE + s;
        }
        if (HK_MOBILE.matcher(s).matches()) {
            return HK_CODE + s;
        }
        return s;
    }

    public static String getRcsDialablePhoneWithCountryCode(String number) {
        return getDialablePhoneWithCountryCode(number);
    }

    /** The form numbers are stored in the databases: mainland numbers plain, others with code. */
    public static String getNumForStore(String number) {
        return getPhone(number);
    }

    /** The trailing part two spellings of one number share (at most 11 digits). */
    public static String getMinMatchNumber(String number) {
        String s = splitPhoneAndCountryCode(number)[1];
        if (s.length() > 11) {
            return s.substring(s.length() - 11);
        }
        return s;
    }

    public static String getCallingColleagueNum(String number) {
        return getPhone(number);
    }

    public static String formatToShow(String number) {
        return getPhone(number);
    }

    public static String formatPerson(String number) {
        return getPhone(number);
    }

    /** A number shown as a person's name: the bare number (mainland code dropped). */
    public static String formatPersonStart(String number) {
        return splitPhoneAndCountryCode(number)[1];
    }

    /** Hides the middle digits of a number (13812345678 -> 138****5678). */
    public static String toHideAsStar(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String s = formatToUse(number);
        int len = s.length();
        if (len < 7) {
            return s;
        }
        int start = len >= 11 ? len - 8 : 3;
        int end = Math.min(start + 4, len - 1);
        StringBuilder sb = new StringBuilder(s.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        sb.append(s.substring(end));
        return sb.toString();
    }

    /** A search key without the separators of a typed number (spaces, -, parentheses). */
    public static String numberFilter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // separators of a typed number go; anything else stays, so a letter key matches no number
            if (c != ' ' && c != '-' && c != '(' && c != ')') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isChinaPhoneNumber(String number) {
        return number != null && CHINA_MOBILE.matcher(splitPhoneAndCountryCode(number)[1]).matches();
    }

    public static boolean isHongKongPhoneNumber(String number) {
        if (number == null) {
            return false;
        }
        String[] split = splitPhoneAndCountryCode(number);
        if (CHINA_CODE.equals(split[0])) {
            return false;
        }
        return HK_MOBILE.matcher(split[1]).matches();
    }

    public static boolean isChinaFixedPhoneNumber(String number) {
        return number != null && CHINA_FIXED.matcher(splitPhoneAndCountryCode(number)[1]).matches();
    }

    public static boolean isHongKongFixedPhoneNumber(String number) {
        if (number == null) {
            return false;
        }
        String[] split = splitPhoneAndCountryCode(number);
        return !CHINA_CODE.equals(split[0]) && HK_FIXED.matcher(split[1]).matches();
    }

    /** Whether the number is of one of the kinds allowed: mainland/HK mobile, mainland/HK fixed. */
    public static boolean isConformNumber(String number, boolean chinaMobile, boolean hkMobile,
                                          boolean chinaFixed, boolean hkFixed) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return (chinaMobile && isChinaPhoneNumber(number))
                || (hkMobile && isHongKongPhoneNumber(number))
                || (chinaFixed && isChinaFixedPhoneNumber(number))
                || (hkFixed && isHongKongFixedPhoneNumber(number));
    }

    /** A group chat address (a uri with a domain), as opposed to a person's number. */
    public static boolean isGroup(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        int at = address.indexOf('@');
        return at > 0 && !address.startsWith("tel:") && !address.endsWith("@pc");
    }

    /** Two spellings of one number. */
    public static boolean isEqual(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return getDialablePhoneWithCountryCode(a).equals(getDialablePhoneWithCountryCode(b));
    }

    /** The login account as the login stores it ("login_info" / "login_account"). */
    private static String getLoginNumber(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return sp.getString("login_account", "");
    }

    public static boolean isHKLoginNum(Context context) {
        return HK_CODE.equals(getLoginNumberAreaCode(context));
    }

    /** "+852" for a Hong Kong login number, else "+86". */
    public static String getLoginNumberAreaCode(Context context) {
        String login = getLoginNumber(context);
        if (!TextUtils.isEmpty(login) && isHongKongPhoneNumber(login)) {
            return HK_CODE;
        }
        return CHINA_CODE;
    }
}
