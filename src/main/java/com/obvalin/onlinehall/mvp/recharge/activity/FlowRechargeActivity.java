package com.obvalin.onlinehall.mvp.recharge.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.recharge.RechargeGearResponse;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeGearContract;
import com.obvalin.onlinehall.mvp.recharge.activity.contract.RechargeGearPresenter;
import com.obvalin.onlinehall.mvp.recharge.adapter.FlowRechargeGearAdapter;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltBean;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltIntent;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.PhoneUtils2;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.google.gson.Gson;

import java.util.List;

/**
 * Data recharge (action FLOW_RECHARGE_ACTIVITY_NAME): pick a data gear for a number, the order goes
 * to the server and the payment through the host app (channel 12, as the wallet recharge).
 */
public class FlowRechargeActivity extends AppCompatActivity implements RechargeGearContract.GearView {

    private static final int PAY_CHANNEL = 12;

    private RechargeGearContract.GearPresenter presenter;
    private EditText phoneEdit;
    private GridView gearGrid;
    private Button chargeButton;
    private List<RechargeGearResponse.RechargeGearInfo> gears;
    private FlowRechargeGearAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_hall_flow_recharge_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        phoneEdit = new EditText(this);
        phoneEdit.setHint(R.string.online_hall_hint_phone);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setText(CacheStore.getInstance(this).getSavedPhone());
        gearGrid = new GridView(this);
        gearGrid.setNumColumns(3);
        chargeButton = new Button(this);
        chargeButton.setText(R.string.online_hall_charge_now);
        chargeButton.setBackgroundResource(R.drawable.online_hall_long_button_nor);
        chargeButton.setTextColor(getResources().getColor(R.color.online_hall_white));
        root.addView(phoneEdit);
        root.addView(gearGrid, new LinearLayout.LayoutParams(-1, -2));
        root.addView(chargeButton);
        setContentView(root);

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
        presenter = new RechargeGearPresenter(this);
        presenter.loadGears();
    }

    private void order() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneUtils2.isChinaMobileNumber(phone)) {
            ToastUtils2.showToast(this, "仅支持为本运营商手机号码充值");
            return;
        }
        RechargeGearResponse.RechargeGearInfo selected = null;
        if (gears != null) {
            for (RechargeGearResponse.RechargeGearInfo gear : gears) {
                if (gear.bSelected) {
                    selected = gear;
                }
            }
        }
        if (selected == null) {
            ToastUtils2.showToast(this, getString(R.string.online_hall_flow_recharge_title));
            return;
        }
        presenter.createOrder(phone, selected);
    }

    @Override
    public void showGears(List<RechargeGearResponse.RechargeGearInfo> gears) {
        this.gears = gears;
        adapter = new FlowRechargeGearAdapter(this, gears);
        gearGrid.setAdapter(adapter);
        gearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < FlowRechargeActivity.this.gears.size(); i++) {
                    FlowRechargeActivity.this.gears.get(i).bSelected = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showOrderCreated(final String rechargeOrderId, final String phone,
                                 final RechargeGearResponse.RechargeGearInfo item) {
        RCSInterfaceManager.getInstance().rechargeForBusiness(this, PAY_CHANNEL, rechargeOrderId, new IRechargeListener() {
            @Override
            public void onSuccess(String content) {
                RechargeReusltBean bean = TextUtils.isEmpty(content) ? null : new Gson().fromJson(content, RechargeReusltBean.class);
                WalletBillRechargeResultActivity.start(FlowRechargeActivity.this, new RechargeReusltIntent.Builder()
                        .setSuccess(true).setOrderId(rechargeOrderId).setRechargePhone(phone)
                        .setRechargeGear(item.resourceData).setType(2).setReusltBean(bean).build());
            }

            @Override
            public void onFailed(String errCode) {
                WalletBillRechargeResultActivity.start(FlowRechargeActivity.this,
                        new RechargeReusltIntent.Builder().setSuccess(false).setType(2).build());
            }

            @Override
            public void onOrderTheEnd() {
            }
        });
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showToast(this, message);
    }

    @Override
    public void showOrderError(String message) {
        ToastUtils2.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.online_hall_str_recharge_get_order_failed) : message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(RechargeGearContract.GearPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        super.onDestroy();
    }
}
