/*
 * Searches the chatbot directory for a keyword. search gives each query a fresh random id, asks
 * AuthWrapper for a token and passes id, token and keyword to ChatbotControl. The answer arrives
 * as a broadcast action through mObserver, which is registered in onCreate and removed in
 * onDestroy. onQueryAnswer accepts it only when its USER_ID matches the latest id, so answers to
 * older searches are dropped. A failure at any step shows a toast and an empty list.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.bean.ChatBotsList;
import com.cmcc.cmrcs.android.ui.control.ChatbotControl;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.ChatBotSearchListAdapter;
import com.galratec.module_message.utils.ChatBotManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Searches the chatbot directory: the keyword goes to the RCS engine's chatbot query (with the
 * operator token); the answer (service action 305, "query_data" JSON) lists the chatbots found. A
 * tap opens the chatbot.
 */
public class ChatbotSearchActivity extends AppCompatActivity {

    /** The engine's answer to a chatbot directory query. */
    static final int ACTION_CHATBOT_QUERY = 305;

    private ChatBotSearchListAdapter mAdapter;
    /**
     * Id of the latest search. Token callbacks and engine answers carrying any other id are
     * ignored.
     */
    private int mQueryId;
    private String mKeyword;
    /**
     * The same list is used to register and to unregister the observer, so both calls name the
     * same actions.
     */
    private final ArrayList<Integer> mActions = new ArrayList<>();

    private final UIObserver mObserver = new UIObserver() {
        @Override
        protected void onReceiveAction(int action, final Intent intent) {
            if (action != ACTION_CHATBOT_QUERY) {
                return;
            }
            // The answer is handled on the UI thread, where the adapter and toasts can be touched.
            runOnUiThread(() -> onQueryAnswer(intent));
        }
    };

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ChatbotSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatBotSearchListAdapter(this);
        mAdapter.setOnChatbotItemClickListener(info -> ChatBotManager.onNetChatBotClick(this, info));
        list.setAdapter(mAdapter);
        mActions.add(ACTION_CHATBOT_QUERY);
        UIObserverManager.getInstance().registerObserver(mObserver, mActions);
        EditText search = findViewById(R.id.edt_search);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setSingleLine(true);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Also accepts a hardware Enter key, but only on key-down, so one press starts one
            // search.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Kept for onQueryAnswer, which refreshes the adapter under this keyword.
        mKeyword = keyword;
        // For example, search A gets id 17 and search B then gets 42; A's token callback and
        // answer compare 17 against 42 and are dropped.
        final int queryId = UUID.randomUUID().toString().hashCode();
        mQueryId = queryId;
        // The adapter gets null for the new keyword until the answer arrives, and an empty list if
        // the token request fails.
        mAdapter.refreshNetData(null, keyword);
        AuthWrapper.getInstance(this).getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onFail(int code) {
                if (queryId == mQueryId) {
                    // Code -100 gets its own prompt; every other failure code gets a generic
                    // message.
                    BaseToast.show(ChatbotSearchActivity.this, code == -100 ? "请先打开增强消息功能" : "功能异常，请稍后尝试，或反馈给我们");
                    mAdapter.refreshNetData(new ArrayList<>(), keyword);
                }
            }

            @Override
            public void onSuccess(String token) {
                if (queryId == mQueryId) {
                    ChatbotControl.queryChatbotLstInfo(queryId, token, keyword);
                }
            }

            // This form of token reply is not used by this search.
            @Override
            public void onSuccess(String account, String datatoken) {
            }
        });
    }

    private void onQueryAnswer(Intent intent) {
        // USER_ID carries the query id sent with the request. A missing extra reads as 0.
        if (intent.getIntExtra("USER_ID", 0) != mQueryId) {
            return;
        }
        ArrayList<ChatBotInfo> bots = new ArrayList<>();
        // A failed query shows a toast, and the list is then refreshed with no bots.
        if (intent.getBooleanExtra("query_result", false)) {
            // Only fields marked @Expose are read from the JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            try {
                ChatBotsList list = gson.fromJson(intent.getStringExtra("query_data"), ChatBotsList.class);
                if (list != null && list.getBots() != null) {
                    bots.addAll(list.getBots());
                }
            } catch (RuntimeException e) {
                BaseToast.show(this, "功能异常，请稍后尝试，或反馈给我们");
            }
        } else {
            BaseToast.show(this, "功能异常，请稍后尝试，或反馈给我们");
        }
        // Runs on every accepted answer, so the list always leaves its pending state.
        mAdapter.refreshNetData(bots, mKeyword);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no answer reaches a destroyed activity through
        // this observer.
        UIObserverManager.getInstance().unRegisterObserver(mObserver, mActions);
        super.onDestroy();
    }
}
