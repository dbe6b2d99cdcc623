/*
 * Pays a scanned merchant in three steps triggered by one tap. The entered amount goes to
 * getMercBenefit, whose payamt becomes the amount to pay. That amount is shown and then sent to
 * getMercPayOrder, and the order is handed to PayLauncher. The loading dialog spans both requests
 * and is closed by failed() or by the order reply. The cashier's result is delivered to a
 * PayResultHandler registered just before launch. Success finishes the activity, and failure
 * leaves it open for another attempt.
 */
package com.obvalin.redpaper.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvalin.red.R;
import com.obvalin.redpaper.bean.CallbackForHebao;
import com.obvalin.redpaper.bean.Response4MerchantInfo;
import com.obvalin.redpaper.bean.Response4MerchantPayOrderInfo;
import com.obvalin.redpaper.hebao.PayLauncher;
import com.obvalin.redpaper.hebao.ResultCodeChecker;
import com.obvalin.redpaper.hebao.callback.PayResultHandler;
import com.obvalin.redpaper.hebao.callback.PayResultManager;
import com.obvalin.redpaper.hebao.callback.RPPayCallback;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

import java.util.List;

/**
 * Pay a scanned merchant: the amount is entered, the merchant's offer is asked for
 * (getMercBenefit: resp_msg.payamt is what is left to pay), then the order is made (getMercPayOrder)
 * and paid through the wallet cashier.
 */
public class RPPayingMerchantActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RPSDK_RPPayingMerchantActivity";
    /**
     * The Response4MerchantInfo read from the "Extra_Merchant_Info" extra. Its resp_msg gives the
     * name, mercid and oprno used by every step.
     */
    private Response4MerchantInfo mMerchant;
    private EditText mAmountEdit;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_paying_the_merchant);
        actionBarTitle.setText(R.string.red_sdk_payment_title);
        mMerchant = (Response4MerchantInfo) getIntent().getSerializableExtra("Extra_Merchant_Info");
        ((TextView) findViewById(R.id.tv_merchant_name)).setText(
                mMerchant.resp_msg == null ? "" : mMerchant.resp_msg.mercname);
        mAmountEdit = (EditText) findViewById(R.id.edt_consum_amount);
        mResult = (TextView) findViewById(R.id.tv_pay_amount);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The amount is final so the nested listeners can fall back to it.
        final double amount;
        try {
            // Empty or non-numeric text throws NumberFormatException and gets the same toast as a
            // non-positive amount.
            amount = Double.parseDouble(mAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            showToast(R.string.red_sdk_payment_consum_amount);
            return;
        }
        if (amount <= 0 || mMerchant.resp_msg == null) {
            showToast(R.string.red_sdk_payment_consum_amount);
            return;
        }
        // The dialog stays up through both requests. Only failed() or the order reply dismiss it.
        showLoadingDialog(R.string.dealing);
        DataManager.getMercBenefit(this, mMerchant.resp_msg.mercid, amount, 0, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A rejected offer reply goes through failed(), which dismisses the dialog and
                // shows the server message or the generic failure text.
                if (!ResponseCode.isResponseRight(response)) {
                    failed(response.optString("message"));
                    return;
                }
                JSONObject msg = response.optJSONObject("resp_msg");
                // A missing resp_msg or payamt keeps the entered amount. If 50 is entered and
                // payamt is 45, the order is made for 45.
                double payamt = msg == null ? amount : msg.optDouble("payamt", amount);
                // The amount actually charged is shown before the order is requested.
                mResult.setText(UIUtils.getFormatDouble(String.valueOf(payamt)));
                DataManager.getMercPayOrder(RPPayingMerchantActivity.this, payamt, "", mMerchant.resp_msg.oprno,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject orderResponse) {
                                dismissLoadingDialog();
                                // The order is parsed only for an accepted response code. A null
                                // order or one without resp_msg goes to failed().
                                Response4MerchantPayOrderInfo order = ResponseCode.isResponseRight(orderResponse)
                                        ? new Gson().fromJson(orderResponse.toString(), Response4MerchantPayOrderInfo.class) : null;
                                if (order == null || order.resp_msg == null) {
                                    failed(orderResponse.optString("message"));
                                    return;
                                }
                                // The handler is set on the shared PayResultManager before
                                // launching, so the cashier's result reaches this screen. Each
                                // payment replaces any earlier handler.
                                PayResultManager.getInstance().setPayResultHandler(new PayResultHandler() {
                                    @Override
                                    public void payResult(String result) {
                                        // The result is XML with a RESULT element. Only a parsed
                                        // bean with a success code counts as paid. Anything else,
                                        // unreadable XML included, shows the failure toast and
                                        // keeps the screen open.
                                        List<Object> list = XmlUtils.parse(result, CallbackForHebao.class, "RESULT");
                                        CallbackForHebao bean = list != null && list.size() >= 1 ? (CallbackForHebao) list.get(0) : null;
                                        if (bean != null && ResultCodeChecker.isSuccessCode(bean.RESULT_CODE)) {
                                            showToast(R.string.red_sdk_paying_merchant_success);
                                            finish();
                                        } else {
                                            showToast(R.string.red_sdk_paying_merchant_failed);
                                        }
                                    }
                                });
                                PayLauncher.startMerchantPay(RPPayingMerchantActivity.this, mMerchant.resp_msg.mercid,
                                        order, new RPPayCallback(TAG));
                            }
                        }, new NetErrorListener());
            }
        }, new NetErrorListener());
    }

    private void failed(String message) {
        dismissLoadingDialog();
        // An empty message falls back to the generic merchant-payment failure text.
        showToast(TextUtils.isEmpty(message) ? getString(R.string.red_sdk_paying_merchant_failed) : message);
    }

    class NetErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Used for both requests. It clears the retry map and reports the network failure
            // through failed(), which also closes the dialog.
            DataManager.clearRetryMap();
            failed(getString(R.string.bad_network));
        }
    }
}
