/*
 * Builds home-screen shortcuts that reopen the app through TransitionActivity for a contact,
 * group, workbench app or call entry. Each pin request is first reported to two analytics
 * channels, with a source label chosen by shortcut type. The shortcut id joins account, identify
 * and type, and is passed with the intent to ShortCutUtil.pinShortCut, using either a drawable or
 * a bitmap icon. A separate helper shows a confirmation dialog that can record a "don't show
 * again" preference before running the caller's listener.
 */
package com.ixvono.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.cmcc.cmrcs.android.ui.activities.TransitionActivity;
import com.cmcc.cmrcs.android.ui.dialogs.ShortCutDialog;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortCutHelper {

    /**
     * Preference key set to true by the confirm dialog when its "don't show again" option is
     * chosen.
     */
    public static final String SP_KEY_SHORTCUT_DIALOG_DONT_SHOW_AGAIN = "SHORTCUT_DIALOG_DONT_SHOW_AGAIN";

    public static final int SHORT_CUT_TYPE_CONTACT = 0;// 普通个人快捷方式
    public static final int SHORT_CUT_TYPE_GROUP = 1;// 群聊快捷方式
    public static final int SHORT_CUT_TYPE_ENTERPRISE = 2; // 工作台应用快捷方式
    public static final int SHORT_CUT_TYPE_FETIONCALL = 3;

    public static boolean pinShortCut(Context context, String loginAccount, String identify, int shortCutType,
                                      @DrawableRes int iconDrawableId, String desc) {
        // Passes an empty Bundle so the extras-filling overload always has a bundle to write into.
        return pinShortCut(context, loginAccount, identify, shortCutType, iconDrawableId, desc, new Bundle());
    }

    public static boolean pinShortCut(Context context, String loginAccount, String identify, int shortCutType,
                                      @DrawableRes int iconDrawableId, String desc, Bundle bundle) {

        // SHORT_CUT_TYPE_CONTACT and any unrecognised type value both keep this default source
        // label.
        String comeFrom = "通讯录个人profile";
        if (shortCutType == SHORT_CUT_TYPE_GROUP) {
            comeFrom = "群聊设置";
        } else if (shortCutType == SHORT_CUT_TYPE_ENTERPRISE) {
            comeFrom = "工作台应用";
        } else if (shortCutType == SHORT_CUT_TYPE_FETIONCALL) {
            comeFrom = "飞信电话";
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("source", comeFrom);
        maps.put("click_name", "添加位置");
        // Analytics are sent before the pin attempt, so the click is recorded even if pinning
        // later fails or is refused.
        MobclickAgent.onEvent(context, "Desktop_shortcut", maps);
        try {
            JSONObject json = new JSONObject();
            json.put("add_type", comeFrom);
            SensorsUtils.buryPoint("desktop_shortcut", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: account "a", identify "b", type 1 gives "a&b&1". The same triple always yields
        // the same id, which ShortCutUtil uses to detect an already-pinned shortcut.
        String id = loginAccount + "&" + identify + "&" + shortCutType;
        // The caller's bundle is modified in place before its extras are copied into the intent.
        bundle.putString("loginAccount", loginAccount);
        bundle.putString("identify", identify);
        bundle.putInt("shortCutType", shortCutType);
        Intent intent = TransitionActivity.getTransitionActivityIntent(context,
                TransitionActivity.LAUNCH_TYPE.TYPE_SHORT_CUT);
        intent.putExtras(bundle);
        return ShortCutUtil.pinShortCut(context, id, desc, iconDrawableId, intent);
    }


    public static boolean pinShortCut(Context context, String loginAccount, String identify, int shortCutType,
                                      Bitmap iconBitmap, String desc) {
        return pinShortCut(context, loginAccount, identify, shortCutType, iconBitmap, desc, new Bundle());
    }

    public static boolean pinShortCut(Context context, String loginAccount, String identify, int shortCutType, Bitmap iconBitmap,
                                      String desc, Bundle bundle) {

        // With a null context, returns false before any analytics or intent work.
        if (context == null) {
            return false;
        }
        String comeFrom = "通讯录个人profile";
        if (shortCutType == SHORT_CUT_TYPE_GROUP) {
            comeFrom = "群聊设置";
        } else if (shortCutType == SHORT_CUT_TYPE_ENTERPRISE) {
            comeFrom = "工作台应用";
        }else if (shortCutType == SHORT_CUT_TYPE_FETIONCALL) {
            comeFrom = "飞信电话";
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("source", comeFrom);
        maps.put("click_name", "添加位置");
        MobclickAgent.onEvent(context, "Desktop_shortcut", maps);
        try {
            JSONObject json = new JSONObject();
            json.put("add_type", comeFrom);
            SensorsUtils.buryPoint("desktop_shortcut", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String id = loginAccount + "&" + identify + "&" + shortCutType;
        Intent intent = TransitionActivity.getTransitionActivityIntent(context,
                TransitionActivity.LAUNCH_TYPE.TYPE_SHORT_CUT);
        // The bundle is applied first and the fixed extras afterwards, so loginAccount, identify
        // and shortCutType override same-named bundle keys. Only this bitmap variant also adds
        // isShortCut=true.
        intent.putExtras(bundle);
        intent.putExtra("loginAccount", loginAccount);
        intent.putExtra("identify", identify);
        intent.putExtra("isShortCut", true);
        intent.putExtra("shortCutType", shortCutType);
        return ShortCutUtil.pinShortCut(context, id, desc, iconBitmap, intent);
    }

    public static void showShortCutConfirmDialog(final Context context, final View.OnClickListener listener) {
        final ShortCutDialog dialog = new ShortCutDialog(context);
        // The dialog is shown before the confirm listener is attached. Dismissing it by cancel
        // never runs the listener or stores the preference.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written only when the dialog reports dontShowAgain(); the
                // caller's listener runs either way.
                if (dialog.dontShowAgain()) {
                    SharePreferenceUtils.setDBParam(context, SP_KEY_SHORTCUT_DIALOG_DONT_SHOW_AGAIN, true);
                }
                listener.onClick(v);
            }
        });
    }
}
