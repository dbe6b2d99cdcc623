/*
 * Shows the start-up layout, then hands over to HomeActivity and removes itself.
 */
package com.cmic.module_main.ui.activity;

import android.content.Intent;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_main.R;

/**
 * The launch picture shown before the home screen: it shows the start-up layout, then opens the
 * home screen and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_init_loading);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        // Posting to the decor view delays the start until after init returns, so the layout is
        // set up first. finish keeps the splash out of the back stack.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
