/*
 * Shows whether this app is the phone's default SMS app and lets the user ask the system to make
 * it so. The label is refreshed in onResume rather than onCreate, so it reflects the choice made
 * in the system dialog when the user returns.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;

/**
 * The SMS home's settings: whether this app is the phone's SMS app, and the entry to make it so.
 */
public class SmsSettingActivity extends AppCompatActivity {

    private TextView mTvDefaultState;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, SmsSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvDefaultState = findViewById(R.id.tv_detail);
        findViewById(R.id.item_layout).setOnClickListener(v -> {
            // When this app is already the default, a tap does nothing. Otherwise the system's
            // change-default request is started with this package name.
            if (!isDefaultSmsApp()) {
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvDefaultState.setText(isDefaultSmsApp() ? R.string.sms_setting_is_default : R.string.sms_setting_not_default);
    }

    private boolean isDefaultSmsApp() {
        // Compares this package with the system's current default SMS package; a null default
        // reads as not default.
        return getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this));
    }
}
