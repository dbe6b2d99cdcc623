/*
 * Shows the PC chat settings fragment in a container and passes it the chat address from the
 * launching intent as a fragment argument.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.PcMessageSettingFragment;

/**
 * The "my PC" chat settings (from the PC chat's title): hosts PcMessageSettingFragment with the
 * chat's "address".
 */
public class PcMessageSettingActivity extends AppCompatActivity {

    private static final String TAG_SETTING = "pc_message_setting";

    /**
     * A null address is passed along unchanged, so the fragment then finds null under "address".
     */
    public static void start(Context context, String address) {
        Intent intent = new Intent(context, PcMessageSettingActivity.class);
        intent.putExtra("address", address);
        // Outside an activity, startActivity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the notify-SMS-merge layout, which provides the container_base view that the
        // fragment goes into.
        setContentView(R.layout.activity_notify_sms_merge);
        // Skipped when the tag already exists, because after recreation the fragment manager
        // restores the fragment with its original arguments.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SETTING) == null) {
            PcMessageSettingFragment fragment = new PcMessageSettingFragment();
            Bundle args = new Bundle();
            args.putString("address", getIntent().getStringExtra("address"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_base, fragment, TAG_SETTING).commit();
        }
    }
}
