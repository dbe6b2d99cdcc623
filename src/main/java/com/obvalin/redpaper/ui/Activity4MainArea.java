/*
 * Wallet home with four tabs, switched by rebuilding the fragment in fragment_container. On every
 * resume it asks DataManager for the available flow, handing listeners that carry the attempt
 * index. The buy button opens Activity4BuyFlow; the cash link opens Activity4CashReceiveSend with
 * the user name taken from this screen's own intent.
 */
package com.obvalin.redpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvalin.red.R;
import com.obvalin.redpaper.common.Constants;
import com.obvalin.redpaper.fragment.FragmentBillRecord;
import com.obvalin.redpaper.fragment.TabFragmentFlowAvailable;
import com.obvalin.redpaper.fragment.TabFragmentFlowReceive;
import com.obvalin.redpaper.fragment.TabFragmentFlowSend;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.views.SimpleViewPagerIndicator;

/**
 * Wallet home: the available flow (asked once more when the first answer is unusable), the flow
 * packets received and sent, the flow details and the bill, and the ways to the cash packets and to
 * buying flow.
 */
public class Activity4MainArea extends BaseActivity implements View.OnClickListener,
        SimpleViewPagerIndicator.ChaneTabListener {
    private static final String TAG = "RPSDK_Activity4MainArea";
    int mFlow;
    /**
     * Package-visible, like setText, so other classes in this package can update the balance.
     */
    TextView mTvFlowBalance;
    private String mUserName;
    private SimpleViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_main_area);
        actionBarTitle.setText(R.string.red_sdk_common_wallet);
        mUserName = getIntent().getStringExtra(Constants.Current_login_UserName);
        mTvFlowBalance = (TextView) findViewById(R.id.tv_flow_balance);
        findViewById(R.id.id_btn_buy_flow).setOnClickListener(this);
        findViewById(R.id.id_tv_cash).setOnClickListener(this);
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setTitles(new String[]{getString(R.string.tab_fragment_title_get),
                getString(R.string.tab_fragment_title_send), getString(R.string.tab_detail_fragment_title_useful),
                getString(R.string.tab_detail_fragment_title_bill_list)});
        mIndicator.setTabChangeListener(this);
        changeTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so after Activity4BuyFlow finishes on a paid order
        // the balance is fetched again.
        getAvailableFlowInfo(0);
    }

    /** Asks for the available flow; index counts the attempts (0 first, 1 the one retry). */
    void getAvailableFlowInfo(int index) {
        // Each call creates a fresh listener pair bound to index, so the retry is simply another
        // call with index 1.
        DataManager.getAvailableFlow(this, new AvailableFlowListener(this, index), new AvailableFlowErrorListener(this, index));
    }

    void setText(TextView view, String text) {
        view.setText(text);
    }

    @Override
    public void changeTab(int position) {
        Fragment fragment;
        // Positions 0 to 2 pick received, sent and available; any other value, including 3, opens
        // the bill record.
        if (position == 0) {
            fragment = TabFragmentFlowReceive.newInstance(getString(R.string.tab_fragment_title_get), mUserName);
        } else if (position == 1) {
            fragment = TabFragmentFlowSend.newInstance(getString(R.string.tab_fragment_title_send));
        } else if (position == 2) {
            fragment = TabFragmentFlowAvailable.newInstance(TAG);
        } else {
            fragment = FragmentBillRecord.newInstance(TAG);
        }
        // The indicator is moved to match before the fragment is replaced, so title and content
        // agree.
        mIndicator.setCurrentPosition(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_buy_flow) {
            // Opens buying flow with no extras; this screen learns of a purchase only through the
            // refresh in onResume.
            startActivity(new Intent(this, Activity4BuyFlow.class));
        } else if (id == R.id.id_tv_cash) {
            Intent intent = new Intent(this, Activity4CashReceiveSend.class);
            // Uses the same key Activity4CashReceiveSend reads, so the user name reaches its
            // received tab.
            intent.putExtra(Constants.Current_login_UserName, mUserName);
            startActivity(intent);
        }
    }
}
