/*
 * Checks the packet count and the total flow as whole numbers, then asks DataManager to make a
 * group flow packet for mGroupId. The shared SendListener from Activity4SendRedPacket4Per delivers
 * the returned chat XML with callType "2", no receiver and GROUPFLOW. SendErrorListener handles
 * request failures. The group id arrives under EXTRA_GROUP_ID, which getInstance writes and
 * onCreate reads.
 */
package com.obvalin.redpaper.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.callback.RFRedPaperType;
import com.obvalin.redpaper.ui.BaseActivity;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.UrlParamsUtils;

/**
 * Send a flow packet to a group: how many packets, the total flow (shared out at random) and the words.
 */
public class Activity4SendRedPacket4Group extends BaseActivity implements View.OnClickListener {
    static final String EXTRA_GROUP_ID = "Extra_Group_Id";

    ScrollView mContentView;
    private String mGroupId;
    private EditText mNumEdit;
    private EditText mFlowEdit;
    private EditText mWordsEdit;

    public static void getInstance(Activity activity, String groupId, String appId) {
        Intent intent = new Intent(activity, Activity4SendRedPacket4Group.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(Activity4SendRedPacket4Per.EXTRA_APP_ID, appId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_send_redpacket_group);
        actionBarTitle.setText(R.string.red_sdk_send_title);
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mContentView = (ScrollView) findViewById(R.id.scrollview_main);
        mNumEdit = (EditText) findViewById(R.id.red_packet_num_edit);
        mFlowEdit = (EditText) findViewById(R.id.red_packet_flow_edit);
        mWordsEdit = (EditText) findViewById(R.id.etv_red_packet_content_word);
        // The count field and the words field each get their own focus listener. setFilters
        // replaces any filters from the layout with just the EmojiInputFilter.
        mNumEdit.setOnFocusChangeListener(new ContentFocusScrollListener(this));
        mWordsEdit.setOnFocusChangeListener(new GroupWordFocusListener(this));
        mWordsEdit.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
        findViewById(R.id.red_packet_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both numbers go through parseInt, so "1.5", "" or "abc" become 0 and stop with their own
        // hint. The count is checked before the flow, so a bad count is reported first.
        int num = Activity4SendRedPacket4Per.parseInt(mNumEdit.getText().toString());
        if (num <= 0) {
            showToast(R.string.red_sdk_num_edit_hint);
            return;
        }
        int flow = Activity4SendRedPacket4Per.parseInt(mFlowEdit.getText().toString());
        if (flow <= 0) {
            showToast(R.string.red_sdk_give_red_flow_0);
            return;
        }
        String words = Activity4SendRedPacket4Per.wordsOf(this, mWordsEdit);
        showLoadingDialog(R.string.dealing);
        // The count is sent as text and the flow as an int; the three fixed strings are passed as
        // they stand.
        DataManager.generateRedBag4Group(this, UrlParamsUtils.getMsisdn(), String.valueOf(num), flow, words,
                "1", "1", "0", mGroupId,
                new Activity4SendRedPacket4Per.SendListener(this, "2", null, mGroupId, RFRedPaperType.GROUPFLOW),
                new Activity4SendRedPacket4Per.SendErrorListener(this));
    }
}
