/*
 * Links a forward or share target picker to its presenter. onCreate hands the launch extras to the
 * presenter and asks for recent conversations, which come back through swapData into the main
 * adapter. Typing a keyword swaps the list to the search adapter and starts a presenter search,
 * whose results arrive through swapSearchData; clearing the field swaps the recent list back. A
 * target picked on a child screen returns through onActivityResult into the same presenter click
 * handler, and the presenter closes the screen through handleFinish.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.RecentConvListAdapter;
import com.galratec.module_message.ui.adapter.SearchMultiDataAdapter;
import com.galratec.module_message.ui.constract.RecentConvListContract;
import com.galratec.module_message.ui.presenter.RecentConvListPresenterImpl;

import java.util.List;

/**
 * Picks where to forward or share something: recent conversations (and a new chat / group chat
 * entry), or a contact, group or conversation found by search. The extras (ACTION 1, MSG_TYPE and
 * its data) say what is sent; the presenter confirms and sends it, then the screen closes.
 */
public class RecentConvListActivity extends AppCompatActivity implements RecentConvListContract.View {

    private RecentConvListContract.Presenter mPresenter;
    private RecentConvListAdapter mAdapter;
    private SearchMultiDataAdapter mSearchAdapter;
    private RecyclerView mList;

    /**
     * A non-Activity context has no task to join, so NEW_TASK is added; from an Activity the
     * picker stacks on the caller's task.
     */
    public static void show(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RecentConvListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mList = findViewById(R.id.rv_content);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecentConvListAdapter(this);
        mSearchAdapter = new SearchMultiDataAdapter(this);
        mList.setAdapter(mAdapter);
        setPresenter(new RecentConvListPresenterImpl(this, this));
        // The presenter always gets a bundle, empty when the launch carried no extras, so it never
        // has to handle a null.
        mPresenter.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        mPresenter.initConversationData();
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
                // Trimming first means a keyword of only spaces counts as empty and restores the
                // recent list instead of running a search.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    mList.setAdapter(mAdapter);
                } else {
                    // The adapter is swapped before the search starts, so results delivered to
                    // swapSearchData land in the visible list; until then the old search results
                    // stay shown.
                    mList.setAdapter(mSearchAdapter);
                    mPresenter.search(keyword);
                }
            }
        });
    }

    /** The contact picker or search-detail screen (request 6777) answers the target it picked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a null intent are ignored. A missing PERSON
        // falls back to the address as the display name, and a missing BOX_TYPE falls back to 1.
        if (requestCode == 6777 && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra("ADDRESS");
            String person = data.getStringExtra("PERSON");
            mPresenter.handleElementClick(address, TextUtils.isEmpty(person) ? address : person, data.getIntExtra("BOX_TYPE", 1));
        }
    }

    public void setPresenter(RecentConvListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public RecentConvListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public SearchMultiDataAdapter getSearchAdapter() {
        return mSearchAdapter;
    }

    @Override
    public void swapData(List<AdapterData> list) {
        // Clearing before adding makes each delivery replace the list rather than append to it.
        // The empty label is shown for a null or empty list.
        mAdapter.clear();
        mAdapter.addDatas(list);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void swapSearchData(List<AdapterData> data) {
        // Unlike swapData, a search with no hits shows no empty label; the list is only cleared.
        mSearchAdapter.clear();
        mSearchAdapter.addDatas(data);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleFinish() {
        finish();
    }
}
