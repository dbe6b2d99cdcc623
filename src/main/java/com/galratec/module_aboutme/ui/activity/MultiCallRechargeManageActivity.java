/*
 * Shows the multi-call minutes left. A "rechargeManager" presenter sends the total as the code and
 * the per-package details as the list to updateUI, which refreshes the total text and the shared
 * adapter list on the UI thread. The page reuses the recharge-list layout and turns on the total
 * line that only this page uses. The buy button opens MultiCallRechargeListActivity, and
 * pastDataNeed has nothing to do because this page never orders.
 */
package com.galratec.module_aboutme.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.adapter.MultiCallRechargeDurationDetailAdapter;
import com.galratec.module_aboutme.contract.MultiCallRechargeContract;
import com.galratec.module_aboutme.model.PackageModel;
import com.galratec.module_aboutme.presenter.MultiCallRechargePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * My multi-call minutes: the minutes left in total and per package (from the package server),
 * with a way to buy more.
 */
public class MultiCallRechargeManageActivity extends BaseActivity implements MultiCallRechargeContract.View {

    /**
     * Backs the adapter directly: updateUI clears and refills this same list, so the adapter only
     * needs a notify.
     */
    private final List<PackageModel> mDetails = new ArrayList<>();
    private MultiCallRechargeDurationDetailAdapter mAdapter;
    private TextView mTotal;
    /** shown when there is nothing to list (no packages, or the query failed) */
    private View mLoading;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_multicall_recharge);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_recharge_manage);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTotal = (TextView) findViewById(R.id.tv_recharge_total);
        // Made visible here; the list page uses the same layout and never touches this line.
        mTotal.setVisibility(View.VISIBLE);
        mLoading = findViewById(R.id.recharge_loading);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_recharge);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiCallRechargeDurationDetailAdapter(this, mDetails);
        list.setAdapter(mAdapter);
        TextView buy = (TextView) findViewById(R.id.tv_recharge_action);
        buy.setText(R.string.me_recharge_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result, so a purchase made on the list page doesn't
                // update the total shown here.
                startActivity(new Intent(MultiCallRechargeManageActivity.this, MultiCallRechargeListActivity.class));
            }
        });
    }

    @Override
    protected void init() {
        new MultiCallRechargePresenter(this, this, "rechargeManager").start();
    }

    /** code: the minutes left in total (negative: not known yet). */
    @Override
    public void updateUI(final int code, final List<PackageModel> packages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative total means not known yet and shows as 0: code -1 reads as 0 minutes,
                // while code 120 reads as 120.
                mTotal.setText(getString(R.string.me_recharge_left, code < 0 ? 0 : code));
                mDetails.clear();
                // A null list leaves the details empty while the total still updates.
                if (packages != null) {
                    mDetails.addAll(packages);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Left empty because this page places no orders, so it has no use for a pay type or a trade
     * id.
     */
    @Override
    public void pastDataNeed(String status, PackageModel packageModel) {
    }

    @Override
    public void showLoadingViewOrN(final boolean isShow) {
        // Posted to the UI thread like every callback here, so the presenter can call it from a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void toast(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MultiCallRechargeManageActivity.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
