/*
 * Builds the reminder that asks the user to exempt this app from battery optimization, and decides
 * when to show it. It uses the same answered-once flag pattern in ConvListFragment as the default
 * SMS reminder.
 */
package com.galratec.module_message.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.galratec.module_message.ui.fragment.ConvListFragment;

/**
 * 请加入电池白名单，以免5G消息无法及时收到新消息
 */
@SuppressLint("BatteryLife")
public class DozeReminder extends Reminder {

    @RequiresApi(api = Build.VERSION_CODES.M)
    public DozeReminder(@NonNull final Context context) {
        super("允许5G消息后台使用网络", "点击以避免省电模式影响，以免5G消息无法及时收到新消息");
        setOkListener(v -> {
            ConvListFragment.hasBartteryTip=true;
            // This request action needs a package: URI naming the app. The flag is set before the
            // screen opens, so the prompt is not offered again while the flag holds.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        });

        setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvListFragment.hasBartteryTip=true;
            }
        });

    }

    public static boolean isEligible(Context context) {
        // The SDK check runs before the PowerManager call, so on releases below M that call, which
        // was added in M, is never reached; nothing in this class resets the flag.
        return ConvListFragment.hasBartteryTip==false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
