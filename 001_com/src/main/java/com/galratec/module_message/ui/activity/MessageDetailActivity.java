package com.galratec.module_message.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.GroupChatFragment;
import com.galratec.module_message.ui.fragment.MessageEditorFragment;

/**
 * The chat screen. Its Bundle (built by MessageActivityHelper) names the chat fragment under
 * "clzName": the group chat for GroupChatFragment, otherwise the one-to-one/SMS editor.
 */
public class MessageDetailActivity extends BaseActivity {

    public static final String KEY_CLASSNAME = "clzName";

    /** Held while a voice message plays; the chat fragment releases it when the audio stops. */
    public PowerManager.WakeLock mWakeLock;

    private Fragment mChatFragment;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        mChatFragment = getSupportFragmentManager().findFragmentById(R.id.message_detail_container);
        if (mChatFragment == null) {
            showChat(getIntent().getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showChat(intent.getExtras());
    }

    private void showChat(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        String clzName = bundle.getString(KEY_CLASSNAME);
        if (GroupChatFragment.class.getName().equals(clzName)) {
            mChatFragment = GroupChatFragment.newInstance(bundle);
        } else {
            mChatFragment = MessageEditorFragment.newInstance(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_detail_container, mChatFragment).commit();
    }
}
