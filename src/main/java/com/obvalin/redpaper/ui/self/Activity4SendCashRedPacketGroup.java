/*
 * Sends a cash packet to a group. onClick checks the packet count and then the total money, each
 * with its own toast. It then shows a loading dialog and asks DataManager to generate the group
 * cash bag. The reply goes to the one-to-one cash activity's CashOrderListener, which carries the
 * group id and the GROUPCASH type. Failures go to Activity4SendRedPacket4Per's SendErrorListener.
 * The parsing helpers and extra keys also come from the one-to-one send activities.
 */
package com.obvalin.redpaper.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.callback.RFRedPaperType;
import com.obvalin.redpaper.ui.BaseActivity;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UrlParamsUtils;

/**
 * Send a cash packet to a group: how many packets, the total money and the words; paid through the
 * wallet cashier like the one-to-one cash packet.
 */
public class Activity4SendCashRedPacketGroup extends BaseActivity implements View.OnClickListener {
    private String mGroupId;
    private EditText mNumEdit;
    private EditText mMoneyEdit;
    private EditText mWordsEdit;

    /**
     * The extra keys come from the other send activities. onCreate reads only the group id back,
     * and the app id just travels in the intent.
     */
    public static void getInstance(Activity activity, String groupId, String appId) {
        Intent intent = new Intent(activity, Activity4SendCashRedPacketGroup.class);
        intent.putExtra(Activity4SendRedPacket4Group.EXTRA_GROUP_ID, groupId);
        intent.putExtra(Activity4SendRedPacket4Per.EXTRA_APP_ID, appId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_send_cash_redpacket_group);
        actionBarTitle.setText(R.string.red_sdk_cash_redpacket);
        mGroupId = getIntent().getStringExtra(Activity4SendRedPacket4Group.EXTRA_GROUP_ID);
        mNumEdit = (EditText) findViewById(R.id.red_packet_num_edit);
        mMoneyEdit = (EditText) findViewById(R.id.red_packet_cash_edit);
        mWordsEdit = (EditText) findViewById(R.id.etv_red_packet_content_word);
        findViewById(R.id.red_packet_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The shared parseInt helper reads the count. Anything that yields zero or less stops
        // here, before the money is looked at.
        int num = Activity4SendRedPacket4Per.parseInt(mNumEdit.getText().toString());
        if (num <= 0) {
            showToast(R.string.red_sdk_num_edit_hint);
            return;
        }
        // Only a positive total passes. The shared parseMoney helper decides what text gives a
        // positive value.
        double money = Activity4SendRedPacket4Per.parseMoney(mMoneyEdit.getText().toString());
        if (money <= 0) {
            showToast(R.string.red_sdk_cash_edit_hint);
            return;
        }
        // The dialog is raised before the request, leaving the listeners given below to handle
        // what follows.
        showLoadingDialog(R.string.dealing);
        // The count goes as a decimal string, the words come from the shared wordsOf helper, and
        // the sender is the msisdn from UrlParamsUtils.
        DataManager.generateCashRedBag4Group(this, UrlParamsUtils.getMsisdn(), String.valueOf(num), money,
                Activity4SendRedPacket4Per.wordsOf(this, mWordsEdit), "1", "1", "0", mGroupId,
                new Activity4SendCashRedPacketPer.CashOrderListener(this, "2", null, mGroupId, RFRedPaperType.GROUPCASH),
                new Activity4SendRedPacket4Per.SendErrorListener(this));
    }
}
