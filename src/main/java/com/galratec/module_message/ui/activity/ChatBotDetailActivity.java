/*
 * Shows one chatbot's details, identified by the address passed in EXTRA_ADDRESS. The details are
 * read off the main thread through ChatbotUtils and bound on the main thread by bind. The enter
 * button works only when an address is present; it updates the chatbot's active state, opens its
 * conversation and closes this page.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.ChatBotManager;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.util.ChatbotUtils;

import rx.functions.Func1;

/**
 * A chatbot's page (from the app's chatbot store): icon, name, description, provider, service
 * number and e-mail; "enter" opens (and keeps) the conversation with it.
 */
public class ChatBotDetailActivity extends AppCompatActivity {

    /**
     * Intent key for the chatbot address that show sets and onCreate reads.
     */
    public static final String EXTRA_ADDRESS = "address";

    private String mAddress;

    public static void show(Activity activity, String address) {
        Intent intent = new Intent(activity, ChatBotDetailActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot_detail);
        // May be null when the extra is missing. The enter button then does nothing, and bind
        // shows no name when no info is found.
        mAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mAddress)) {
                // The active state is updated before the conversation opens, and this page
                // finishes afterwards.
                ChatbotUtils.updateChatBotActive(this, mAddress, 1);
                ChatBotManager.goToChatBotConversation(this, mAddress);
                finish();
            }
        });
        // The lookup runs on a worker thread and its result, possibly null, is handed to bind on
        // the main thread.
        new RxAsyncHelper<>("").runInThread(new Func1<Object, ChatBotInfo>() {
            @Override
            public ChatBotInfo call(Object o) {
                return ChatbotUtils.getChatBotInfo(ChatBotDetailActivity.this, mAddress);
            }
        }).runOnMainThread(new Func1<ChatBotInfo, Object>() {
            @Override
            public Object call(ChatBotInfo info) {
                bind(info);
                return null;
            }
        }).subscribe();
    }

    void bind(ChatBotInfo info) {
        // The page may have been closed while the lookup ran. Binding is then skipped.
        if (isFinishing()) {
            return;
        }
        TextView name = findViewById(R.id.tv_name);
        if (info == null) {
            // Without info only the name is set, to the raw address. The other fields keep their
            // layout values.
            name.setText(mAddress);
            return;
        }
        // The person name is preferred, and the address is shown when it is empty.
        name.setText(TextUtils.isEmpty(info.getPerson()) ? info.getAddress() : info.getPerson());
        ((TextView) findViewById(R.id.tv_content)).setText(info.getDescription());
        ((TextView) findViewById(R.id.tv_detail)).setText(info.getProvider());
        ((TextView) findViewById(R.id.tv_num)).setText(info.getSmsNum());
        ((TextView) findViewById(R.id.tv_label)).setText(info.getEmail());
        // The icon is loaded only when a URL is present, so the layout's default image stays
        // otherwise.
        if (!TextUtils.isEmpty(info.getIcon())) {
            Glide.with(this).load(info.getIcon()).into((ImageView) findViewById(R.id.iv_head));
        }
    }
}
