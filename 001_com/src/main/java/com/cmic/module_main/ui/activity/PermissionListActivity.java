package com.cmic.module_main.ui.activity;

import android.Manifest;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_main.R;

/**
 * The runtime permissions the app needs before it starts (the same set MmsUtils.hasAllPermission
 * checks); the launcher asks for them. The screen lists them.
 */
public class PermissionListActivity extends BaseActivity {

    public static final String[] REQUIRED_PERMISSION = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    private TextView mPermissionList;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_permission_list);
    }

    @Override
    protected void findViews() {
        mPermissionList = findViewById(R.id.permission_list);
    }

    @Override
    protected void init() {
        StringBuilder builder = new StringBuilder();
        for (String permission : REQUIRED_PERMISSION) {
            builder.append(permission.substring(permission.lastIndexOf('.') + 1)).append('\n');
        }
        mPermissionList.setText(builder.toString().trim());
    }
}
