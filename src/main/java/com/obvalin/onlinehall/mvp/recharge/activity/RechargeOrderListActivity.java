package com.obvalin.onlinehall.mvp.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderListResponse;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeOrderListContract;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeOrderListPresenter;
import com.obvalin.onlinehall.mvp.recharge.adapter.RechargeOrderAdapter;
import com.obvalin.onlinehall.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge orders of one type (1 phone bill, 2 data), grouped by month; an order opens its detail.
 */
public class RechargeOrderListActivity extends AppCompatActivity implements RechargeOrderListContract.OrderListView {

    public static final String EXTRA_TYPE = "recharge_type";
    private static final String PAGE_SIZE = "20";

    private RechargeOrderListContract.OrderListPresenter presenter;
    private ExpandableListView listView;
    private final List<RechargeOrderListResponse.RechargeMonthOrder> monthOrders = new ArrayList<>();
    private RechargeOrderAdapter adapter;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RechargeOrderListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_order_list_title);
        listView = new ExpandableListView(this);
        listView.setGroupIndicator(null);
        setContentView(listView);
        adapter = new RechargeOrderAdapter(this, monthOrders);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                RechargeOrderListResponse.RechargeOrderInfo info =
                        monthOrders.get(groupPosition).rechargeOrders.get(childPosition);
                RechargeOrderDetailActivity.start(RechargeOrderListActivity.this, info.rechargeOrderId);
                return true;
            }
        });
        presenter = new RechargeOrderListPresenter(this);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        presenter.loadOrderList(true, String.valueOf(type), PAGE_SIZE, "1", "");
    }

    @Override
    public void showOrderList(boolean isUpRefresh, String pageNum, List<RechargeOrderListResponse.RechargeMonthOrder> list) {
        if (isUpRefresh) {
            monthOrders.clear();
        }
        monthOrders.addAll(list);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < monthOrders.size(); i++) {
            listView.expandGroup(i);
        }
        if (monthOrders.isEmpty()) {
            ToastUtils2.showToast(this, getString(R.string.online_hall_no_data));
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(RechargeOrderListContract.OrderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
