/*
 * Subclasses supply the title, start a load and read each column. onCreate builds the screen and
 * calls startLoading last, once the list and the empty view exist. Each load reports through
 * onRowsLoaded, which swaps the cursor into RowAdapter and shows the empty text for a null or
 * zero-row cursor. The adapter moves the one shared cursor to the row before each bind and again
 * before each tap, so the subclass getters always read the row in question.
 */
package com.galratec.module_message.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.TimeUtil;
import com.galratec.module_message.R;

/**
 * A titled list of provider rows (the mail assistant, OA mail and group-mass message screens):
 * each row shows a title, a body line and a date read from the cursor the subclass loads, and a
 * tap goes to the subclass.
 */
public abstract class ConvCursorListActivity extends AppCompatActivity {

    protected RecyclerView mRecyclerView;
    protected TextView mEmptyView;
    /**
     * Created with the activity so the RecyclerView can take it in onCreate before any cursor
     * exists; it reports zero items until one arrives.
     */
    protected final RowAdapter mAdapter = new RowAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_cursor_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getScreenTitle());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.tv_empty);
        mRecyclerView = findViewById(R.id.rv_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Must come after the views are found, because a load may deliver its rows straight into
        // mEmptyView and mAdapter.
        startLoading();
    }

    protected abstract CharSequence getScreenTitle();

    /** Starts the load; its result goes to {@link #onRowsLoaded(Cursor)}. */
    protected abstract void startLoading();

    protected abstract String getRowTitle(Cursor cursor);

    protected abstract String getRowBody(Cursor cursor);

    protected abstract long getRowDate(Cursor cursor);

    /** The row at the cursor's position was tapped. */
    protected abstract void onRowClick(Cursor cursor);

    /**
     * Loads the rows with a CursorLoader (so the list follows the provider's changes).
     */
    protected void loadRows(final Uri uri, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Uses loader id 0 with initLoader. A second call while the loader exists reuses it
        // instead of querying again. After a recreation the existing loader's cursor is delivered
        // again.
        LoaderManager.getInstance(this).initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(ConvCursorListActivity.this, uri, null, selection, selectionArgs, sortOrder);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                onRowsLoaded(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                // On reset the old cursor is about to be closed, so the adapter drops it and the
                // empty text shows.
                onRowsLoaded(null);
            }
        });
    }

    protected void onRowsLoaded(Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // A null cursor or one with 0 rows shows tv_empty; a cursor with 3 rows hides it.
        mEmptyView.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A missing column gives null instead of throwing, so that row's text is left blank.
     */
    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * A missing column reads as 0, which onBindViewHolder turns into an empty date.
     */
    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    protected class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        private Cursor mCursor;

        /**
         * The previous cursor is not closed here; with a CursorLoader, the loader owns and closes
         * the cursors it delivers.
         */
        void swapCursor(Cursor cursor) {
            mCursor = cursor;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv_cursor_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // All rows share one cursor, so it must be moved to this row before the subclass
            // getters read it.
            if (!mCursor.moveToPosition(position)) {
                return;
            }
            holder.mTvName.setText(getRowTitle(mCursor));
            holder.mTvContent.setText(getRowBody(mCursor));
            long date = getRowDate(mCursor);
            holder.mTvDate.setText(date > 0 ? TimeUtil.formatTime(date) : "");
            // The position is read again at tap time because it may have changed since binding;
            // NO_POSITION means the holder is no longer in the list.
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && mCursor.moveToPosition(adapterPosition)) {
                    onRowClick(mCursor);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A closed cursor counts as empty, so the list never reads from it.
            return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
        }
    }

    protected static class RowHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final TextView mTvContent;
        final TextView mTvDate;

        RowHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
