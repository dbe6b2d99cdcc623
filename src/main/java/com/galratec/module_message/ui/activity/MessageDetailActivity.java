/*
 * Hosts one chat fragment in message_detail_container, chosen from the bundle's class name and
 * replaced whenever a new intent arrives. It also carries state the chat fragments use: a wake
 * lock for voice playback, and a pending forward that startForward sets before opening the contact
 * picker and onActivityResult consumes once. Other results from screens this activity starts go to
 * the chat fragment, and back presses go to the chat first.
 */
package com.galratec.module_message.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.MessageForwardUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.BaseChatFragment;
import com.galratec.module_message.ui.fragment.GroupChatFragment;
import com.galratec.module_message.ui.fragment.MessageEditorFragment;
import com.galratec.module_message.ui.fragment.PcMessageFragment;

/**
 * The chat screen. Its Bundle (built by MessageActivityHelper) names the chat fragment under
 * "clzName": the group chat for GroupChatFragment, the "my PC" chat for PcMessageFragment, otherwise
 * the one-to-one/SMS editor.
 */
public class MessageDetailActivity extends BaseActivity {

    public static final String KEY_CLASSNAME = "clzName";

    /** Held while a voice message plays; the chat fragment releases it when the audio stops. */
    public PowerManager.WakeLock mWakeLock;

    /**
     * The fragment now in the container; null until init or showChat finds or creates one.
     */
    private Fragment mChatFragment;
    /** The selection being forwarded while the target picker is open. */
    private MessageForwardUtil mPendingForward;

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
        // After a recreation the restored fragment is kept; only a fresh start builds one from the
        // intent.
        mChatFragment = getSupportFragmentManager().findFragmentById(R.id.message_detail_container);
        if (mChatFragment == null) {
            showChat(getIntent().getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new chat, and the current fragment is
        // replaced rather than reused.
        setIntent(intent);
        showChat(intent.getExtras());
    }

    private void showChat(Bundle bundle) {
        // A missing bundle becomes an empty one, which has no class name and so opens
        // MessageEditorFragment without chat extras.
        if (bundle == null) {
            bundle = new Bundle();
        }
        String clzName = bundle.getString(KEY_CLASSNAME);
        if (GroupChatFragment.class.getName().equals(clzName)) {
            mChatFragment = GroupChatFragment.newInstance(bundle);
        } else if (PcMessageFragment.class.getName().equals(clzName)) {
            mChatFragment = PcMessageFragment.newInstance(bundle);
        } else {
            mChatFragment = MessageEditorFragment.newInstance(bundle);
        }
        // replace keeps at most one chat fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_detail_container, mChatFragment).commit();
    }

    /**
     * Null when the hosted fragment is not a BaseChatFragment or none is set yet.
     */
    public BaseChatFragment getAttachFragment() {
        return mChatFragment instanceof BaseChatFragment ? (BaseChatFragment) mChatFragment : null;
    }

    /**
     * Forwards the messages forwardUtil holds: the contact picker (multi-forward mode) names the
     * target, then they are sent there.
     */
    public void startForward(MessageForwardUtil forwardUtil) {
        // Kept until the picker answers; a second call before then replaces the first.
        mPendingForward = forwardUtil;
        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntentForMessageForward(this);
        intent.putExtra("is_multi_forward", true);
        startActivityForResult(intent, BaseChatFragment.FORWARD_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending forward is cleared before use, so a cancelled pick or a second result never
        // sends it again; it is sent only on RESULT_OK with data, as a group when isGroup is true.
        // Request codes with any of the top 16 bits set come from requests a fragment started,
        // which FragmentActivity already delivers to that fragment. Only plain 16-bit codes are
        // therefore passed on, so the chat does not get a result twice.
        if (requestCode == BaseChatFragment.FORWARD_REQUEST_CODE) {
            MessageForwardUtil forwardUtil = mPendingForward;
            mPendingForward = null;
            if (resultCode == RESULT_OK && data != null && forwardUtil != null) {
                forwardUtil.handleMessageForward(data.getStringExtra("number"), data.getBooleanExtra("isGroup", false));
            }
        } else if ((requestCode & 0xffff0000) == 0 && mChatFragment != null) {
            // screens the chat starts through this activity (location, vCard) answer here: the chat handles them
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mChatFragment instanceof BaseChatFragment) {
            // the chat closes an open board or keyboard first, else finishes the screen itself
            ((BaseChatFragment) mChatFragment).onFragmentBack();
            return;
        }
        super.onBackPressed();
    }
}
