/*
 * Shows the logged-in number and the purchase gear's name and price, and wires the buy button to
 * BuyFlowClickListener. Order replies reach OrderListener, which parses the JSON with Gson. For a
 * usable order it registers a BuyResultHandler with PayResultManager and then launches the cashier
 * through PayLauncher. The cashier's XML result reaches BuyResultHandler, which closes the screen
 * on a success code and otherwise shows a message. Network failures go to OrderErrorListener,
 * which also clears DataManager's retry map.
 */
package com.obvalin.redpaper.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4GearInfo;
import com.obvalin.redpaper.bean.CallbackForHebao;
import com.obvalin.redpaper.bean.Response4HBOrderAndToken;
import com.obvalin.redpaper.hebao.PayLauncher;
import com.obvalin.redpaper.hebao.ResultCodeChecker;
import com.obvalin.redpaper.hebao.callback.PayResultHandler;
import com.obvalin.redpaper.hebao.callback.PayResultManager;
import com.obvalin.redpaper.hebao.callback.RPPayCallback;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

import java.util.List;

/**
 * Buy flow: the purchase gear from the login's settings; its order is made by the server and paid
 * through the wallet cashier.
 */
public class Activity4BuyFlow extends BaseActivity {
    private static final String TAG = "RPSDK_Activity4BuyFlow";
    /**
     * Null when UrlParamsUtils holds no purchase gear; the gear and price views then show empty
     * text.
     */
    Bean4GearInfo mGearInfo;
    Response.Listener<JSONObject> succListener = new OrderListener();
    Response.ErrorListener errorListener = new OrderErrorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_buy_flow);
        actionBarTitle.setText(R.string.red_sdk_buy_flow);
        mGearInfo = UrlParamsUtils.getmPurchaseStall();
        ((TextView) findViewById(R.id.tv_he_user_account)).setText(UrlParamsUtils.getMsisdn());
        ((TextView) findViewById(R.id.tv_he_flow_stall)).setText(mGearInfo == null || mGearInfo.gar == null ? "" : mGearInfo.gar);
        ((TextView) findViewById(R.id.tv_flow_price)).setText(mGearInfo == null || mGearInfo.prc == null ? "" : mGearInfo.prc);
        findViewById(R.id.id_redpaper_buy_flow).setOnClickListener(new BuyFlowClickListener(this));
    }

    class OrderListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // Dismissed first so that every outcome below clears the loading dialog.
            dismissLoadingDialog();
            // Gson parses only replies that ResponseCode accepts. Otherwise order stays null, and
            // the reply's message (or the generic failure text) is shown.
            Response4HBOrderAndToken order = ResponseCode.isResponseRight(response)
                    ? new Gson().fromJson(response.toString(), Response4HBOrderAndToken.class) : null;
            if (order == null || order.resp_msg == null) {
                showToast(response.optString("message", getString(R.string.fail_unknow)));
                return;
            }
            // Registered before startOrderPay so the holder already has this screen's handler when
            // the cashier reports back.
            PayResultManager.getInstance().setPayResultHandler(new BuyResultHandler());
            PayLauncher.startOrderPay(Activity4BuyFlow.this, order, new RPPayCallback(TAG));
        }
    }

    class BuyResultHandler implements PayResultHandler {
        @Override
        public void payResult(String result) {
            LogF.d(TAG, "payResult = " + result);
            List<Object> list = XmlUtils.parse(result, CallbackForHebao.class, "RESULT");
            // Only the first RESULT element counts. A null or empty list leaves bean null, which
            // leads to the failure toast.
            CallbackForHebao bean = list != null && list.size() >= 1 ? (CallbackForHebao) list.get(0) : null;
            if (bean != null && ResultCodeChecker.isSuccessCode(bean.RESULT_CODE)) {
                // A success code ends the screen; a failure keeps it open so the user can try
                // again.
                finish();
            } else {
                showToast(bean != null && bean.RESULT_MESSAGE != null ? bean.RESULT_MESSAGE : getString(R.string.fail_unknow));
            }
        }
    }

    class OrderErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingDialog();
            DataManager.clearRetryMap();
            showToast(R.string.bad_network);
        }
    }
}
