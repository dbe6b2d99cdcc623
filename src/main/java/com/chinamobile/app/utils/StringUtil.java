package com.chinamobile.app.utils;

import android.content.Context;

import com.chinamobile.app.yuliao_core.util.NumberUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** String helpers: emptiness, numbers, blanks, file sizes and times. */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{3,20}$");
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** Digits with an optional leading '+' (blanks and dashes ignored). */
    public static boolean isPhoneNumber(String s) {
        if (s == null) {
            return false;
        }
        return PHONE.matcher(s.replace(" ", "").replace("-", "")).matches();
    }

    /** Removes all blanks, tabs and line breaks. */
    public static String replaceBlank(String s) {
        if (s == null) {
            return "";
        }
        return BLANK.matcher(s).replaceAll("");
    }

    /** Line breaks become blanks (one-line previews). */
    public static String replaceNtoBlank(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }

    public static boolean isContainsChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** A number as the call log keeps it: the bare number without the mainland code. */
    public static String formatNumber(String number, Context context) {
        return NumberUtils.getPhone(number);
    }

    /** 1023 -> "1023B", 2048 -> "2.00KB", ... */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatFileTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
