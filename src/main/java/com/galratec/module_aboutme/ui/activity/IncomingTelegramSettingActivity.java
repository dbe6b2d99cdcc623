/*
 * Shows two switches, Wi-Fi calling and the incoming-call show, and routes every tap to
 * IncomingTelegramPresenter, which answers through the IView callbacks below. The Wi-Fi calling
 * state is requested when the page starts and arrives later through updateUIWifiCallSwitchStatus.
 * The call-show state is read directly from the presenter. A lost network, a missing login and a
 * failed setting only produce toasts; the switch states are left to what the presenter reports.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.IncomingTelegramContract;
import com.galratec.module_aboutme.presenter.IncomingTelegramPresenter;

/**
 * Call settings: Wi-Fi calling (VoWiFi, switched on the VVM server) and the incoming-call show.
 * A tap asks the presenter; the switches show what it reports back.
 */
public class IncomingTelegramSettingActivity extends BaseActivity implements IncomingTelegramContract.IView {

    private IncomingTelegramPresenter<IncomingTelegramSettingActivity> mPresenter;
    private Switch mWifiCall;
    private Switch mCallShow;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_incoming_telegram);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_incoming_telegram);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWifiCall = (Switch) findViewById(R.id.switch_wifi_call);
        mCallShow = (Switch) findViewById(R.id.switch_call_show);
    }

    @Override
    protected void init() {
        mPresenter = new IncomingTelegramPresenter<>(this);
        // The answer comes back through updateUIWifiCallSwitchStatus rather than as a return
        // value, so until then the switch keeps the state it has from the layout.
        mPresenter.getWifiCallStatus();
        mCallShow.setChecked(mPresenter.getIncomeCallShowSwitchStatus());
        // A click has already flipped the switch by the time this runs; the presenter decides the
        // real state and reports it through the update callbacks.
        mWifiCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setWifiCallStatus();
            }
        });
        mCallShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setIncomeCallShowSwitchStatus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detaches this view from the presenter before the activity is destroyed; the null
            // check covers a page that closed before init created the presenter.
            mPresenter.detachView(false);
        }
        super.onDestroy();
    }

    @Override
    public void showNoNetwork() {
        Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserNotLogined() {
        Toast.makeText(this, R.string.me_not_logged_in, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateUIWifiCallSwitchStatus(boolean on) {
        mWifiCall.setChecked(on);
    }

    @Override
    public void showSetWifiCallError() {
        Toast.makeText(this, R.string.s_setting_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSetWifiCallSuccess(String message) {
        // A null or empty message shows nothing, so success is otherwise silent apart from the
        // switch update.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateUIPrecallSwitchStatus(boolean on) {
        mCallShow.setChecked(on);
    }
}
