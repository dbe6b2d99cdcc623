/*
 * Two-tab screen for cash packets. The indicator shows the received and sent titles and calls
 * changeTab on a tap. Each change builds a fresh fragment and replaces whatever is in
 * fragment_container. The user name from the launching intent goes only to the received tab.
 */
package com.obvalin.redpaper.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvalin.red.R;
import com.obvalin.redpaper.common.Constants;
import com.obvalin.redpaper.fragment.TabFragmentCashReceive;
import com.obvalin.redpaper.fragment.TabFragmentCashSend;
import com.obvalin.redpaper.views.SimpleViewPagerIndicator;

/**
 * Cash packets: those received and those sent, one tab each.
 */
public class Activity4CashReceiveSend extends BaseActivity implements SimpleViewPagerIndicator.ChaneTabListener {
    private String mUserName;
    private SimpleViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_cash_receive_and_send);
        actionBarTitle.setText(R.string.red_sdk_cash_redpacket);
        // Null when the starter sets no user name; it is passed on to the received tab as it is.
        mUserName = getIntent().getStringExtra(Constants.Current_login_UserName);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setTitles(new String[]{getString(R.string.tab_fragment_title_get),
                getString(R.string.tab_fragment_title_send)});
        mIndicator.setTabChangeListener(this);
        // Opens on the received tab.
        changeTab(0);
    }

    @Override
    public void changeTab(int position) {
        // A new fragment is built on every switch, so a tab does not keep state from its last
        // visit.
        Fragment fragment = position == 0 ? TabFragmentCashReceive.newInstance(mUserName, this)
                : TabFragmentCashSend.newInstance();
        mIndicator.setCurrentPosition(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
