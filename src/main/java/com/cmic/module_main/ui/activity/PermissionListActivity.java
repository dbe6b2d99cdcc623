/*
 * Builds the list from REQUIRED_PERMISSION, keeping only the permissions this app does not hold,
 * and shows their short names one per line. The submit click goes to SubmitClickListener with the
 * missing items. requestPermissionsAndStartService asks the system for them. When everything is
 * granted, it sets up the app config, starts and binds the service, opens WelcomeActivity and
 * closes this screen.
 */
package com.cmic.module_main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_main.R;

import java.util.ArrayList;

/**
 * The runtime permissions the app needs before it starts (the same set MmsUtils.hasAllPermission
 * checks; the launcher asks for them). The screen lists the ones not yet granted; the submit
 * button asks for them and, once granted, starts the service and the launcher.
 */
public class PermissionListActivity extends BaseActivity {

    /**
     * Public so other code can check the same set; the order here is the order shown on screen.
     */
    public static final String[] REQUIRED_PERMISSION = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    /** One permission of the list. */
    static class Item {
        /**
         * The full permission name, as checkSelfPermission and the request take it.
         */
        final String permission;

        Item(String permission) {
            this.permission = permission;
        }
    }

    TextView mTvSubmit;
    private TextView mPermissionList;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_permission_list);
    }

    @Override
    protected void findViews() {
        mPermissionList = findViewById(R.id.permission_list);
        mTvSubmit = findViewById(R.id.permission_submit);
    }

    @Override
    protected void init() {
        ArrayList<Item> items = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (String permission : REQUIRED_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                items.add(new Item(permission));
                // Keeps the part after the last dot: "android.permission.READ_SMS" is shown as
                // "READ_SMS".
                builder.append(permission.substring(permission.lastIndexOf('.') + 1)).append('\n');
            }
        }
        // trim drops the final newline; when every permission is granted the list is empty.
        mPermissionList.setText(builder.toString().trim());
        mTvSubmit.setOnClickListener(new SubmitClickListener(this, items));
    }

    void requestPermissionsAndStartService(String[] permissions) {
        // Only onAllGranted is overridden, so after a denial nothing here runs and the user stays
        // on this screen.
        requestPermissions(new OnPermissionResultListener() {
            @Override
            public void onAllGranted() {
                super.onAllGranted();
                // The config set-up runs before the service is started and bound, and the welcome
                // screen opens last.
                MyApplication.initConfig(PermissionListActivity.this);
                IPCUtils.getInstance().startService("PermissionListActivity start");
                IPCUtils.getInstance().bindAidlService();
                startActivity(new Intent(PermissionListActivity.this, WelcomeActivity.class));
                finish();
            }
        }, permissions);
    }
}
