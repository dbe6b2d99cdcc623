/*
 * Wraps the system Vibrator in one lazily created instance, so every caller shares the handle
 * fetched through the first Context passed in.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    private static VibratorUtil mVibratorUtil;
    private Vibrator mVibrator;

    private VibratorUtil(Context context) {
        //震动服务
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 获取震动实例
     */
    public static VibratorUtil getInstance(Context context) {
        // The check is repeated inside the lock so that only one instance is built. Only the first
        // caller's context is used, and contexts passed later are ignored.
        if (mVibratorUtil == null) {
            synchronized (VibratorUtil.class) {
                if (mVibratorUtil == null) {
                    mVibratorUtil = new VibratorUtil(context);
                }
            }
        }
        return mVibratorUtil;
    }

    /**
     * 开启震动
     *
     * @param delay    开始停止时间
     * @param interval 震动时间
     * @param isRepeat 是否重复
     */
    public void vibrator(long delay, long interval, boolean isRepeat) {
        // The pattern is a wait and then a vibration, both in milliseconds. Index 0 repeats from
        // the start until cancel, and -1 plays once. For example, (300, 500, true) waits 300 ms,
        // vibrates 500 ms, and loops.
        long[] pattern = {delay, interval};
        mVibrator.vibrate(pattern, isRepeat ? 0 : -1);
    }

    /**
     * 开启震动
     *
     * @param pattern 开始停止时间
     */
    public void vibrator(long[] pattern) {
        mVibrator.vibrate(pattern, -1);
    }

    /**
     * 取消震动
     */
    public void cancel() {
        mVibrator.cancel();
    }


}
