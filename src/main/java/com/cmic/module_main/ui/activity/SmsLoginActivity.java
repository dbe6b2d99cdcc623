/*
 * Puts SmsLoginFragment into the login container with a new SmsLoginPresenterImpl, and passes
 * login actions this activity receives on to that fragment.
 */
package com.cmic.module_main.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmic.module_main.ui.fragment.SmsLoginFragment;
import com.cmic.module_main.ui.presenter.SmsLoginPresenterImpl;
import com.galratec.module_main.R;

/**
 * Hosts the SMS-code login screen: SmsLoginFragment with SmsLoginPresenterImpl.
 */
public class SmsLoginActivity extends BaseActivity {

    /**
     * A plain intent with no extras for opening this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SmsLoginActivity.class);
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
        SmsLoginFragment fragment = (SmsLoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_container);
        // On a first start the fragment is created and added. When the fragment manager restores
        // it after recreation, only a new presenter is set, so the screen never has two fragments.
        if (fragment == null) {
            fragment = SmsLoginFragment.newInstance();
            fragment.setPresenter(new SmsLoginPresenterImpl(fragment));
            getSupportFragmentManager().beginTransaction().add(R.id.login_container, fragment).commit();
        } else {
            fragment.setPresenter(new SmsLoginPresenterImpl(fragment));
        }
    }

    /**
     * The login results the RCS service reports (1001 state, 1002 provisioning, 1003 auth, 9 password)
     * go to the login screen, which shows them and opens the home on success.
     */
    @Override
    protected void handleLoginAction(int action, Intent intent) {
        // The add transaction is committed asynchronously, so an action that arrives before it has
        // run finds no fragment and is dropped.
        SmsLoginFragment fragment = (SmsLoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_container);
        if (fragment != null) {
            fragment.handleLoginAction(action, intent);
        }
    }
}
