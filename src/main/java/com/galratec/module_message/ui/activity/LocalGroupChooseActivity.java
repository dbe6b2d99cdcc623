/*
 * Lists the user's group chats from a cursor loaded through GroupChatListModelImpl. A tap either
 * opens that group's chat or hands the group back to the caller as an activity result. Which of
 * the two happens is fixed once in onCreate from the intent's ACTION and key_group_chat extras and
 * is kept in mPickForResult. The cursor's rows become GroupInfo objects shown by GroupListAdapter,
 * with the empty view shown when there are none, and the screen finishes after any tap.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarel.constvalue.MessageModuleConst;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.GroupListAdapter;
import com.galratec.module_message.ui.model.impls.GroupChatListModelImpl;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.GroupInfo;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;

/**
 * The user's group chats (also getIntentToActivity type 4, GROUPCHATLISTMERGA_ACTIVITY): a tap opens the
 * group's chat, or with ACTION 1 - or a contact selector's "key_group_chat" other than GROUP_CHAT_LIST -
 * returns the group (ADDRESS, PERSON, BOX_TYPE 8; as the selectors answer a pick: number, isGroup) to the caller.
 */
public class LocalGroupChooseActivity extends AppCompatActivity implements AdapterDataUtil.OnMultItemClickListener {

    /**
     * True when a tap returns the group instead of opening it; set once in onCreate.
     */
    private boolean mPickForResult;
    private RecyclerView mList;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, LocalGroupChooseActivity.class));
    }

    public static void showForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, LocalGroupChooseActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_cursor_list);
        // A missing key_group_chat defaults to GROUP_CHAT_LIST, so a plain show() start opens
        // chats. For example, ACTION 0 with GROUP_CHAT_LIST gives browse mode, while ACTION 1 or
        // any other key value gives pick mode.
        int groupChat = getIntent().getIntExtra("key_group_chat", MessageModuleConst.GroupChatListMergaActivityConst.GROUP_CHAT_LIST);
        mPickForResult = getIntent().getIntExtra("ACTION", 0) == 1
                || groupChat != MessageModuleConst.GroupChatListMergaActivityConst.GROUP_CHAT_LIST;
        ((android.widget.TextView) findViewById(R.id.tv_title)).setText(R.string.recent_selector_group_chat);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mList = findViewById(R.id.rv_content);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Each cursor the model delivers rebuilds the list through showGroups.
        new GroupChatListModelImpl().loadGroupChatList(this, LoaderManager.getInstance(this), this::showGroups);
    }

    private void showGroups(Cursor cursor) {
        ArrayList<GroupInfo> groups = new ArrayList<>();
        // A null, closed or empty cursor gives an empty list, which still sets an adapter and
        // shows the empty view.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                groups.add(MessageCursorLoader.getValueFromCursor(cursor, GroupInfo.class, false));
            } while (cursor.moveToNext());
        }
        mList.setAdapter(new GroupListAdapter(this, groups, null, this));
        findViewById(R.id.tv_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object data) {
        GroupInfo group = (GroupInfo) data;
        if (mPickForResult) {
            // The result carries the group under two sets of keys, ADDRESS/PERSON/BOX_TYPE and
            // number/isGroup, so callers reading either form get the same group; BOX_TYPE is
            // always 8.
            Intent result = new Intent();
            result.putExtra("ADDRESS", group.getAddress());
            result.putExtra("PERSON", group.getPerson());
            result.putExtra("BOX_TYPE", 8);
            result.putExtra("number", group.getAddress());
            result.putExtra("isGroup", true);
            setResult(RESULT_OK, result);
        } else {
            // In browse mode the group's chat bundle is built here and handed to the message UI,
            // which opens the chat.
            Bundle bundle = MessageActivityHelper.getGroupBundle(this, group.getAddress(), group.getPerson(), null);
            MessageProxy.g.getUiInterface().goMessageDetailActivity(this, bundle);
        }
        finish();
    }

    @Override
    public void onOutHeadItemClick(RecyclerView.Adapter adapter) {
    }

    @Override
    public void onOutBottomItemClick(RecyclerView.Adapter adapter) {
    }
}
