/*
 * Holds the one-person flow screen plus the helpers the other send screens reuse: the intent extra
 * keys, lenient number parsing, default words, and deliverSent, the single place a finished packet
 * is reported. onClick validates the flow and asks DataManager to make the packet. SendListener
 * takes the server's JSON and calls deliverSent when it carries a non-empty rbxml.
 * SendErrorListener covers failed requests. Both listeners dismiss the loading dialog that onClick
 * opened, so every request started here ends with the dialog closed.
 */
package com.obvalin.redpaper.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.bean.callback.RFRedPaperStatus;
import com.obvalin.redpaper.bean.callback.RFRedPaperType;
import com.obvalin.redpaper.common.Constants;
import com.obvalin.redpaper.network.ResponseCode;
import com.obvalin.redpaper.ui.BaseActivity;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import org.json.JSONObject;

/**
 * Send a flow packet to one person: the amount (M) and the words; the server makes the packet and its
 * chat XML goes back to the host (SdkInitManager4Red.mSendRedPacketCallBack), which sends the chat
 * message.
 */
public class Activity4SendRedPacket4Per extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RPSDK_Activity4SendRedPacket4Per";
    /**
     * Shared with the cash and group screens, which put and read their extras under these same
     * keys.
     */
    static final String EXTRA_RECEIVER = "Extra_Receiver";
    static final String EXTRA_APP_ID = "Extra_App_Id";

    private String mReceiver;
    private EditText mFlowEdit;
    private EditText mWordsEdit;

    /**
     * @param receiver the receiver's phone number (also shown as the name)
     */
    public static void getInstance(Activity activity, String receiver, String appId) {
        Intent intent = new Intent(activity, Activity4SendRedPacket4Per.class);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_APP_ID, appId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_send_redpacket_per);
        actionBarTitle.setText(R.string.red_sdk_send_per_title);
        mReceiver = getIntent().getStringExtra(EXTRA_RECEIVER);
        mFlowEdit = (EditText) findViewById(R.id.red_packet_flow_edit);
        mWordsEdit = (EditText) findViewById(R.id.etv_red_packet_content_word);
        ((TextView) findViewById(R.id.tv_user_phone_num)).setText(mReceiver);
        findViewById(R.id.red_packet_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flow must be a positive whole number. "20" passes; "0", "-5", "2.5" or an empty field
        // stop here with the flow hint.
        int flow = parseInt(mFlowEdit.getText().toString());
        if (flow <= 0) {
            showToast(R.string.red_sdk_give_red_flow_0);
            return;
        }
        String words = wordsOf(this, mWordsEdit);
        showLoadingDialog(R.string.dealing);
        // callType "1", the receiver and PERFLOW travel in the listener, so deliverSent can
        // describe the message once the server answers.
        DataManager.generateRedBag4OnePer(this, UrlParamsUtils.getMsisdn(), flow, words, mReceiver,
                new SendListener(this, "1", mReceiver, null, RFRedPaperType.PERFLOW), new SendErrorListener(this));
    }

    /**
     * Trims first, so " 12 " gives 12. A null text, an empty field, or a value outside int range
     * such as "3000000000" throws and becomes 0, which every caller treats as invalid.
     */
    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rule for amounts with decimals: " 8.88 " gives 8.88, while "" or "abc" give 0.
     */
    static double parseMoney(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The words typed, or the default blessing. */
    static String wordsOf(Activity activity, EditText edit) {
        // Whitespace-only input counts as empty, so "   " also falls back to the default string.
        String words = edit.getText().toString().trim();
        return TextUtils.isEmpty(words) ? activity.getString(R.string.red_sdk_edit_default) : words;
    }

    /**
     * Hands the new packet's chat XML to the host and to the broadcast listeners, and closes the screen.
     */
    static void deliverSent(BaseActivity activity, String rbxml, String callType, String receiver, String groupId,
                            RFRedPaperType type) {
        // receiver goes into sendmsisdn and is null for a group; groupId is null for one person.
        // Success status and sendType true are set on every call, because deliverSent runs only
        // after a successful creation or payment.
        RFRedPaperCallBackBean bean = new RFRedPaperCallBackBean();
        bean.setResp_msg(rbxml);
        bean.setCallType(callType);
        bean.setSendmsisdn(receiver);
        bean.setGroupId(groupId);
        bean.setPapeType(type);
        bean.setStatus(RFRedPaperStatus.SUCCUSS);
        bean.setSendType(true);
        // The host is told first, then the broadcast goes out, and finish() comes last, so the
        // screen closes only after both have been handed the XML.
        SdkInitManager4Red.getInstance().mSendRedPacketCallBack(bean);
        Intent broadcast = new Intent(Constants.Action_Callback_SendPaper_Broadcast);
        // setPackage limits the broadcast to receivers inside this app's own package.
        broadcast.setPackage(activity.getPackageName());
        broadcast.putExtra(Constants.DATA_KEY, rbxml);
        broadcast.putExtra(Constants.DATA_Type_Send, true);
        activity.sendBroadcast(broadcast);
        activity.finish();
    }

    /** Success of a flow packet creation: resp_msg.rbxml is the packet's chat XML. */
    static class SendListener implements Response.Listener<JSONObject> {
        private final BaseActivity activity;
        private final String callType;
        private final String receiver;
        private final String groupId;
        private final RFRedPaperType type;

        SendListener(BaseActivity activity, String callType, String receiver, String groupId, RFRedPaperType type) {
            this.activity = activity;
            this.callType = callType;
            this.receiver = receiver;
            this.groupId = groupId;
            this.type = type;
        }

        @Override
        public void onResponse(JSONObject response) {
            activity.dismissLoadingDialog();
            LogF.d(TAG, "generate response = " + response);
            // optJSONObject returns null when resp_msg is absent or is not an object, which the
            // check below treats as failure.
            JSONObject msg = response.optJSONObject("resp_msg");
            // Success needs all three: an accepted code, a resp_msg object and a non-empty rbxml.
            // Otherwise the server's message, or give_failed when it has none, is shown and the
            // screen stays open.
            if (ResponseCode.isResponseRight(response) && msg != null && !TextUtils.isEmpty(msg.optString("rbxml"))) {
                deliverSent(activity, msg.optString("rbxml"), callType, receiver, groupId, type);
            } else {
                String message = response.optString("message");
                UIUtils.showToast(activity, TAG, TextUtils.isEmpty(message)
                        ? activity.getString(R.string.red_sdk_give_failed) : message);
            }
        }
    }

    /**
     * Used by all three send screens when a request fails without a response to read.
     */
    static class SendErrorListener implements Response.ErrorListener {
        private final BaseActivity activity;

        SendErrorListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Closes the dialog, empties DataManager's retry map, then shows bad_network. The
            // screen stays open, so the user can press send again.
            activity.dismissLoadingDialog();
            DataManager.clearRetryMap();
            UIUtils.showToast(activity, TAG, activity.getString(R.string.bad_network));
        }
    }
}
