/*
 * Normalises phone numbers and sorts them into kinds. getMinMatchNumber is the shared first step:
 * it drops separators and the +86, 0086 or 86 prefix. Because of that, isPhoneNumber,
 * isCMCCNumber, isNotifyKind and the location lookup all match their patterns or prefix lists
 * against the same bare digits. Location lookups go through PhoneLocationTable, which is built
 * lazily from assets once per process. localNumIsCMCC has no context passed in, so it reaches the
 * application context by reflection to read the stored login account.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.regex.Pattern;

/**
 * Phone number helpers: the stored (min-match) form of a number, mainland/Hong Kong checks, whether the login
 * number is the home operator's, notify (service) numbers and the number's home location.
 */
public class PhoneUtils {
    /**
     * Log tag, used when the location asset cannot be read.
     */
    private static final String TAG = "PhoneUtils";
    /** Mainland mobile: 1 then 10 digits. */
    private static final Pattern CHINA_MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    /** The home operator's number segments (first three digits, 1440/1703-1705 and 1340-1348 need four). */
    private static final String[] CMCC_SEGMENTS = {
            "134", "135", "136", "137", "138", "139", "147", "148", "150", "151", "152", "157", "158", "159",
            "165", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198"};
    /**
     * An optional 852 or +852, then eight digits starting with 4 to 9.
     */
    private static final Pattern HK_MOBILE = Pattern.compile("^(\\+?852)?[4-9]\\d{7}$");
    /**
     * The same optional prefix, then eight digits starting with 2 or 3. The first digit keeps this
     * pattern apart from HK_MOBILE.
     */
    private static final Pattern HK_FIX = Pattern.compile("^(\\+?852)?[23]\\d{7}$");

    /**
     * The number as stored: separators dropped, the country code +86 / 0086 / 86 (before 11 digits) dropped.
     */
    public static String getMinMatchNumber(String number) {
        // Null or empty input is returned as given, so null stays null.
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Drops spaces, hyphens and parentheses, e.g. "+86 138-0000-0000" becomes "+8613800000000"
        // and then "13800000000".
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return n;
    }

    /**
     * Key for grouping differently formatted copies of one number (as the call log's min-match column).
     */
    public static String toCallerIDMinMatch(String number) {
        if (number == null) {
            return null;
        }
        // Normalising first makes the +86 and plain forms of one number give the same key.
        return PhoneNumberUtils.toCallerIDMinMatch(getMinMatchNumber(number));
    }

    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // The normalised number must be exactly eleven digits, 1 then 3 to 9 then nine more.
        // Landlines and short codes fail.
        return CHINA_MOBILE_NUMBER.matcher(getMinMatchNumber(number)).matches();
    }

