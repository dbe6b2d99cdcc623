/*
 * Hides the host title bar, puts the edit page into contentFrame once, and routes back presses
 * through that page first.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.presenter.UserProfileEditPresenter;
import com.galratec.module_aboutme.ui.fragment.UserProfileEditFragment;

/**
 * Edits my profile: hosts the edit page and its presenter. Back first asks the page, which offers
 * to keep unsaved changes.
 */
public class UserProfileEditActivity extends BaseActivity {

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
        // Skipped when the fragment manager restored the page after a recreation, so a fresh page
        // does not replace the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            UserProfileEditFragment fragment = UserProfileEditFragment.newInstance();
            fragment.setPresenter(new UserProfileEditPresenter(fragment, this));
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A true answer means the page handled back itself, for example by asking about unsaved
        // changes, and the activity stays open. Anything else, including an empty frame, closes
        // the activity normally.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment instanceof UserProfileEditFragment && ((UserProfileEditFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
