/*
 * Keeps the upload state in static fields so it outlives this page: reopening the page while an
 * upload runs shows the uploading line again, and a second tap is refused. upload sets the flags
 * before it starts the service; the page only reads them back through showState.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.ixvono.business.util.UploadLogUtil;
import com.ixvono.core.db.LoginDaoImpl;

/**
 * Upload my logs (from the about page): starts the log upload of the last days for the signed-in
 * number. Its end is announced by broadcast, which the about-me module turns into a toast while
 * isUploading is set.
 */
public class UploadLogActivity extends BaseActivity {

    /** Days of logs sent. */
    static final int DAYS = 3;

    /** An upload started here is running (cleared when its result broadcast arrives). */
    public static boolean isUploading = false;
    /** The running upload was started from this page (not only announced). */
    public static boolean isUploading2 = false;
    /** Progress 0-100 of the running upload as last announced. */
    public static int mProgress = 0;

    private TextView mState;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_upload_log);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_upload_log);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mState = (TextView) findViewById(R.id.tv_upload_log_state);
        findViewById(R.id.tv_upload_log_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void init() {
        showState();
    }

    private void upload() {
        // One upload at a time: while the flag is set, a tap only shows a toast, even from a new
        // instance of this page.
        if (isUploading) {
            Toast.makeText(this, R.string.upload_log_ing_home, Toast.LENGTH_SHORT).show();
            return;
        }
        // The signed-in number decides whose logs are sent.
        String phone = LoginDaoImpl.getInstance().queryLoginUser(this);
        isUploading = true;
        isUploading2 = true;
        // Progress restarts from zero for the new upload, before any progress announcement
        // arrives.
        mProgress = 0;
        // DAYS (3) is passed as the number of days of logs to send.
        UploadLogUtil.startUploadLoginLogService(this, phone, DAYS, "");
        showState();
    }

    private void showState() {
        // Blank when nothing is running. The text is refreshed only when the page opens and after
        // a tap, not when the upload ends while the page is shown.
        mState.setText(isUploading ? getString(R.string.me_upload_log_uploading) : "");
    }
}
