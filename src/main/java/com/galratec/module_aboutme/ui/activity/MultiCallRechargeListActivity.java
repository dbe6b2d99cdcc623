/*
 * Lists the multi-call packages and buys the picked one in steps. A "rechargeList" presenter fills
 * the list through updateUI, a tap on a row records the position and marks it in the adapter, and
 * the buy button starts a "rechargePay" presenter for that package. The presenter reports the pay
 * type and the package with its trade id through pastDataNeed, which places the order over HTTP
 * and toasts paid or unpaid. mPayType is the state shared between these calls, so it has to be set
 * before an order goes out. Every view callback posts to the UI thread, so it can be called from
 * any thread.
 */
package com.galratec.module_aboutme.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.adapter.RechargeListAdapter;
import com.galratec.module_aboutme.contract.MultiCallRechargeContract;
import com.galratec.module_aboutme.http.MulticallRechargeHttpImpl;
import com.galratec.module_aboutme.http.MulticallRechargeHttpInterface;
import com.galratec.module_aboutme.model.PackageModel;
import com.galratec.module_aboutme.presenter.MultiCallRechargePresenter;
import com.ixvono.core.db.LoginDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy multi-call minutes: the packages from the package server; "buy" pre-orders the picked one
 * (trade id from the server) and then places the order, whose answer (paid or not) is shown.
 */
public class MultiCallRechargeListActivity extends BaseActivity implements MultiCallRechargeContract.View {

    /**
     * Path of the order request, sent to the HTTP client together with the package's fields.
     */
    private static final String ORDER_PATH = "/services/RCS300APIV1/Order";

    private RechargeListAdapter mAdapter;
    /**
     * Shared with the adapter, which is built over this same list and reloaded from it in
     * updateUI.
     */
    private final List<PackageModel> mPackages = new ArrayList<>();
    /**
     * Position of the picked row, or -1 when none is picked; buy does nothing while it is out of
     * range.
     */
    private int mChecked = -1;
    private String mPayType;
    /** shown when there is nothing to list (no packages, or the query failed) */
    private View mLoading;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_multicall_recharge);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_recharge_list);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoading = findViewById(R.id.recharge_loading);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_recharge);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RechargeListAdapter(this, mPackages);
        mAdapter.setOnItemClickListener(new RechargeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is kept both here and in the adapter, and the full refresh redraws
                // the old mark and the new one.
                mChecked = position;
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        list.setAdapter(mAdapter);
        TextView buy = (TextView) findViewById(R.id.tv_recharge_action);
        buy.setText(R.string.me_recharge_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    @Override
    protected void init() {
        new MultiCallRechargePresenter(this, this, "rechargeList").start();
    }

    private void buy() {
        // Guards against no choice and against a position left over from a longer list that has
        // since been reloaded shorter.
        if (mChecked < 0 || mChecked >= mPackages.size()) {
            return;
        }
        // Each purchase gets a new presenter in pay mode instead of reusing the list presenter.
        MultiCallRechargePresenter pay = new MultiCallRechargePresenter(this, this, "rechargePay");
        pay.setPackageModel(mPackages.get(mChecked));
        pay.start();
    }

    /**
     * code is not used here, and a null list empties the page.
     */
    @Override
    public void updateUI(final int code, final List<PackageModel> packages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPackages.clear();
                if (packages != null) {
                    mPackages.addAll(packages);
                }
                mAdapter.changeDataSet(mPackages);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * From the package list: the pay type of the offer. From the pre-order: the picked package
     * with its trade id, which is then ordered.
     */
    @Override
    public void pastDataNeed(String status, final PackageModel packageModel) {
        // An empty status keeps the previous pay type, so a later call that carries only the
        // package still orders with the type from the list.
        if (!TextUtils.isEmpty(status)) {
            mPayType = status;
        }
        // Nothing is ordered until the package carries a trade id from the pre-order, so a call
        // with only the pay type stops here.
        if (packageModel == null || TextUtils.isEmpty(packageModel.getOutTradeID())) {
            return;
        }
        // The logged-in number is sent in both number fields of the order.
        String msisdn = LoginDaoImpl.getInstance().queryLoginUser(this);
        MulticallRechargeHttpImpl.getInstance().order(this, ORDER_PATH, MulticallRechargeHttpImpl.VERSION,
                MulticallRechargeHttpImpl.ACCESS_TYPE, packageModel.getOutTradeID(), packageModel.getApId(),
                packageModel.getAppId(), packageModel.getPayCode(), mPayType, MulticallRechargeHttpImpl.PAY_WAP,
                msisdn, msisdn, new MulticallRechargeHttpInterface.PayResultListener() {
                    @Override
                    public void onSuccess(String jsonObj) {
                        toast(getString(R.string.me_recharge_paid));
                    }

                    @Override
                    public void onFail(String errorCode) {
                        // A null error code shows the bare unpaid text; any other code is appended
                        // after a colon.
                        toast(getString(R.string.me_recharge_unpaid) + (errorCode == null ? "" : ": " + errorCode));
                    }
                });
    }

    @Override
    public void showLoadingViewOrN(final boolean isShow) {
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
                Toast.makeText(MultiCallRechargeListActivity.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
