/*
 * Finds a one-time code in a text message by looking for keyword phrases, and also reports a
 * bracketed tag at the start or end of the message as a channel name. A lazily created singleton
 * shares three static lists: keywords, exclusion templates that reject numbers seen in contexts
 * such as after 尾号 or before 元, and a regex template. getInstance fills the keywords with defaults
 * and then lets stored network config replace them. Each search first tries the regex with every
 * keyword in list order, then falls back to a 4–8 digit number found in a short window before or
 * after a keyword. extractVerifyInfo returns the result as a string map and may recurse over the
 * text after the keyword, while containsVerifyCode only answers yes or no.
 */
package com.chinamobile.aisms.smsparsing.card;

import android.content.Context;

import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCodeExtractor {
    /**
     * Single shared instance, created on the first getInstance call; the lists below are static,
     * so every caller sees the same keyword and exclusion state.
     */
    public static VerifyCodeExtractor instance = null;
    /**
     * Keyword phrases in priority order: both search passes stop at the first keyword that yields
     * a code, so longer phrases listed earlier, such as 短信验证码, win over shorter ones they contain,
     * such as 验证码.
     */
    private static ArrayList<String> verifyCodes = new ArrayList<String>();
    /**
     * Exclusion templates whose %s is replaced by a candidate code; if the resulting text appears
     * anywhere in the message the candidate is rejected, e.g. candidate 8888 is dropped when the
     * message contains 尾号8888.
     */
    private static List<String> exceptCodes = new ArrayList<String>();
    /**
     * Regex templates whose %s is replaced by a keyword; group 2 of a match is taken as the code.
     */
    private static List<String> patterns;

    static {
        exceptCodes.add("致电%s");
        exceptCodes.add("%s客服");
        exceptCodes.add("尾号%s");
        exceptCodes.add("尾号为%s");
        exceptCodes.add("账户%s");
        exceptCodes.add("账户为%s");
        exceptCodes.add("%s年");
        exceptCodes.add("至%s");
        exceptCodes.add("到%s");
        exceptCodes.add("*%s");
        exceptCodes.add("%s*");
        exceptCodes.add("%s元");
        exceptCodes.add("客服电话:%s");
        exceptCodes.add("%s号码");
        exceptCodes.add("%s-");
        exceptCodes.add("拨打%s");
        exceptCodes.add("客服热线：%s");
        exceptCodes.add("客服热线%s");
        exceptCodes.add("客服热线:%s");
        exceptCodes.add("#%s");

        // 匹配的文本模式
        patterns = new ArrayList<String>();
        // Keyword, optional space, optional 是 or 为, optional full-width or ASCII colon and up to
        // two spaces, then 2–20 code characters that must not be followed by 分, 年, 时, 小时, -, 元 or
        // an ASCII word character. For 验证码：123456， group 2 is 123456; for 验证码是1234元 every shorter
        // backtrack still leaves a digit or 元 next, so nothing matches.
        patterns.add("%s(\\s?[是|为]?[：|:]?\\s{0,2})([A-Za-z0-9*#$&]{2,20})(?!(分|年|小时|时|-|元|\\w))");
    }

    private VerifyCodeExtractor() {
    }

    /**
     * The first call builds the instance, adds the default keywords and then reads config; later
     * calls return it unchanged whatever context they pass, so a null context on the first call
     * leaves the defaults in place for good.
     */
    public synchronized static VerifyCodeExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyCodeExtractor();
            // Defaults must be added before loadConfig, which clears the list when config exists;
            // in the reverse order the defaults would be appended after the configured keywords.
            initVerifyCodes();
            instance.loadConfig(context);
        }
        return instance;
    }

    /**
     * Appends without clearing; getInstance runs it only once, when the instance is created.
     */
    private static void initVerifyCodes() {
        verifyCodes.add("短信验证码");
        verifyCodes.add("动态密码");
        verifyCodes.add("验证码");
        verifyCodes.add("随机密码");
        verifyCodes.add("交易码");
        verifyCodes.add("短信口令");
        verifyCodes.add("确认码");
        verifyCodes.add("动态口令");
        verifyCodes.add("授权码");
        verifyCodes.add("动态码");
        verifyCodes.add("动态密匙");
        verifyCodes.add("校验码");
        verifyCodes.add("随机短信码");
        verifyCodes.add("短信随机码");
        verifyCodes.add("短信密码");
        verifyCodes.add("短信码");
        verifyCodes.add("随机码");
        verifyCodes.add("登录密码");
        verifyCodes.add("动态短信密码");
        verifyCodes.add("手机动态码");
        verifyCodes.add("激活码");
        verifyCodes.add("校验口令");
        verifyCodes.add("手机交易码");
        verifyCodes.add("确认码");
        verifyCodes.add("验证密码");

        // These two full-sentence keywords differ only in a full-width versus ASCII comma;
        // normalizeTitle maps both to one shorter title.
        verifyCodes.add("尊敬的和通讯录用户，您的密码是");
        verifyCodes.add("尊敬的和通讯录用户,您的密码是");
    }

    /**
     * Config group 2001 replaces the keyword list and group 2002 replaces the exclusion list, each
     * only when its query returns at least one row; otherwise the built-in list stays as it is.
     */
    private synchronized void loadConfig(Context context) {
        if (context == null) {
            return;
        }

        List<NetConfig> codes = NetConfigDao.getInstance(context).queryConfigs("2001");
        if (codes != null && !codes.isEmpty()) {
            verifyCodes.clear();
            for (NetConfig c : codes) {
                verifyCodes.add(c.paramContent);
            }
            Logger.d("has codes config");
        }
        Logger.d(verifyCodes);

        codes = NetConfigDao.getInstance(context).queryConfigs("2002");
        if (codes != null && !codes.isEmpty()) {
            exceptCodes.clear();
            for (NetConfig c : codes) {
                exceptCodes.add(c.paramContent);
            }
            Logger.d("has exceptCodes config");
        }
        Logger.d(exceptCodes);
    }

    /**
     * Matches only when the entire message equals one fixed promotional text followed by a
     * password, returning the captured tail, possibly empty, and printing it to standard output;
     * any other message gives null.
     */
    private static String extractPasswordFromMessage(String message) {
        String regex = "【同程旅游】亲，恭喜你，红包已经到账，下载同程旅游立即使用，点此下载！http://t.cn/RLzmgo3 ，登录密码为：(.*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);

        if (matcher.matches()) {
            String password = matcher.group(1);
            System.out.println(password);

            return password;
        } else {
            return null;
        }
    }

    /**
     * 提取验证码，逻辑是先从关键字处获取验证码，再从该关键字之后的内容里获取验证码，如果前者长度小于6且后者长度大于4，则使用后者，否则使用前者。
     *
     * @param content 短信内容
     * @param sender  短信发送方
     */
    public Map<String, String> extractVerifyInfo(String sender, String content) {
        // extractCodeInfo gives the code, channel, normalized title and keyword position; a null
        // from it means no code was found and is returned unchanged.
        Map<String, String> titleResult = extractCodeInfo(sender, content);
        Map<String, String> result = titleResult;
        if (null != titleResult) {
            int index = Integer.parseInt(titleResult.get("key_index"));
            // The text after the keyword, skipped by the length of the normalized title, is
            // searched again recursively; each level works on a shorter string, and recursion
            // stops once no further code is found.
            String contentBiggerThanTitle = content.substring(index + titleResult.get("title_name").length());
            Map<String, String> contentResult = extractVerifyInfo(sender, contentBiggerThanTitle);
            if (null != contentResult) {
                String titleResultCode = titleResult.get("_verifycode");
                String contentResultCode = contentResult.get("_verifycode");
                // Prefer the later code only when the keyword's own code is shorter than six and
                // the later one longer than four: 1234 beside the keyword with 567890 further on
                // yields 567890, while a first code of six or more characters is kept.
                if (titleResultCode.length() < 6 && contentResultCode.length() > 4) {
                    result = contentResult;
                } else {
                    result = titleResult;
                }
            }
        }

        return result;
    }

    // 粗略判断是否包含验证码：先按精确规则匹配，再按距离关键字最近的数字匹配
    public boolean containsVerifyCode(String smsContent) {
        // Mirrors the search in extractCodeInfo but only reports success; it neither widens window
        // matches to whole numbers nor consults the fixed-text password rule, and any exception
        // makes it return false.
        try {
            int count = 0;
            int index;
            for (String verifyCode : verifyCodes) {
                String verifyCodePattern = extractCodeByPattern(smsContent, verifyCode);

                if (verifyCodePattern != null) {
                    return true;
                }
            }

            // 4 to 8 digits not touching another digit and not followed by a decimal part, so
            // 123456 matches while 12.50 and 123456.78 do not.
            String numPattern = "(?<![0-9])([0-9]{4,8})(?!([0-9]|\\.[0-9]))";
            Pattern reg = Pattern.compile(numPattern);

            //判断验证码，距离验证码字符串最近，并距离短信内容最初或者"最后的字符串"的距离。
            for (String verifyCode : verifyCodes) {
                // count tells which keyword is being scanned, so the last keyword in the list can
                // end the scan with break.
                count++;
                if (smsContent.contains(verifyCode)) {
                    int start = 0;
                    // Scans every occurrence of the keyword; start moves past each one, so the
                    // loop ends when indexOf returns -1.
                    while ((index = smsContent.indexOf(verifyCode, start)) >= 0) {
                        start = index + verifyCode.length();
                        String beforeStr = null;
                        // The window before the keyword is at most 26 characters: at index 30 it
                        // covers characters 4–29, at index 10 characters 0–9.
                        if (index > 25) {
                            beforeStr = smsContent.substring(index - 26, index);
                        } else {
                            beforeStr = smsContent.substring(0, index);
                        }

                        // Takes the first number in the window, not the one closest to the
                        // keyword; an exclusion hit discards it.
                        String beforeCode = findFirstMatch(smsContent, reg, beforeStr);


                        //if except, the verifycode is not a verifycode
                        if (containsExceptCode(smsContent, beforeCode, verifyCode)) {
                            beforeCode = null;
                        }

                        String afterStr = null;
                        // The window after the keyword is 24 characters when more than 25 remain,
                        // otherwise everything to the end, so with exactly 25 remaining all 25 are
                        // taken.
                        if (smsContent.length() - index - verifyCode.length() > 25) {
                            afterStr = smsContent.substring(index + verifyCode.length(), index + verifyCode.length() + 24);
                        } else {
                            afterStr = smsContent.substring(index + verifyCode.length(), smsContent.length());
                        }

                        String afterCode = findFirstMatch(smsContent, reg, afterStr);

                        //if except, the verifycode is not a verifycode
                        if (containsExceptCode(smsContent, afterCode, verifyCode)) {
                            afterCode = null;
                        }

                        String verify = "";
                        if (beforeCode != null && afterCode != null) {
                            // Positions are the first occurrence of each code anywhere in the
                            // message; the code with the strictly smaller gap to the keyword wins,
                            // and on a tie the later code is chosen.
                            int beforePos = smsContent.indexOf(beforeCode);
                            int afterPos = smsContent.indexOf(afterCode);

                            if (Math.abs(index - (beforePos + beforeCode.length())) < Math.abs(afterPos - index - verifyCode.length())) {
                                verify = beforeCode;
                            } else {
                                verify = afterCode;
                            }
                        } else if (beforeCode != null && afterCode == null) {
                            verify = beforeCode;
                        } else if (beforeCode == null && afterCode != null) {
                            verify = afterCode;
                        } else {
                            verify = null;
                        }

                        String channelName = extractChannelName(smsContent, verify);
                        if (verify != null) {
                            return true;
                        } else {
                            // A miss moves on to the next occurrence of this keyword; only for the
                            // last keyword in the list does break end the scan.
                            if (count < verifyCodes.size()) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Maps the two sentence-long keywords to one short title; any other keyword is returned as
     * given, and a null title would throw.
     */
    private String normalizeTitle(String title) {
        if (title.equals("尊敬的和通讯录用户，您的密码是")) {
            title = "和通讯录密码";
        }
        if (title.equals("尊敬的和通讯录用户,您的密码是")) {
            title = "和通讯录密码";
        }
        return title;
    }

    /**
     * The keyword is inserted into each template as regex text, and the first template that finds
     * a match supplies its group 2; null when none match.
     */
    private String extractCodeByPattern(String smsContent, String verifyCode) {
        String keyGroup = null;
        for (String pattern : patterns) {
            final Pattern r = Pattern.compile(String.format(pattern, verifyCode));
            final Matcher m = r.matcher(smsContent);
            if (m.find()) {
                keyGroup = m.group(2);

                return keyGroup;
            }
        }

        return keyGroup;
    }

    /**
     * A null message or candidate counts as not excluded. Each template is filled with the
     * candidate and searched across the whole message, not only next to the keyword, e.g.
     * templates %s元 and 到%s turn 5000 into 5000元 and 到5000.
     */
    private boolean containsExceptCode(String smsContent, String verifyCode, String prefixText) {
        boolean containsExcept = false;
        if (smsContent == null || verifyCode == null) {
            return containsExcept;
        }

        for (String exceptPrefix : exceptCodes) {
            String except = String.format(exceptPrefix, verifyCode);
            if (smsContent.contains(except)) {
                return true;
            }
        }

        return containsExcept;
    }

    /**
     * Synchronized on the instance, so calls to this method and loadConfig take turns with each
     * other while they use the shared lists.
     */
    private synchronized Map<String, String> extractCodeInfo(String sender, String content) {
        Map<String, String> result = null;

        try {
            int count = 0;

            // 优先通过精确规则匹配验证码。
            for (String verifyCode : verifyCodes) {
                String verifyCodePattern = extractCodeByPattern(content, verifyCode);

                if (verifyCodePattern != null) {
                    // Result keys are _verifycode, _channelname (may be null), title_name (the
                    // normalized keyword) and key_index as a decimal string, which
                    // extractVerifyInfo parses back; here key_index is the keyword's first
                    // occurrence in content.
                    result = new HashMap<String, String>();
                    result.put("_verifycode", verifyCodePattern);
                    result.put("_channelname", extractChannelName(content, verifyCodePattern));
                    result.put("title_name", normalizeTitle(verifyCode));
                    result.put("key_index", content.indexOf(verifyCode) + "");

                    return result;
                }
            }

            String numPattern = "(?<![0-9])([0-9]{4,8})(?!([0-9]|\\.[0-9]))";
            Pattern reg = Pattern.compile(numPattern);
            int index;
            // 当上面的精确匹配不到时，则通过模糊规则进行匹配，如下面的方式。
            String passwordHackPattern = extractPasswordFromMessage(content);
            // All standalone numbers in the message, used to widen a window match that was cut off
            // at the window edge back to a full number.
            List<String> numberStrings = findAllMatches(reg, content);

            //判断验证码，距离验证码字符串最近，并距离短信内容最初或者"最后的字符串"的距离。
            for (String verifyCode : verifyCodes) {
                count++;
                if (content.contains(verifyCode)) {
                    int start = 0;
                    while ((index = content.indexOf(verifyCode, start)) >= 0) {
                        start = index + verifyCode.length();
                        String beforeStr = null;
                        if (index > 25) {
                            beforeStr = content.substring(index - 26, index);
                        } else {
                            beforeStr = content.substring(0, index);
                        }

                        String beforeCode = findFirstMatch(content, reg, beforeStr);

                        // Example: a 26-character window may begin inside 12345678 and find 45678;
                        // the first listed number containing 45678, here 12345678, replaces it
                        // before the exclusion check.
                        if (beforeCode != null) {
                            for (int i = 0; i < numberStrings.size(); i++) {
                                if (numberStrings.get(i).contains(beforeCode)) {
                                    beforeCode = numberStrings.get(i);
                                    break;
                                }
                            }
                        }

                        //if except, the verifycode is not a verifycode
                        if (containsExceptCode(content, beforeCode, verifyCode)) {
                            beforeCode = null;
                        }

                        String afterStr = null;
                        if (content.length() - index - verifyCode.length() > 25) {
                            afterStr = content.substring(index + verifyCode.length(), index + verifyCode.length() + 24);
                        } else {
                            afterStr = content.substring(index + verifyCode.length(), content.length());
                        }

                        String afterCode = findFirstMatch(content, reg, afterStr);

                        if (afterCode != null) {
                            for (int i = 0; i < numberStrings.size(); i++) {
                                if (numberStrings.get(i).contains(afterCode)) {
                                    afterCode = numberStrings.get(i);
                                    break;
                                }
                            }
                        }

                        //if except, the verifycode is not a verifycode
                        if (containsExceptCode(content, afterCode, verifyCode)) {
                            afterCode = null;
                        }

                        String verify = null;
                        if (beforeCode != null && afterCode != null) {
                            int beforePos = content.indexOf(beforeCode);
                            int afterPos = content.indexOf(afterCode);

                            // The gap before runs from the end of the earlier code to the keyword,
                            // the gap after from the keyword's end to the later code. With a
                            // keyword of length 3 at 10, 1234 at 2 (gap 4) and 5678 at 15 (gap 2),
                            // 5678 is chosen.
                            if (Math.abs(index - (beforePos + beforeCode.length())) < Math.abs(afterPos - index - verifyCode.length())) {
                                verify = beforeCode;
                            } else {
                                verify = afterCode;
                            }
                        } else if (beforeCode != null && afterCode == null) {
                            verify = beforeCode;
                        } else if (beforeCode == null && afterCode != null) {
                            verify = afterCode;
                        } else {
                            verify = null;
                        }

                        String channelName = extractChannelName(content, verify);
                        if (verify != null) {
                            result = new HashMap<String, String>();
                            if (passwordHackPattern != null) {
                                result.put("_verifycode", passwordHackPattern);
                            } else {
                                result.put("_verifycode", verify);
                            }
                            result.put("_channelname", channelName);
                            result.put("title_name", normalizeTitle(verifyCode));
                            // In this pass key_index is the occurrence actually examined, which
                            // need not be the keyword's first occurrence.
                            result.put("key_index", index + "");
                            return result;
                        } else {
                            if (count < verifyCodes.size()) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception O_o) {
            // Any exception is printed and turns the result into null, even part-way through the
            // scan.
            O_o.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Returns null when no code was given or the message has no [ or 【. ASCII [ and ] are
     * rewritten to 【 and 】 only when a [ is present; tags are then read from the first bracket
     * pair at the start and the last pair at the end.
     */
    private String extractChannelName(String smsContent, String verifyCode) {
        String channelName = null;
        if (verifyCode != null) {
            if (!smsContent.contains("[") && !smsContent.contains("【")) {
                return null;
            }
            if (smsContent.contains("[")) {
                smsContent = smsContent.replace("[", "【");
                smsContent = smsContent.replace("]", "】");
            }
            boolean isStartWithChannelFlag = smsContent.startsWith("【");
            boolean isEndWithChannelFlag = smsContent.endsWith("】");
            // With tags at both ends, a numeric tag is never returned. If both are text, a first
            // tag over 6 or a last tag over 10 characters gives null; otherwise the shorter wins,
            // with ties going to the first. 【ABC】…【DEFGH】 gives ABC, and 【1234】…【DEFGH】 gives
            // DEFGH.
            if (isStartWithChannelFlag && isEndWithChannelFlag) {
                channelName = smsContent.substring(smsContent.indexOf("【") + 1, smsContent.indexOf("】"));
                String channelName2 = smsContent.substring(smsContent.lastIndexOf("【") + 1, smsContent.lastIndexOf("】"));

                boolean isNumChannelName = isNumeric(channelName);
                boolean isNumChannelName2 = isNumeric(channelName2);
                int channelNameLength = channelName.length();
                int channelNameLength2 = channelName2.length();

                if (isNumChannelName || isNumChannelName2) {
                    if (!isNumChannelName && isNumChannelName2) {
                        if (channelNameLength > 6) {
                            channelName = null;
                        }
                    } else {
                        if (isNumChannelName && !isNumChannelName2 && channelNameLength2 <= 10) {
                            channelName = channelName2;
                        } else {
                            channelName = null;
                        }
                    }
                } else {
                    if (channelNameLength > 6 || channelNameLength2 > 10) {
                        channelName = null;
                    } else {
                        if (channelNameLength > channelNameLength2) {
                            channelName = channelName2;
                        }
                    }
                }
            } else if (isStartWithChannelFlag && !isEndWithChannelFlag && smsContent.contains("】")) {
                // Tag only at the start: the first bracket pair, rejected when numeric or longer
                // than 6.
                channelName = smsContent.substring(smsContent.indexOf("【") + 1, smsContent.indexOf("】"));
                int channelNameLength = channelName.length();
                if (isNumeric(channelName) || channelNameLength > 6) {
                    channelName = null;
                }
            } else if (!isStartWithChannelFlag && isEndWithChannelFlag) {
                // Tag only at the end: the last bracket pair, rejected when numeric or longer than
                // 10.
                channelName = smsContent.substring(smsContent.lastIndexOf("【") + 1, smsContent.lastIndexOf("】"));
                int channelNameLength = channelName.length();
                if (isNumeric(channelName) || channelNameLength > 10) {
                    channelName = null;
                }
            } else {
                channelName = null;
            }
        }
        return channelName;
    }

    private boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty tag such as 【】 counts as numeric and is
        // rejected.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private String findFirstMatch(String smsContent, Pattern reg, String text) {
        // Matches only inside the given window and returns that text; its offsets are relative to
        // the window, which is why callers look positions up again in the full message.
        Matcher matcher = reg.matcher(text);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            text = text.substring(start, end);
            return text;
        } else {
            return null;
        }
    }

    /**
     * Collects every non-overlapping match over the whole message, in order of appearance.
     */
    private List<String> findAllMatches(Pattern reg, String smsContent) {
        List<String> list = new ArrayList<String>();
        Matcher matcher = reg.matcher(smsContent);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }
}
