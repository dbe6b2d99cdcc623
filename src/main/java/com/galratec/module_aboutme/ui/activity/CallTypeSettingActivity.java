/*
 * A one-switch settings page built in BaseActivity's order: initContentView sets the shared switch
 * layout, findViews sets the title and makes back finish the page, and init loads the stored flag
 * and writes every toggle straight back. When nothing is stored, the default is true, so asking is
 * on until the user turns it off.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.ixvono.common.utils.SharePreferenceUtils;

/**
 * Call settings: whether a tap on a number asks which kind of call to make (phone, voice or
 * video over the app) or places a phone call directly. Kept under "call_type_setting_ask".
 */
public class CallTypeSettingActivity extends BaseActivity {

    public static final String KEY_ASK_CALL_TYPE = "call_type_setting_ask";

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_switch);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_call_type);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        Switch sw = (Switch) findViewById(R.id.switch_me_option);
        sw.setText(R.string.me_ask_call_type);
        // The cast requires the stored value to be a Boolean; true is the default when nothing has
        // been stored yet.
        sw.setChecked((Boolean) SharePreferenceUtils.getDBParam(this, KEY_ASK_CALL_TYPE, true));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached after setChecked, so restoring the stored value does
                // not trigger a write; each toggle is saved at once.
                SharePreferenceUtils.setDBParam(CallTypeSettingActivity.this, KEY_ASK_CALL_TYPE, isChecked);
            }
        });
    }
}
