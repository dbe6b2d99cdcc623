/*
 * Sends analytics events through Umeng's MobclickAgent, either as one label or as a map of
 * attributes. Each group-password helper builds a fresh map from its two arguments plus a fixed
 * click_name, and posts it under a fixed event id.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;

import com.ixvono.common.utils.LogF;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengUtil {
    public static final String TAG = "UmengUtil";

    public static void buryPoint(Context context, String param, String label, int type) {
        // Only type 0 is logged and sent; any other type returns without recording anything.
        if (type == 0) {
            LogF.i(TAG, "buryPoint: " + label);
            MobclickAgent.onEvent(context, param, label);
        }
    }

    public static void buryPoint(Context context, String param, Map<String, String> map) {
        MobclickAgent.onEvent(context, param, map);
    }


    /**
     * The create and share helpers both post under "Create_words", and the recognition and join
     * helpers both post under "Use_words", so the click_name value is what separates them within
     * an event id.
     */
    public static void buryPointGroupPassWordCaret(Context context, String buildType, String result) {
        HashMap<String, String> value = new HashMap();
        value.put("build_mode", buildType);
        value.put("error_type", result);
        value.put("click_name", "创建状态");
        MobclickAgent.onEvent(context, "Create_words", value);
    }

    public static void buryPointGroupPassWordShare(Context context, String shareType) {
        HashMap<String, String> value = new HashMap<>();
        value.put("ref", shareType);
        value.put("click_name", "点击分享入口");
        MobclickAgent.onEvent(context, "Create_words", value);
    }

    public static void buryPointGroupPassWordAnalysis(Context context, String ananlysisType, String result) {
        HashMap<String, String> value = new HashMap<>();
        value.put("recognize_mode", ananlysisType);
        value.put("recognize_error", result);
        value.put("click_name", "口令识别");
        MobclickAgent.onEvent(context, "Use_words", value);
    }

    public static void buryPointGroupPassWordJion(Context context, String joinType, String result) {
        HashMap<String, String> value = new HashMap<>();
        value.put("enter_mode", joinType);
        value.put("enter_error", result);
        value.put("click_name", "进群结果");
        MobclickAgent.onEvent(context, "Use_words", value);
    }
}
