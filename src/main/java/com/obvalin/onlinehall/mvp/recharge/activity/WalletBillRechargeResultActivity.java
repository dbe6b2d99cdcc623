package com.obvalin.onlinehall.mvp.recharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltIntent;

/**
 * Result of a recharge paid through the host: success with the order, number, gear and amount
 * paid, or failure.
 */
public class WalletBillRechargeResultActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT = "recharge_result";

    public static void start(Activity activity, RechargeReusltIntent result) {
        Intent intent = new Intent(activity, WalletBillRechargeResultActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_result_title);
        RechargeReusltIntent result = (RechargeReusltIntent) getIntent().getSerializableExtra(EXTRA_RESULT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView status = new TextView(this);
        status.setTextSize(20);
        root.addView(status);
        if (result != null && result.isSuccess()) {
            status.setText(R.string.online_hall_result_success);
            addLine(root, result.getOrderId());
            addLine(root, result.getRechargePhone());
            addLine(root, result.getRechargeGear());
            if (result.getReusltBean() != null && result.getReusltBean().ORDAMT != null) {
                addLine(root, result.getReusltBean().ORDAMT);
            }
        } else {
            status.setText(R.string.online_hall_result_failed);
        }
        setContentView(root);
    }

    private void addLine(LinearLayout root, String text) {
        if (text == null) {
            return;
        }
        TextView line = new TextView(this);
        line.setText(text);
        root.addView(line);
    }
}
