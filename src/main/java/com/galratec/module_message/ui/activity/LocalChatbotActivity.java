/*
 * Hosts the local chatbot list: the layout holds a container, and init puts ChatBotLocalFragment
 * into it and gives it a new ChatBotLocalPresenterImpl.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.ChatBotLocalFragment;
import com.galratec.module_message.ui.presenter.ChatBotLocalPresenterImpl;

/**
 * The SMS home's more-menu entry "local chatbots": hosts ChatBotLocalFragment.
 */
public class LocalChatbotActivity extends BaseActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, LocalChatbotActivity.class));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_local_chatbot);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        // After a recreation the fragment manager has already restored the fragment, so it is
        // reused rather than added twice. A presenter is set on every init, on a found fragment as
        // well as on a new one.
        ChatBotLocalFragment fragment = (ChatBotLocalFragment) getSupportFragmentManager()
                .findFragmentById(R.id.local_chatbot_container);
        if (fragment == null) {
            fragment = ChatBotLocalFragment.newInstantce();
            getSupportFragmentManager().beginTransaction().add(R.id.local_chatbot_container, fragment).commit();
        }
        fragment.setPresenter(new ChatBotLocalPresenterImpl());
    }
}
