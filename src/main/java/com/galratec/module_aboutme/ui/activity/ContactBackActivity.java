/*
 * Hosts one page in contentFrame, chosen once from the "first_sync" boolean extra. The title-bar
 * back button and system back share onBackPressed, which pops pages pushed on the back stack
 * before the activity itself closes.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.fragment.ContactBackFragment;
import com.galratec.module_aboutme.ui.fragment.FirstContactBackFragment;

/**
 * Contact backup: the first-sync page when opened with "first_sync", else the backup page
 * (local and cloud counts, upload, download). Transfer pages stack on top.
 */
public class ContactBackActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_host);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_contact_back);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void init() {
        // After recreation the fragment manager has already restored the previous page, so adding
        // one again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            boolean firstSync = getIntent().getBooleanExtra("first_sync", false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, firstSync ? new FirstContactBackFragment() : new ContactBackFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with a transfer page pushed on top, the first back pops to the backup page and
        // the second one finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }
}
