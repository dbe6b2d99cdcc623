/*
 * Hosts one fragment chosen by class name from the intent, under a title also taken from the
 * intent, and hands the fragment every extra of the intent as its arguments.
 */
package com.galratec.module_aboutme.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;

/**
 * Shows a scanned code's page: the fragment whose class name is in the extra "fragment" (e.g. a
 * stranger's card from a vCard code), under the title in "title". The page reads the other extras
 * (num, vcard...) from this activity's intent.
 */
public class QRCodeCommonActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_host);
    }

    @Override
    protected void findViews() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.me_host_title)).setText(title == null ? "" : title);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        // A fragment already in the frame is kept, as when the activity is recreated and the
        // fragment manager restores it, so no second copy is added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null) {
            return;
        }
        String className = getIntent().getStringExtra("fragment");
        // Without a class name there is nothing to show, so the page closes at once.
        if (TextUtils.isEmpty(className)) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        // The whole extras bundle is passed, including the title and the class name.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
    }
}
