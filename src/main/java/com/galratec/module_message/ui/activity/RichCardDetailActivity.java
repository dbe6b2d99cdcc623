/*
 * Loads one chatbot rich-card message by its database id off the main thread and attaches its
 * sub-card messages. Back on the main thread it hands the XML content, ids and sub-cards to the
 * adapter. show(Message) is the only place the loaded result reaches the UI, and it also routes
 * card button taps to ChatbotUtils.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.ChatbotRichCardAdapter;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.MessageUtils;

import rx.functions.Func1;

/**
 * A chatbot rich-card message in full: all its cards one under the other, with their media and
 * buttons (a button acts as in the chat).
 */
public class RichCardDetailActivity extends AppCompatActivity {

    public static final String EXTRA_MSG_DB_ID = "msg_db_id";

    private ChatbotRichCardAdapter mAdapter;

    /**
     * Only the database id travels in the intent; onCreate reads the message itself again from
     * storage.
     */
    public static void show(Activity activity, int msgDbId) {
        Intent intent = new Intent(activity, RichCardDetailActivity.class);
        intent.putExtra(EXTRA_MSG_DB_ID, msgDbId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_cursor_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatbotRichCardAdapter(this);
        list.setAdapter(mAdapter);
        // When the extra is missing, -1 is used and passed to the lookup unchanged.
        final int dbId = getIntent().getIntExtra(EXTRA_MSG_DB_ID, -1);
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Message>() {
            @Override
            public Message call(Object o) {
                Message message = MessageUtils.getMessage(RichCardDetailActivity.this, dbId);
                // Sub-cards are looked up by the message's msgId, not by the database id, and only
                // when the message was found. A null message is passed on, so the main-thread step
                // shows the empty label.
                if (message != null) {
                    message.setSubCardMessages(MessageUtils.getSubCardMessages(RichCardDetailActivity.this, message.getMsgId()));
                }
                return message;
            }
        }).runOnMainThread(new Func1<Message, Object>() {
            @Override
            public Object call(final Message message) {
                show(message);
                return null;
            }
        }).subscribe();
    }

    void show(final Message message) {
        // The load is asynchronous, so the screen may already be closing when the result arrives;
        // in that case nothing is bound.
        if (isFinishing()) {
            return;
        }
        if (message == null) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            return;
        }
        // The database id is a long on Message but is narrowed to int for the adapter.
        mAdapter.setData(message.getXml_content(), message.getMsgId(), (int) message.getId());
        mAdapter.setSubCardData(message.getSubCardMessages());
        // The message's address is passed for both address arguments of handleSuggestion.
        mAdapter.setItemOnClickListener((v, suggestion) ->
                ChatbotUtils.handleSuggestion(this, suggestion, message.getAddress(), message.getAddress()));
        mAdapter.notifyDataSetChanged();
    }
}
