/*
 * Keeps one switch in line with whether this package is the system's default SMS app. A tap that
 * turns the switch on while the app is not yet default opens the system request: the SMS role from
 * Android Q, the change-default action before it. The switch is reset to the real state straight
 * away and again when the request returns. updateMessageSwitchStatus is the one place that sets
 * the switch.
 */
package com.galratec.module_aboutme.ui.activity;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;

/**
 * Message settings: whether this app is the default SMS app. Turning it on asks the system (the
 * SMS role); the switch follows the system's answer (updateMessageSwitchStatus, also called when
 * the SMS code sees the change).
 */
public class MessageSettingActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recheck the state after the system dialog.
     */
    private static final int REQUEST_DEFAULT_SMS = 0x51;
    private Switch mSwitch;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_switch);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_message_setting);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwitch = (Switch) findViewById(R.id.switch_me_option);
        mSwitch.setText(R.string.me_default_sms_app);
    }

    @Override
    protected void init() {
        updateMessageSwitchStatus();
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off starts nothing here, and the reset that follows puts it
                // back on while the app is still default, since this page only ever asks for the
                // role.
                if (mSwitch.isChecked() && !isDefaultSmsApp()) {
                    requestDefaultSmsApp();
                }
                // Shows the real state at once, so the switch reads off until the system grants
                // the role.
                updateMessageSwitchStatus();
            }
        });
    }

    private boolean isDefaultSmsApp() {
        return TextUtils.equals(getPackageName(), Telephony.Sms.getDefaultSmsPackage(this));
    }

    private void requestDefaultSmsApp() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
        }
        startActivityForResult(intent, REQUEST_DEFAULT_SMS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEFAULT_SMS) {
            // resultCode is ignored because rechecking covers both an accepted and a declined
            // request.
            updateMessageSwitchStatus();
        }
    }

    public void updateMessageSwitchStatus() {
        // Null until findViews has run, so a call that comes before that is ignored.
        if (mSwitch != null) {
            mSwitch.setChecked(isDefaultSmsApp());
        }
    }
}
