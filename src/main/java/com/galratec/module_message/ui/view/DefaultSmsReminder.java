/*
 * Builds the reminder that asks the user to make this app the default SMS app, and decides whether
 * it should be shown. A process-wide flag in ConvListFragment records that the user answered with
 * either button. That flag stops further prompts until the app is found to be the default, which
 * clears it again.
 */
package com.galratec.module_message.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.view.View;

import com.galratec.module_message.ui.fragment.ConvListFragment;
import com.melnozo.utils.MmsUtils;

/**
 * 是否设置了默认短信应用
 */

public class DefaultSmsReminder extends Reminder {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public DefaultSmsReminder(final Context context) {
        super("使用为默认的短信应用", "5G消息不是您默认的短信应用。您是否想在安卓设置里修改？");

        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvListFragment.hasDefaultSmsTip=true;
                // 显示默认短信应用设置界面
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
                context.startActivity(intent);
            }
        };

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvListFragment.hasDefaultSmsTip=true;
            }
        };

        setOkListener(okListener);
        setDismissListener(dismissListener);
    }

    public static boolean isEligible(Context context) {
        boolean isDefault = MmsUtils.isDefaultApp(context);
        if (isDefault) {
            // Clearing the flag here lets the prompt come back if another app later takes over as
            // default.
            ConvListFragment.hasDefaultSmsTip=false;
        }
        return !isDefault && (ConvListFragment.hasDefaultSmsTip==false);
    }
}
