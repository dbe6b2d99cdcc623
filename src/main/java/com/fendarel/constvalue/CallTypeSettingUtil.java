/*
 * Keeps the user's chosen calling mode, one of the CALL_* codes, in a static field. The field is
 * loaded from the app's global shared preferences when the class is first initialised and defaults
 * to CALL_ALWAYS_ASK. saveSelectStatus updates the field at once and writes the preference later
 * on a background handler thread, so getSelectStatus reflects a new choice before it is stored.
 */
package com.fendarel.constvalue;

import android.content.SharedPreferences;
import android.os.Handler;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;

public class CallTypeSettingUtil {

    public static final int CALL_ALWAYS_ASK = 1;
    public static final int CALL_ONLY_YUYING = 2;
    public static final int CALL_ONLY_NORMAL = 3;
    //( * 优先飞信通话,不支持的对端自动切换为运营商通话)
    public static final int CALL_AUTO_GIVE = 4;
    public static final int CALL_PRIOR_FETION = 5;
    // 选中类型状态值
    private static int mCallTypeSelect = CallTypeSettingUtil.CALL_ALWAYS_ASK;

    static {
        // Runs once at class initialisation. CALL_TYPE_SAVE_SP is a compile-time constant, so it
        // is already usable here although it is declared further down.
        mCallTypeSelect = getSpSelectStatus();
    }

    public static final String CALL_TYPE_SAVE_SP = "call_type_save_sp";

    /**
     * The write is posted first, but the field is set straight after on the caller's thread. If
     * the process ends before the posted task runs, the next start reads the previously stored
     * value.
     */
    public static void saveSelectStatus(final int select) {
        // 在后台线程写入SharedPreferences
        Handler handler = HandlerThreadFactory.getHandlerThread(
                "yuliao_Background_HandlerThread"
        ).getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                SharedPreferences sp = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext());
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(CALL_TYPE_SAVE_SP, select);
                editor.commit();

            }
        });


        mCallTypeSelect = select;
    }

    private static int getSpSelectStatus() {
        SharedPreferences sp = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        // Returns CALL_ALWAYS_ASK when nothing has been saved yet.
        return sp.getInt(CALL_TYPE_SAVE_SP, CALL_ALWAYS_ASK);


    }

    public static int getSelectStatus() {
        return mCallTypeSelect;
    }
}
