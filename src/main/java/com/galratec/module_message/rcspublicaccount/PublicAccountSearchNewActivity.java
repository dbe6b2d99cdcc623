/*
 * Runs a keyword search against the public-account platform and lets each result be followed or
 * opened. search clears the adapter's end marker, shows loading and asks PublicAccountUtil for the
 * first page. Replies reach mHandler on the main thread: a search result replaces the list, and a
 * subscribe success marks the account stored in mFollowing. The row callback sets mFollowing
 * before each subscribe request, and the handler reads it.
 */
package com.galratec.module_message.rcspublicaccount;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.rcspublicaccount.adapter.PublicAccountSearchListAdapter;
import com.galvenor.rcspublicaccountapi.PublicAccountUtil;
import com.galvenor.rcspublicaccountapi.bean.PublicList;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the public-account platform by keyword; each result can be followed from its row ("follow"
 * asks the platform, and the row then shows the account as followed); a tap on a row opens the account's chat.
 */
public class PublicAccountSearchNewActivity extends PublicAccountBaseActivity {

    /**
     * Rows asked for per search. A reply with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private PublicAccountSearchListAdapter mAdapter;
    private EditText mSearch;

    /**
     * Bound to the main looper, so replies from PublicAccountUtil touch the adapter only on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the loading indicator, including a reply whose code is not handled
            // below.
            mAdapter.hideLoading();
            if (msg.what == PublicAccountUtil.SEARCH_SUCCESS) {
                List<PublicList> found = (List<PublicList>) msg.obj;
                // A null result is replaced by an empty list, so the previous search's rows are
                // cleared.
                mAdapter.setData(found != null ? found : new ArrayList<PublicList>());
                // For example, 12 results show the no-more marker, while exactly 20 do not, since
                // a further page may exist.
                if (found == null || found.size() < PAGE_SIZE) {
                    mAdapter.showNomoreMessage();
                }
            } else if (msg.what == PublicAccountUtil.SUBSCRIBE_SUCCESS && mFollowing != null) {
                // Only the account whose follow was pressed last is changed, in place, and the
                // whole list is redrawn to show it.
                mFollowing.setSubscribestatus(1);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /** The account whose "follow" was pressed last. */
    private PublicList mFollowing;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account_search);
    }

    @Override
    protected void init() {
        mSearch = (EditText) findViewById(R.id.edt_search);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PublicAccountSearchListAdapter(this, new ArrayList<PublicList>());
        list.setAdapter(mAdapter);
        mAdapter.setCallBack((button, account, position) -> {
            // Stored before the request so the handler knows which row to update when the
            // subscribe reply arrives.
            mFollowing = account;
            PublicAccountUtil.getInstance().addSubscribe(account, account.getPa_uuid(), mHandler);
        });
        // Opens the account's chat through MessageProxy, with a bundle built from the account's
        // uuid, name and logo.
        mAdapter.setOnItemSelectListener((account, position) -> MessageProxy.g.getUiInterface().goMessageDetailActivity(this,
                MessageProxy.g.getServiceInterface().getPublicAccountBundle(this, account.getPa_uuid(), account.getName(), account.getLogo(), null)));
    }

    @Override
    protected void setTitleBar() {
        setTitle(R.string.more_subscriptions);
    }

    @Override
    protected void setListener() {
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers the Enter key from a hardware keyboard. Returning true consumes the
            // action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    void search(String keyword) {
        // A keyword that is empty after trimming is ignored, and the current list stays as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mAdapter.setKeyWord(keyword);
        mAdapter.hideNomoreMessage();
        mAdapter.showLoading();
        // Always requests the first page. Nothing here asks for later pages.
        PublicAccountUtil.getInstance().getPublicList(keyword, 0, PAGE_SIZE, 1, mHandler);
    }

    @Override
    public void onClick(View v) {
    }
}
