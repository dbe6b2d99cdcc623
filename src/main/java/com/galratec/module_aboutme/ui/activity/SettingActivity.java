/*
 * Builds the settings list, sends each row to its own settings screen, and shows the about page as
 * a fragment stacked over the list in the same activity. The title text follows that stack:
 * tapping about sets it when the fragment is added, and back restores it when the fragment is
 * popped. The update-check receiver is registered in init and unregistered in onDestroy, so it
 * only hears results while this page exists. Logout is a round trip: the tap goes to the
 * presenter, which answers through logoutSucc.
 */
package com.galratec.module_aboutme.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.broadcast.UpdateReceiver;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.AboutContract;
import com.galratec.module_aboutme.contract.SettingContract;
import com.galratec.module_aboutme.presenter.AboutPresenter;
import com.galratec.module_aboutme.presenter.SettingPresenter;
import com.galratec.module_aboutme.ui.fragment.AboutFragment;

/**
 * Settings of the me tab: message, call, incoming-call and language settings, about, and log out
 * (the presenter asks the main module to log out; the page then closes).
 */
public class SettingActivity extends BaseActivity implements SettingContract.IView, View.OnClickListener {

    private SettingContract.IPresenter mPresenter;
    /**
     * Kept as a field because onClick and onBackPressed rewrite the title as the about page comes
     * and goes.
     */
    private TextView mTitle;
    /** Shows the answer of the about page's update check (sent as a local broadcast). */
    private UpdateReceiver mUpdateReceiver;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.me_host_title);
        mTitle.setText(R.string.me_title_setting);
        findViewById(R.id.me_host_back).setOnClickListener(this);
        findViewById(R.id.setting_message).setOnClickListener(this);
        findViewById(R.id.setting_call_type).setOnClickListener(this);
        findViewById(R.id.setting_incoming_call).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void init() {
        mPresenter = new SettingPresenter(this);
        mPresenter.start();
        mUpdateReceiver = new UpdateReceiver(this);
        // The filter takes both the success and the failure action of the update check, so either
        // outcome of a check started from the about page reaches the user while this activity is
        // alive.
        IntentFilter filter = new IntentFilter("com.cmcc.cmrcs.android.action.CHECK_SUCCESS");
        filter.addAction("com.cmcc.cmrcs.android.action.CHECK_FAIL");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Null only if init never ran, in which case nothing was registered.
        if (mUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_host_back) {
            onBackPressed();
        } else if (id == R.id.setting_message) {
            startActivity(new Intent(this, MessageSettingActivity.class));
        } else if (id == R.id.setting_call_type) {
            startActivity(new Intent(this, CallTypeSettingActivity.class));
        } else if (id == R.id.setting_incoming_call) {
            startActivity(new Intent(this, IncomingTelegramSettingActivity.class));
        } else if (id == R.id.setting_language) {
            startActivity(new Intent(this, MultiLanguageSettingActivity.class));
        } else if (id == R.id.setting_about) {
            // The fragment gets its presenter before the transaction, so the presenter is there
            // when the fragment starts. The fragment is added, not replaced, so the settings list
            // stays underneath and shows again when the entry is popped.
            AboutFragment about = new AboutFragment();
            about.setPresenter(new AboutPresenter(this, about));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_content, about, "about")
                    .addToBackStack("about")
                    .commit();
            mTitle.setText(R.string.me_title_about);
        } else if (id == R.id.setting_logout) {
            mPresenter.logout();
        }
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button also lands here, so both ways out of the about page pop the
        // entry and put the settings title back. The activity itself closes only when the stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            mTitle.setText(R.string.me_title_setting);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by the presenter once logout is done; finishing then removes the receiver through
     * onDestroy.
     */
    @Override
    public void logoutSucc() {
        finish();
    }
}
