/*
 * Starts from a typed money amount: onClick checks it, opens the loading dialog and asks
 * DataManager for a cash packet order. CashOrderListener parses that order, installs a pay-result
 * handler on PayResultManager and opens the cashier through PayLauncher. The handler reads the
 * cashier's XML result and, on a success code, passes the order's rbxml to
 * Activity4SendRedPacket4Per.deliverSent, which reports to the host and closes this screen. The
 * extra keys, number parsing, default words and error listener all come from
 * Activity4SendRedPacket4Per, so both one-person screens share one intent contract.
 */
package com.obvalin.redpaper.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvalin.red.R;
import com.obvalin.redpaper.bean.CallbackForHebao;
import com.obvalin.redpaper.bean.Response4GenerateRbCash;
import com.obvalin.redpaper.bean.callback.RFRedPaperType;
import com.obvalin.redpaper.hebao.PayLauncher;
import com.obvalin.redpaper.hebao.ResultCodeChecker;
import com.obvalin.redpaper.hebao.callback.PayResultHandler;
import com.obvalin.redpaper.hebao.callback.PayResultManager;
import com.obvalin.redpaper.hebao.callback.RPPayCallback;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.ui.BaseActivity;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.redpaper.volley.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * Send a cash packet to one person: the server makes the packet's order, the wallet cashier takes the
 * payment, and only a paid packet goes back to the host as a chat message.
 */
public class Activity4SendCashRedPacketPer extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RPSDK_Activity4SendCashRedPacketPer";

    /**
     * Read from the intent in onCreate, shown in tv_user_phone_num and passed to
     * generateCashRedBagOnePer as the receiver.
     */
    private String mReceiver;
    private EditText mMoneyEdit;
    private EditText mWordsEdit;

    /**
     * @param receiver the receiver's phone number (also shown as the name)
     */
    public static void getInstance(Activity activity, String receiver, String appId) {
        Intent intent = new Intent(activity, Activity4SendCashRedPacketPer.class);
        intent.putExtra(Activity4SendRedPacket4Per.EXTRA_RECEIVER, receiver);
        intent.putExtra(Activity4SendRedPacket4Per.EXTRA_APP_ID, appId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_send_cash_redpacket_per);
        actionBarTitle.setText(R.string.red_sdk_cash_redpacket);
        mReceiver = getIntent().getStringExtra(Activity4SendRedPacket4Per.EXTRA_RECEIVER);
        mMoneyEdit = (EditText) findViewById(R.id.red_packet_cash_edit);
        mWordsEdit = (EditText) findViewById(R.id.etv_red_packet_content_word);
        ((TextView) findViewById(R.id.tv_user_phone_num)).setText(mReceiver);
        findViewById(R.id.red_packet_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A blank or non-numeric field, such as "" or "abc", parses to 0, as does any parse
        // failure. Anything not above zero stops here with the amount hint, and no request is
        // sent.
        double money = Activity4SendRedPacket4Per.parseMoney(mMoneyEdit.getText().toString());
        if (money <= 0) {
            showToast(R.string.red_sdk_cash_edit_hint);
            return;
        }
        showLoadingDialog(R.string.dealing);
        // The sender is the current msisdn from UrlParamsUtils. callType "1", no group id and
        // PERCASH go into the listener, so the chat message is built for one person once the
        // packet is paid.
        DataManager.generateCashRedBagOnePer(this, UrlParamsUtils.getMsisdn(), money,
                Activity4SendRedPacket4Per.wordsOf(this, mWordsEdit), mReceiver,
                new CashOrderListener(this, "1", mReceiver, null, RFRedPaperType.PERCASH),
                new Activity4SendRedPacket4Per.SendErrorListener(this));
    }

    /**
     * The packet's order is made: the cashier is started for it, and its result (the <RESULT> XML)
     * decides whether the packet goes to the chat.
     */
    static class CashOrderListener implements Response.Listener<JSONObject> {
        /**
         * These fields are fixed at construction and handed unchanged to deliverSent after a
         * successful payment; the one-person screen passes a null groupId.
         */
        private final BaseActivity activity;
        private final String callType;
        private final String receiver;
        private final String groupId;
        private final RFRedPaperType type;

        CashOrderListener(BaseActivity activity, String callType, String receiver, String groupId, RFRedPaperType type) {
            this.activity = activity;
            this.callType = callType;
            this.receiver = receiver;
            this.groupId = groupId;
            this.type = type;
        }

        @Override
        public void onResponse(JSONObject response) {
            // Dismissed first, so the dialog is cleared on every outcome, including before the
            // cashier screen opens.
            activity.dismissLoadingDialog();
            // Gson runs only when ResponseCode accepts the response. Otherwise order stays null
            // and the failure branch below shows the server's message.
            final Response4GenerateRbCash order = ResponseCode.isResponseRight(response)
                    ? new Gson().fromJson(response.toString(), Response4GenerateRbCash.class) : null;
            // A missing resp_msg also counts as failure, because both the cashier and the later
            // chat XML come from it. optString gives "" for an absent message, which falls back to
            // give_failed.
            if (order == null || order.resp_msg == null) {
                String message = response.optString("message");
                UIUtils.showToast(activity, TAG, TextUtils.isEmpty(message)
                        ? activity.getString(R.string.red_sdk_give_failed) : message);
                return;
            }
            // The handler is set before startRedPacketPay, so it is in place when the cashier
            // reports back. It keeps the final order, so the success path uses the rbxml the
            // server issued with the order.
            PayResultManager.getInstance().setPayResultHandler(new PayResultHandler() {
                @Override
                public void payResult(String result) {
                    LogF.d(TAG, "payResult = " + result);
                    // Only the first <RESULT> element counts. A null or empty parse leaves bean
                    // null, which is treated as failure with the generic text.
                    List<Object> list = XmlUtils.parse(result, CallbackForHebao.class, "RESULT");
                    CallbackForHebao bean = list != null && list.size() >= 1 ? (CallbackForHebao) list.get(0) : null;
                    // Only a success code per ResultCodeChecker sends the packet to the chat. Any
                    // other result shows the cashier's RESULT_MESSAGE when it is non-empty,
                    // otherwise give_failed, and leaves the screen open.
                    if (bean != null && ResultCodeChecker.isSuccessCode(bean.RESULT_CODE)) {
                        Activity4SendRedPacket4Per.deliverSent(activity, order.resp_msg.rbxml, callType, receiver,
                                groupId, type);
                    } else {
                        UIUtils.showToast(activity, TAG, bean != null && !TextUtils.isEmpty(bean.RESULT_MESSAGE)
                                ? bean.RESULT_MESSAGE : activity.getString(R.string.red_sdk_give_failed));
                    }
                }
            });
            // RPPayCallback receives only the tag; the outcome that decides delivery arrives
            // through the handler set above.
            PayLauncher.startRedPacketPay(activity, order.resp_msg, new RPPayCallback(TAG));
        }
    }
}
