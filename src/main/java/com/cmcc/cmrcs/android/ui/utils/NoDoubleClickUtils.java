/*
 * Debounces taps through one static timestamp shared by all callers: a call within 1000 ms of the
 * previous call reports a double click.
 */
package com.cmcc.cmrcs.android.ui.utils;

/**
 * 防止重复点击的类
 */
public class NoDoubleClickUtils {

    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {

        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick2 = false;
        } else {
            isClick2 = true;
        }
        // The timestamp is updated on every call, so taps 500 ms apart keep returning true.
        lastClickTime = currentTime;
        return isClick2;
    }
}
