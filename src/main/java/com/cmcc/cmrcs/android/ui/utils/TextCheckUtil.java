/*
 * Validates one profile field at a time and returns a CheckEntity whose errorText is ready to
 * show. checkInvalid treats empty text as valid and checks e-mail only against the pattern. For
 * the other types it checks length first and then the XML-breaking characters, so only the first
 * failing rule is reported. label supplies the field name that starts every error text.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the profile fields typed by the user. Types: 0 name, 1 company, 2 position,
 * 3 department, 4 email.
 */
public class TextCheckUtil {
    public static final int TYPE_NAME = 0;
    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_POSITION = 2;
    public static final int TYPE_DEPARTMENT = 3;
    public static final int TYPE_EMAIL = 4;

    private static final int MAX_NAME_LENGTH = 20;
    private static final int MAX_TEXT_LENGTH = 50;
    /** Characters that break the XML documents the profile is sent in. */
    private static final String INVALID_CHARS = "<>&\"'";

    /**
     * Result of one check; errorText is always empty when valid is true.
     */
    public static class CheckEntity {
        private final boolean valid;
        public final String errorText;

        CheckEntity(boolean valid, String errorText) {
            this.valid = valid;
            this.errorText = errorText;
        }

        public boolean isValid() {
            return valid;
        }
    }

    /**
     * Types outside 0..4 get the 50-character limit and an empty label. Example: a 21-character
     * name fails against the limit of 20, while the same text as a company passes the length rule.
     */
    public static CheckEntity checkInvalid(int type, String text) {
        String label = label(type);
        if (TextUtils.isEmpty(text)) {
            return new CheckEntity(true, "");
        }
        if (type == TYPE_EMAIL) {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches()
                    ? new CheckEntity(true, "") : new CheckEntity(false, label + "格式不正确");
        }
        // length() counts UTF-16 units, so a character outside the Basic Multilingual Plane uses
        // two of the allowed characters.
        int max = type == TYPE_NAME ? MAX_NAME_LENGTH : MAX_TEXT_LENGTH;
        if (text.length() > max) {
            return new CheckEntity(false, label + "不能超过" + max + "个字");
        }
        for (int i = 0; i < text.length(); i++) {
            // Each character is looked up in the five-character constant, and any one of them
            // rejects the whole text.
            if (INVALID_CHARS.indexOf(text.charAt(i)) >= 0) {
                return new CheckEntity(false, label + "不能包含特殊字符");
            }
        }
        return new CheckEntity(true, "");
    }

    private static String label(int type) {
        switch (type) {
            case TYPE_NAME:
                return "姓名";
            case TYPE_COMPANY:
                return "公司";
            case TYPE_POSITION:
                return "职位";
            case TYPE_DEPARTMENT:
                return "部门";
            case TYPE_EMAIL:
                return "邮箱";
            default:
                return "";
        }
    }
}
