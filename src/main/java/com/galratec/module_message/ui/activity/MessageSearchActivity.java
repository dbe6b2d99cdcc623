/*
 * A search screen driven by SmsmessageSearchPresenter. The activity builds the presenter from the
 * intent's extras, passes every change of the search box to searchKeyword, and shows the result
 * cursors the presenter returns through updateResultListView. A caller-given search arrives
 * through switchToStaticMode, which fills the box. ResultAdapter owns the current cursor: a swap
 * closes the previous one, and onDestroy swaps in null so the last one is closed too. Tapping a
 * hit hands a Message built from its row back to the presenter.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.TimeUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.constract.MessageSearchContract;
import com.galratec.module_message.ui.presenter.SmsmessageSearchPresenter;
import com.ixvono.business.model.Message;

/**
 * Searches one conversation's messages (its enhanced messages and, as the default SMS app, its
 * SMS) for a keyword; a hit opens the chat at that message.
 */
public class MessageSearchActivity extends AppCompatActivity implements MessageSearchContract.IView {

    protected MessageSearchContract.IPresenter mPresenter;
    private final ResultAdapter mAdapter = new ResultAdapter();
    private EditText mSearch;
    private TextView mHint;
    private TextView mEmpty;

    public static void start(Context context, String address, int boxType) {
        Intent intent = new Intent(context, MessageSearchActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("boxtype", boxType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The presenter's bundle: address, boxtype, and for a search to run at once keyword/count/title. */
    protected Bundle getSearchBundle() {
        // Falls back to an empty bundle, so the presenter is never given null; subclasses can
        // override this to supply their own search.
        return getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mSearch = findViewById(R.id.edt_search);
        mEmpty = findViewById(R.id.tv_empty);
        mHint = mEmpty;
        RecyclerView list = findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mPresenter = new SmsmessageSearchPresenter(this, this, getSearchBundle());
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, clearing the box included, sends the trimmed text, so an all-space
                // entry is sent as empty.
                mPresenter.searchKeyword(s.toString().trim());
            }
        });
        // The presenter starts last, once the adapter and watcher are in place to take its
        // results.
        mPresenter.start();
    }

    @Override
    public void showTextHint(boolean show) {
    }

    @Override
    public void updateResultListView(Cursor cursor, String keyword, int type) {
        mAdapter.swap(cursor);
    }

    /** A search given by the caller: the box shows the keyword. */
    @Override
    public void switchToStaticMode(int count, String keyword, String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // setText fires the text watcher, so the given keyword also goes to searchKeyword; the
        // cursor is then put at the end of the text.
        mSearch.setText(keyword);
        mSearch.setSelection(mSearch.getText().length());
    }

    @Override
    public void showOhterFileSearchView(boolean visible) {
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Swapping in null closes the last result cursor and empties the list.
        mAdapter.swap(null);
        super.onDestroy();
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultHolder> {
        private Cursor mCursor;

        void swap(Cursor cursor) {
            // The old cursor is closed only when it is a different, still-open one, so swapping in
            // the same cursor keeps it open.
            if (mCursor != null && mCursor != cursor && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = cursor;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_cursor_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
            // Binding happens only below getItemCount, which is 0 without an open cursor. A
            // position the cursor cannot move to leaves the row as it was.
            if (!mCursor.moveToPosition(position)) {
                return;
            }
            final Message message = new Message();
            // Each row becomes a Message holding the fields openItem needs, with columns looked up
            // by name on each bind.
            message.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
            message.setBody(mCursor.getString(mCursor.getColumnIndex("body")));
            message.setDate(mCursor.getLong(mCursor.getColumnIndex("date")));
            message.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
            message.setBoxType(mCursor.getInt(mCursor.getColumnIndex("box_type")));
            String person = mCursor.getString(mCursor.getColumnIndex("person"));
            // The name line shows the person, or the address when the person is empty.
            holder.mTvName.setText(TextUtils.isEmpty(person) ? message.getAddress() : person);
            holder.mTvContent.setText(message.getBody());
            holder.mTvDate.setText(TimeUtil.formatTime(message.getDate()));
            holder.itemView.setOnClickListener(v -> mPresenter.openItem(message));
        }

        @Override
        public int getItemCount() {
            // A null or closed cursor counts as no rows.
            return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
        }
    }

    private static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final TextView mTvContent;
        final TextView mTvDate;

        ResultHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
