/*
 * Lists system notices or group invitations from a cursor. onCreate picks the title from the from
 * extra, and SysMsgModelImpl loads the matching rows through this activity's LoaderManager,
 * handing the cursor to onLoaded. onItemClick tells the accept button apart from a row tap. Accept
 * sends a join request over IPC, while a row tap on an invitation or owner transfer opens that
 * group's chat.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.adapter.BaseCustomCursorAdapter;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.message.SysMsgAdapter;
import com.galratec.module_message.ui.model.impls.SysMsgModelImpl;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.SysMsg;
import com.ixvono.business.util.Type;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

/**
 * System notices (from 100) or group invitations (from 101), newest first. Tapping a group notice
 * opens that group's chat; an invitation's accept button accepts it.
 */
public class SysMsgActivity extends AppCompatActivity implements BaseCustomCursorAdapter.OnRecyclerViewItemClickListener {

    public static final String EXTRA_FROM = "from";
    /** System notices. */
    public static final int FROM_SYS_MSG = 100;
    /** Group invitations. */
    public static final int FROM_GROUP_INVITE = 101;

    private SysMsgAdapter mAdapter;
    private TextView mEmptyView;

    public static void show(Context context, int from) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_cursor_list);
        // Any value other than FROM_GROUP_INVITE gets the system-notice title, but the raw value
        // is still passed on to the model.
        int from = getIntent().getIntExtra(EXTRA_FROM, FROM_SYS_MSG);
        ((TextView) findViewById(R.id.tv_title)).setText(from == FROM_GROUP_INVITE
                ? R.string.sys_msg_group_invite_title : R.string.sys_msg_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SysMsgAdapter(this);
        mAdapter.setRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Using this activity's LoaderManager ties the load to this activity's lifecycle.
        new SysMsgModelImpl(from).loadSysMsg(this, LoaderManager.getInstance(this), this::onLoaded);
    }

    private void onLoaded(Cursor cursor) {
        // The callback runs after the adapter has taken the cursor, so the refresh and the empty
        // check both see the new rows. getItemRealCount decides the empty label.
        mAdapter.setCursor(cursor, () -> {
            mAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(mAdapter.getItemRealCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the real rows are ignored before getItem is called.
        if (position < 0 || position >= mAdapter.getItemRealCount()) {
            return;
        }
        SysMsg sysMsg = mAdapter.getItem(position);
        // The group id is used as the chat address, both for the join request and for opening the
        // chat.
        String address = sysMsg.getGroupId();
        // an invitation's accept button joins its group (action 67)
        if (view.getId() == R.id.btn_accept) {
            SendServiceMsg accept = new SendServiceMsg();
            accept.action = 67;
            accept.bundle.putString("GROUP_CHAT_ID", address);
            // Returning right after sending means a tap on accept never also opens the chat.
            IPCUtils.getInstance().send(accept);
            return;
        }
        // group invitations and owner transfers name the group by its group id (their address is the
        // inviter's or chairman's number); plain notices and vCards have no chat to open
        boolean groupNotice = sysMsg.getType() == Type.TYPE_SYSMSG_INVITE || sysMsg.getType() == Type.TYPE_SYSMSG_ATTORN;
        if (groupNotice && !TextUtils.isEmpty(address)) {
            // The group bundle is built from the group id and the notice's title; the last
            // argument is null.
            Bundle bundle = MessageActivityHelper.getGroupBundle(this, address, sysMsg.getTitle(), null);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(this, bundle);
        }
    }

    @Override
    public boolean onItemLongCLickListener(View view, int position) {
        // Long presses are not handled; returning false leaves them unconsumed.
        return false;
    }
}
