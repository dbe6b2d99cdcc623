/*
 * Keeps a user font scale in the global SharedPreferences and caches it in a static field. The
 * cache is filled from preferences when the class first loads, defaulting to 1.0 when nothing is
 * stored; setFontScale writes preferences first and then the cache, and getFontScale only reads
 * the cache.
 */
package com.ixvono.common.utils;

import android.content.SharedPreferences;

import com.cmcc.cmrcs.android.ui.MyApplication;

public class FontUtil {

    private static final String FONT_SIZE_SCALE_SP = "FontSizeScaleSp";
    private static float mFontScale = getSpFontScale();
    /**
     * @param scale 字体缩放值，<=0 的话，不生效，保持之前的值
     */
    public static void setFontScale(float scale) {
        if (scale <= 0) {
            return;
        }

        SharedPreferences sp = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(FONT_SIZE_SCALE_SP, scale);
        // commit writes synchronously and blocks until the value is stored, so the cache is
        // updated only after the write finishes.
        editor.commit();

        mFontScale = scale;
    }

    private static float getSpFontScale() {
        SharedPreferences sp = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext());
        sp.edit();
        return sp.getFloat(FONT_SIZE_SCALE_SP, 1.0f);
    }

    public static float getFontScale() {
        return mFontScale;
    }

}
