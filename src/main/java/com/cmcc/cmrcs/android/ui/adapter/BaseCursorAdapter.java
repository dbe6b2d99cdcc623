package com.cmcc.cmrcs.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.LRUCache;
import com.ixvono.business.model.Conversation;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;

public abstract class BaseCursorAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "BaseCursorAdapter";
    private static final int MAX_CACHE_SIZE = 40;

    protected Context mContext;
    protected Cursor mCursor;
    private boolean mDataValid;
    protected final Map<String, SoftReference<T>> itemCache = Collections.synchronizedMap(
            new LRUCache<String, SoftReference<T>>(MAX_CACHE_SIZE));
    protected OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(Conversation conversation);
        boolean onItemLongCLickListener(Conversation conversation);
    }
    @Override
    public int getItemCount() {
        return mDataValid ? mCursor.getCount() + getExtraViewNum() : getExtraViewNum();
    }

    public int getCursorCount() {
        return mDataValid ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BaseCursorAdapter(Context context) {
        this.mContext = context;
    }
    public  BaseCursorAdapter(Context context, Cursor cursor) {
        this.mContext = context;
        this.mCursor = cursor;
        if (mCursor != null) {
            mDataValid = true;
        }
    }

    public void swapCursor(Cursor newCursor){
        if(newCursor == mCursor){
            return;
        }
        itemCache.clear();
        Cursor oldCursor = mCursor;
        if(newCursor != null){
            mCursor = newCursor;
            mDataValid = true;
            notifyDataSetChanged();
            if (mCursor.getCount()>0){
                onContentViewEmpty(false);
            }else {
                onContentViewEmpty(true);
            }
        }else {
            notifyItemRangeRemoved(0,getItemCount());
            mCursor = null;
            mDataValid = false;
            onContentViewEmpty(true);
        }
    }

    public T getItem(int position) {
        Cursor cursor = getCursorAtPositionOrThrow(position);
        return getItemFromCursor(cursor);
    }

    @NonNull
    protected Cursor getCursorAtPositionOrThrow(int position) {
        if (!mDataValid) {
            throw new IllegalStateException("Cannot lookup item id when cursor is in invalid state.");
        }
        if (!mCursor.moveToPosition(getCursorPosition(position))) {
            throw new IllegalStateException("Could not move cursor to position " + position +
                    " when trying to get an item id");
        }
        return mCursor;
    }

    /**
     * Get the actual position to use for fetching from cursor
     */
    private int getCursorPosition(int position){
        return position - getExtraViewNum();
    }

    public int getExtraViewNum() {
        return 0;
    }
    public abstract T getItemFromCursor(Cursor cursor);

    protected void onContentViewEmpty(boolean isItemEmpty) {

    }
    public void setRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void release () {
        if (mCursor != null) {
            mCursor.close();
        }
    }
}
