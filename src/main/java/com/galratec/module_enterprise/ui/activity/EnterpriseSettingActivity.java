/*
 * Binds two switches and one row. The tab switch reads and writes the workbench-tab flag directly
 * through the enterprise service proxy. The platform switch first asks the server through
 * EnterpriseRequestUtil and stores the new choice locally through DefaultWorkPlatformHelper only
 * after the server accepts it. The default-team row opens TeamsSelectedListActivity. init depends
 * on findViews having run first, because it uses the switches that findViews looks up.
 */
package com.galratec.module_enterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.util.DefaultWorkPlatformHelper;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;

/**
 * Workbench settings: show the workbench tab, open the app in the workbench (kept on the OA server
 * and locally), and the default team (TeamsSelectedListActivity).
 */
public class EnterpriseSettingActivity extends BaseActivity {

    private Switch mTabSwitch;
    private Switch mPlatformSwitch;
    /**
     * Kept in a field so the failure path can detach this listener while it resets the switch,
     * then attach the same listener again.
     */
    private CompoundButton.OnCheckedChangeListener mPlatformListener;

    public static void start(Context context) {
        Intent intent = new Intent(context, EnterpriseSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_enterprise_setting);
    }

    @Override
    protected void findViews() {
        mTabSwitch = (Switch) findViewById(R.id.switch_work_branch_tab);
        mPlatformSwitch = (Switch) findViewById(R.id.switch_default_work_platform);
        findViewById(R.id.iv_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_default_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamsSelectedListActivity.start(EnterpriseSettingActivity.this);
            }
        });
    }

    @Override
    protected void init() {
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        mTabSwitch.setChecked(EnterPriseProxy.g.getServiceInterface().getWorkBranchTabVisible());
        mTabSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EnterPriseProxy.g.getServiceInterface().setWorkBranchVisible(isChecked);
            }
        });
        // Final so the anonymous callbacks below can use it. Every toggle shares this one helper.
        final DefaultWorkPlatformHelper helper = DefaultWorkPlatformHelper.create(this);
        // As with the tab switch, the stored state is shown before a listener exists, so opening
        // the page sends no request.
        mPlatformSwitch.setChecked(helper.isDefaultWorkPlatform());
        mPlatformSwitch.setOnCheckedChangeListener(mPlatformListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // A request goes out on every change of the switch. The local flag changes only in
                // onSuccess, so a failed request leaves the local value as it was.
                EnterpriseRequestUtil.setDefaultLoginState(EnterpriseSettingActivity.this,
                        isChecked ? EnterpriseRequestUtil.LoginState.IN_WORK_PLATFORM
                                : EnterpriseRequestUtil.LoginState.NOT_IN_WORK_PLATFORM,
                        new EnterpriseRequestUtil.ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Only the local flag is written here. The switch already shows
                                // the new state from the user's tap.
                                helper.setDefaultWorkPlatform(isChecked);
                            }

                            @Override
                            public void onFailed() {
                                // the server kept the old state: show it again (the answer comes on the HTTP thread)
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(EnterpriseSettingActivity.this, R.string.s_setting_failed, Toast.LENGTH_SHORT).show();
                                        // Without detaching first, setChecked would fire
                                        // mPlatformListener and send the opposite request.
                                        // Re-attaching it afterwards keeps later taps working.
                                        // Example: the user turns the switch on, the request
                                        // fails, and the switch goes back to off without a second
                                        // request.
                                        buttonView.setOnCheckedChangeListener(null);
                                        buttonView.setChecked(!isChecked);
                                        buttonView.setOnCheckedChangeListener(mPlatformListener);
                                    }
                                });
                            }
                        });
            }
        });
    }
}
