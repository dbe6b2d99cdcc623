/*
 * Hosts the share page in the shared host layout with the activity's title bar hidden, because the
 * page draws its own.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.presenters.SharePresenter;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.fragment.ShareAppFragment;

/** "Share the app": hosts the share page (contacts by SMS, WeChat, QQ) with the shared share presenter. */
public class ShareAppActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_host);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.me_host_title_bar).setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // After a recreation the fragment manager already holds the restored page, so a new page
        // and presenter are made only on the first start. Without this check, a fresh page would
        // replace the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ShareAppFragment fragment = new ShareAppFragment();
            fragment.setPresenter(new SharePresenter(fragment));
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }
}
