/*
 * onCreate reads the requested group type from the launch intent, with TYPE_ALL as the default,
 * and shows GroupChatListSearchFragment for it in container_base. The type is read only on a first
 * start; after that the restored fragment keeps its own.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.GroupChatListSearchFragment;
import com.galratec.module_message.ui.presenter.GroupChatListSearchLoader;

/**
 * Hosts the group chat search (extra "type": which groups, GroupChatListSearchLoader.TYPE_*).
 */
public class GroupChatListSearchActivity extends AppCompatActivity {

    private static final String TAG_SEARCH = "group_chat_search";

    /**
     * A static helper taking a Context, separate from the instance getIntent() that onCreate
     * reads; callers add the ARG_TYPE extra themselves, or TYPE_ALL applies.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GroupChatListSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sms_merge);
        if (getSupportFragmentManager().findFragmentByTag(TAG_SEARCH) == null) {
            int type = getIntent().getIntExtra(GroupChatListSearchFragment.ARG_TYPE, GroupChatListSearchLoader.TYPE_ALL);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_base, GroupChatListSearchFragment.newInstance(type), TAG_SEARCH).commit();
        }
    }
}
