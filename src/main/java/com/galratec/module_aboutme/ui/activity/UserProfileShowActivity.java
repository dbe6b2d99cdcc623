/*
 * Hides the host title bar and puts the profile page into contentFrame, with a presenter that
 * holds both the page and this activity.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.presenter.UserProfileShowPresenter;
import com.galratec.module_aboutme.ui.fragment.UserProfileShowFragment;

/**
 * "My profile": hosts the profile page (cached profile first, then the profile server) with its
 * presenter. The page draws its own title bar.
 */
public class UserProfileShowActivity extends BaseActivity {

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
        // Only on the first start; after a recreation the fragment manager has already restored
        // the page into the frame.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            UserProfileShowFragment fragment = UserProfileShowFragment.newInstance();
            fragment.setPresenter(new UserProfileShowPresenter(fragment, this));
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }
}
