/*
 * Shows one line naming the logged-in PC client from the "epid" extra, and closes on the back
 * button.
 */
package com.cmic.module_main.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_main.R;

/**
 * "My devices": shows the PC client logged in with this account (extras "token" and "epid").
 */
public class MyDeviceActivity extends BaseActivity {

    private TextView mDeviceInfo;
    private TextView mBack;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_my_device);
    }

    @Override
    protected void findViews() {
        mDeviceInfo = findViewById(R.id.my_device_info);
        mBack = findViewById(R.id.my_device_back);
    }

    @Override
    protected void init() {
        String epid = getIntent().getStringExtra("epid");
        // A missing epid is formatted as an empty string rather than the text "null".
        mDeviceInfo.setText(getString(R.string.my_device_pc_logged_in, epid == null ? "" : epid));
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.my_device_back) {
            // Only the back button is handled here, after the base class's onClick has run.
            finish();
        }
    }
}
