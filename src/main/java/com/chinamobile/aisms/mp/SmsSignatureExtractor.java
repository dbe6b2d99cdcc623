/*
 * Picks a sender signature out of an SMS body from a service number, using the text inside 【】 at
 * the very start or the very end of the body. A bracket that reads 示例通信 followed by whitespace
 * yields the text after that prefix. Otherwise a candidate is accepted if it has at most 12
 * characters, contains a non-digit, consists only of CJK ideographs, Latin letters and digits, and
 * contains no blocked word. Blocked words come from a NetConfigDao config read once per process,
 * with a built-in list as fallback. When nothing qualifies the result is "".
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.util.SmsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsSignatureExtractor {
    /**
     * Set after the first call whether or not the config held a value. The blacklist is therefore
     * read only once, and later config changes are not seen until the process restarts.
     */
    private static boolean blackListLoaded;
    private static String blackListPattern;

    /**
     * Returns "" for an empty number or body, and for a number that SmsHelper does not treat as a
     * service number. It never returns null, because the null from extractOperatorSuffix is caught
     * by the isEmpty checks.
     */
    public static String extractSignature(Context context, String number, String mmsBody) {
        if (!blackListLoaded) {
            blackListPattern = NetConfigDao.getInstance(context).getConfig("2003", "companyBlackList").paramContent;
            blackListLoaded = true;
        }
        String signature = "";
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(mmsBody)) {
            if (!SmsHelper.isServiceNumber(number)) {
                return signature;
            }
            String prefix = substringBetween(mmsBody, "【", "】");
            String suffix = lastSubstringBetween(mmsBody, "【", "】");
            // Here at most one bracket was found, and that one becomes temp. The length and
            // validity test runs before the operator prefix test. If no bracket was found at all,
            // temp is "", both tests fail, and the result is "".
            if (prefix.isEmpty() || suffix.isEmpty()) {
                String temp = prefix;
                if (prefix.isEmpty()) {
                    if (!suffix.isEmpty()) {
                        temp = suffix;
                    } else {
                        temp = "";
                    }
                }
                if (temp.length() <= 12 && isValidSignature(temp)) {
                    return temp;
                }
                signature = extractOperatorSuffix(temp);
                if (!TextUtils.isEmpty(signature)) {
                    return signature;
                }
            } else {
                if (prefix.isEmpty()) {
                    prefix = "";
                }
                if (suffix.isEmpty()) {
                    suffix = "";
                }
                // With both brackets found, the operator prefix form wins, checking the start
                // bracket first. Example: for "【A】text【B】", prefix is "A" and suffix is "B". A
                // body that is a single bracket such as "【A】" gives the same text on both sides.
                signature = extractOperatorSuffix(prefix);
                if (!TextUtils.isEmpty(signature)) {
                    return signature;
                }
                signature = extractOperatorSuffix(suffix);
                if (!TextUtils.isEmpty(signature)) {
                    return signature;
                }
                // 长度小于等于12，优先考虑后面一个签名
                if (prefix.length() <= 12 && isValidSignature(prefix) && suffix.length() <= 12 && isValidSignature(suffix)) {
                    return suffix;
                }
                if (prefix.length() <= 12 && isValidSignature(prefix)) {
                    return prefix;
                }
                if (suffix.length() <= 12 && isValidSignature(suffix)) {
                    return suffix;
                }
            }
            signature = "";
        }
        return signature;
    }

    /**
     * The pattern is anchored, so the text must begin with the prefix, followed by at least one
     * whitespace character. The rest of the text is returned and can be "". Returns null when
     * there is no match.
     */
    private static String extractOperatorSuffix(String text) {
        Pattern pattern = Pattern.compile("^示例通信\\s+(.*)$");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * All three tests must pass. For example, "12345" fails the non-digit test, "A-B" fails the
     * character set test, and any text containing a blocked word fails the blacklist test.
     */
    private static boolean isValidSignature(String text) {
        if (!TextUtils.isEmpty(text)) {
            boolean hasNatural = hasNonDigit(text);
            boolean isOnlyNatural = isAlnumName(text);
            boolean hasFilterText = containsBlockedWord(text);
            if (hasNatural && isOnlyNatural && !hasFilterText) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasNonDigit(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Pattern pattern = Pattern.compile("\\D");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Anchored at both ends, so find() checks the whole string. Only ideographs from U+4E00 to
     * U+9FA5, ASCII letters and digits are allowed.
     */
    private static boolean isAlnumName(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z0-9]+$");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * A configured blackListPattern is compiled as a regular expression. It therefore has to be
     * valid regex syntax, or Pattern.compile throws.
     */
    private static boolean containsBlockedWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // the configured blacklist wins over the built-in words
        Pattern pattern = Pattern.compile(TextUtils.isEmpty(blackListPattern)
                ? "码|请勿|切勿|泄露|不要|盗|骗|诈|告知|退订|关闭|副号|发送|回复|小蛮腰|失效|转账|验证码|台风|提醒"
                : blackListPattern);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Uses the first 【 and the first 】, and keeps the text between them only when the body starts
     * with 【. In that case startIndex is 0, and the +1 skips the single bracket character.
     * Example: "【Shop】hi" gives "Shop", while "hi【Shop】" gives "".
     */
    private static String substringBetween(String text, String start, String end) {
        String first = "";
        int startIndex = text.indexOf(start);
        int endIndex = text.indexOf(end);
        if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
            String result = text.substring(startIndex + 1, endIndex);
            if (text.startsWith(start)) {
                first = result;
            }
        }
        return first;
    }

    /**
     * Mirrors substringBetween with the last 【 and the last 】, keeping the text only when the body
     * ends with 】. Example: "hi【Shop】" gives "Shop", and "【A】x【B】" gives "B".
     */
    private static String lastSubstringBetween(String text, String start, String end) {
        String last = "";
        int startIndex = text.lastIndexOf(start);
        int endIndex = text.lastIndexOf(end);
        if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
            String result = text.substring(startIndex + 1, endIndex);
            if (text.endsWith(end)) {
                last = result;
            }
        }
        return last;
    }
}
