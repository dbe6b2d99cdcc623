/*
 * One switch bound to a public static flag: init shows the flag's current value and each toggle
 * sets it directly. Nothing is saved, so the flag lives only in memory and is false again in every
 * new process.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;

/**
 * Developer mode: switches the sign-in pages to the test environment for this run of the app
 * (read through the about-me server's isTestEnvirmonent).
 */
public class DeveloperModeActivity extends BaseActivity {

    /**
     * Public and static so other pages read it without a reference to this activity.
     */
    public static boolean isTestEnvirmonent = false;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_switch);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_developer);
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
        sw.setText(R.string.me_test_environment);
        // The listener is attached afterwards, so restoring the switch does not fire it.
        sw.setChecked(isTestEnvirmonent);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTestEnvirmonent = isChecked;
            }
        });
    }
}
