/*
 * onCreate wires up the list and the presenter. Each edit of the search box then either clears the
 * results, when the trimmed text is blank, or asks the presenter to search. The presenter answers
 * through swapSearchData with the local sections, then through swapNetChatbotData with the chatbot
 * directory's result. mLocalData keeps the last section list between the two calls so the second
 * can find the network section, and both recompute whether the empty text shows.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.SearchMultiDataAdapter;
import com.galratec.module_message.ui.constract.GlobalSearchContract;
import com.galratec.module_message.ui.presenter.GlobalSearchPresenterImpl;
import com.cmcc.cmrcs.android.beans.AdapterData;
import com.galratec.module_message.ui.adapter.ChatBotSearchResultAdapter;
import com.ixvono.business.model.ChatBotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS home's search: as the user types, contacts, groups, message records, recent
 * conversations and chatbots that match are listed by section (the presenter searches).
 */
public class GlobalSearchActivity extends AppCompatActivity implements GlobalSearchContract.View {

    private GlobalSearchContract.Presenter mPresenter;
    private SearchMultiDataAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * The sections now shown; each search or clear replaces the whole list, and only the network
     * chatbot section's contents are changed in place.
     */
    private List<AdapterData> mLocalData = new ArrayList<>();

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, GlobalSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchMultiDataAdapter(this);
        list.setAdapter(mAdapter);
        setPresenter(new GlobalSearchPresenterImpl(this, this));
        // The adapter and the presenter must both exist before these calls; registerActions is
        // paired with unRegisterActions in onDestroy.
        mPresenter.attachAdapteClickListener(mAdapter);
        mPresenter.registerActions();
        mPresenter.start();
        EditText search = findViewById(R.id.edt_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    // Clearing also resets mLocalData, so no section from the earlier keyword
                    // stays behind.
                    mLocalData = new ArrayList<>();
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    // A blank box hides the empty text, since nothing has been searched yet.
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mPresenter.search(keyword);
                }
            }
        });
    }

    public void setPresenter(GlobalSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void swapSearchData(List<AdapterData> searchData) {
        // A null answer is treated as no sections.
        mLocalData = searchData != null ? searchData : new ArrayList<>();
        mAdapter.clear();
        mAdapter.addDatas(mLocalData);
        mAdapter.notifyDataSetChanged();
        showEmptyWhenNothingFound();
    }

    /**
     * The empty view shows once nothing is found: the network chatbot section, which the results always end
     * with, has answered with none (until then it shows its loading row) and every other section is empty.
     */
    private void showEmptyWhenNothingFound() {
        boolean nothing = true;
        // Each section counts its own rows: sections with 0, 0 and 2 rows make nothing false and
        // hide the empty text, while 0, 0 and 0 show it.
        for (AdapterData data : mLocalData) {
            nothing &= data.getAdapter().getItemCount() == 0;
        }
        mEmptyView.setVisibility(nothing ? View.VISIBLE : View.GONE);
    }

    /**
     * The chatbot directory's answer comes after the local results: it fills the network section
     * (the last one, showing its loading row until now).
     */
    @Override
    public void swapNetChatbotData(ArrayList<ChatBotInfo> chatbotData) {
        // Only the section whose adapter is the network ChatBotSearchResultAdapter is refreshed; a
        // null answer fills it with an empty list.
        for (AdapterData data : mLocalData) {
            if (data.getAdapter() instanceof ChatBotSearchResultAdapter
                    && ((ChatBotSearchResultAdapter) data.getAdapter()).isNetAdapter()) {
                ((ChatBotSearchResultAdapter) data.getAdapter()).refreshData(chatbotData != null ? chatbotData : new ArrayList<>());
            }
        }
        // The outer adapter redraws because the section's row count may have changed.
        mAdapter.notifyDataSetChanged();
        showEmptyWhenNothingFound();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Null if onCreate ended before setPresenter.
            mPresenter.unRegisterActions();
        }
        super.onDestroy();
    }
}
