package com.obvalin.onlinehall.mvp.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeOrderDetailResponse;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeOrderDetailContract;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeOrderDetailPresenter;
import com.obvalin.onlinehall.utils.ToastUtils2;

/**
 * One recharge order: id, time, number, amount and state.
 */
public class RechargeOrderDetailActivity extends AppCompatActivity implements RechargeOrderDetailContract.OrderDetailView {

    public static final String EXTRA_ORDER_ID = "recharge_order_id";

    private RechargeOrderDetailContract.OrderDetailPresenter presenter;
    private TextView detailText;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, RechargeOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_order_detail_title);
        detailText = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        detailText.setPadding(pad, pad, pad, pad);
        setContentView(detailText);
        presenter = new RechargeOrderDetailPresenter(this);
        presenter.loadOrderDetail(getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    @Override
    public void showOrderDetail(RechargeOrderDetailResponse.RechargeOrderDetail item) {
        String amount = item.resourceAmount / 100 + "." + String.format("%02d", item.resourceAmount % 100) + getString(R.string.yuan);
        detailText.setText(item.rechargeOrderId + "\n" + item.createTime + "\n" + item.mobileNo + "\n"
                + (item.rechargeType == 2 ? item.resourceData : amount) + "\n" + status(item.rechargeStatus));
    }

    private static String status(int status) {
        switch (status) {
            case 4:
            case 7:
                return "已完成";
            case 5:
                return "支付失败";
            case 8:
                return "充值失败";
            case 10:
                return "已退款";
            case 11:
                return "退款失败";
            default:
                return "待支付";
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
    public void setPresenter(RechargeOrderDetailContract.OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
