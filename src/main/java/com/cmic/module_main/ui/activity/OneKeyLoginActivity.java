/*
 * Puts OneKeyLoginFragment into the login container with a fresh presenter, and forwards the login
 * actions this activity receives to that fragment.
 */
package com.cmic.module_main.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmic.module_main.ui.fragment.OneKeyLoginFragment;
import com.cmic.module_main.ui.presenter.OneKeyLoginPresenterImpl;
import com.galratec.module_main.R;

/**
 * Hosts the one-key (SIM) login screen: OneKeyLoginFragment with its presenter.
 */
public class OneKeyLoginActivity extends BaseActivity {

    /**
     * The intent carries no extras; callers add any flags they need.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, OneKeyLoginActivity.class);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_login_container);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        OneKeyLoginFragment fragment = (OneKeyLoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_container);
        // No fragment in the container means a first start, so it is created, given a presenter
        // and added. After recreation the fragment manager has restored the fragment, and that
        // restored fragment still gets a new presenter.
        if (fragment == null) {
            fragment = OneKeyLoginFragment.newInstance();
            fragment.setPresenter(new OneKeyLoginPresenterImpl(fragment));
            getSupportFragmentManager().beginTransaction().add(R.id.login_container, fragment).commit();
        } else {
            fragment.setPresenter(new OneKeyLoginPresenterImpl(fragment));
        }
    }

    /**
     * The login results the RCS service reports (1001 state, 1002 provisioning, 1003 auth, 9 password)
     * go to the login screen, which shows them and opens the home on success.
     */
    @Override
    protected void handleLoginAction(int action, Intent intent) {
        // commit is asynchronous, so before the add has run no fragment is found, and the action
        // is dropped.
        OneKeyLoginFragment fragment = (OneKeyLoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_container);
        if (fragment != null) {
            fragment.handleLoginAction(action, intent);
        }
    }
}