    /**
     * True for a number with a country code other than +86 (e.g. +852).
     */
    public static boolean isNotChinaNum(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // A leading "00" is rewritten to "+", so "00852..." and "+852..." are treated alike. A
        // number with neither prefix returns false.
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("00")) {
            n = "+" + n.substring(2);
        }
        return n.startsWith("+") && !n.startsWith("+86");
    }

    public static boolean isHongKongNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String n = number.replaceAll("[\\s\\-()]", "");
        // Country codes are not stripped here because both patterns already accept an optional 852
        // prefix.
        return HK_MOBILE.matcher(n).matches() || HK_FIX.matcher(n).matches();
    }

    public static boolean isHongKongPhone(String number) {
        return !TextUtils.isEmpty(number) && HK_MOBILE.matcher(number.replaceAll("[\\s\\-()]", "")).matches();
    }

    public static boolean isHongKongFixNumber(String number) {
        return !TextUtils.isEmpty(number) && HK_FIX.matcher(number.replaceAll("[\\s\\-()]", "")).matches();
    }

    /**
     * Notify (service) senders: 106 and 10086-style short numbers, 95/96 hot lines, 1258x platform numbers.
     */
    public static boolean isNotifyKind(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // Normalised first, so "+8610086" is seen as "10086" and matches the "100" prefix.
        String n = getMinMatchNumber(address);
        if (n.startsWith("106") || n.startsWith("95") || n.startsWith("96") || n.startsWith("100")
                || n.startsWith("12580") || n.startsWith("12583") || n.startsWith("12520")) {
            return true;
        }
        // other short service codes (not a full mobile number)
        return n.matches("^1\\d{3,7}$");
    }

    /**
     * Whether the login number belongs to the home operator. No login number counts as not.
     */
    public static boolean localNumIsCMCC() {
        // With no context to read preferences from, the answer is false.
        Context context = appContext();
        if (context == null) {
            return false;
        }
        // The empty default fails isPhoneNumber, so a missing account yields false.
        String login = (String) SharePreferenceUtils.getDBParam("login_info", context, "login_account", "");
        return isCMCCNumber(login);
    }

    public static boolean isCMCCNumber(String number) {
        // A null number normalises to null and then fails isPhoneNumber, so null yields false.
        String n = getMinMatchNumber(number);
        if (!isPhoneNumber(n)) {
            return false;
        }
        // Checked before the segment loop, because the "134" entry would otherwise accept it.
        if (n.startsWith("1349")) {
            return false;
        }
        // These four-digit 170x prefixes are tested on their own because "170" is not in the
        // three-digit list.
        if (n.startsWith("1703") || n.startsWith("1705") || n.startsWith("1706")) {
            return true;
        }
        // Matches on the first three digits, e.g. "13800000000" matches "138".
        for (String seg : CMCC_SEGMENTS) {
            if (n.startsWith(seg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Home location of a number, looked up in the app's number-segment table (assets/phone_location.txt,
     * lines "segment,location"); null when unknown.
     */
    public static String getPhoneAddress(Context context, String number) {
        // Normalised before the lookup so that prefixed forms hit the same segment keys.
        return PhoneLocationTable.get(context).lookup(getMinMatchNumber(number));
    }

    /**
     * Same result as getPhoneAddress.
     */
    public static String getPhoneNumLoc(Context context, String number) {
        return getPhoneAddress(context, number);
    }

    /**
     * Sets the window type a floating call view needs on this Android version.
     */
    public static void setWindowFloatType(Context context, WindowManager.LayoutParams params) {
        // From Android O (API 26), only TYPE_APPLICATION_OVERLAY is allowed for overlays. Earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    private static Context appContext() {
        try {
            // Any failure, such as a missing class or method or an invocation error, yields null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Number segment (7 leading digits, or fewer) to location, read once from assets.
     */
    static class PhoneLocationTable {
        /**
         * Created once inside get() under the class lock and never reset.
         */
        private static PhoneLocationTable sTable;
        private final java.util.Map<String, String> mMap = new java.util.HashMap<>();

        /**
         * Synchronized so that threads arriving at once read the asset only one time.
         */
        static synchronized PhoneLocationTable get(Context context) {
            if (sTable == null) {
                sTable = new PhoneLocationTable();
                // The table is assigned before it is loaded. With a null context or an unreadable
                // asset it stays empty, and that empty table is what later calls get.
                if (context != null) {
                    try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(
                            context.getAssets().open("phone_location.txt"), "UTF-8"))) {
                        String line;
                        while ((line = r.readLine()) != null) {
                            int comma = line.indexOf(',');
                            // Skips lines with no comma, lines whose comma is the first character,
                            // and lines starting with #. A repeated segment overwrites the earlier
                            // one.
                            if (comma > 0 && !line.startsWith("#")) {
                                sTable.mMap.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
                            }
                        }
                    } catch (java.io.IOException e) {
                        com.ixvono.common.utils.LogF.e(TAG, "no phone_location table", e);
                    }
                }
            }
            return sTable;
        }

        String lookup(String number) {
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            // Tries the longest prefix first, from seven digits down to three. For "13800000000"
            // it tries "1380000", then "138000", and so on down to "138". Numbers shorter than
            // three digits never match.
            for (int len = Math.min(7, number.length()); len >= 3; len--) {
                String loc = mMap.get(number.substring(0, len));
                if (loc != null) {
                    return loc;
                }
            }
            return null;
        }
    }
}
