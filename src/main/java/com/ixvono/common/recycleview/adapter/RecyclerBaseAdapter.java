/*
 * Gives the list adapters shared row storage and display state: setDatas swaps the whole list and
 * redraws, addRcsItemData inserts a leading row and counts it in mRcsItemNumber, and
 * onAppFontSizeChanged stores a scale for the holders to apply. Subclasses bind rows through
 * BaseViewHolder, whose mViewFontScale lets a holder tell whether it still has to resize for the
 * current mFontScale.
 */
package com.ixvono.common.recycleview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the contact list adapters: holds the rows (datas), the search text the rows were found with
 * (mBackupString, for highlighting), the row click listener and the app font scale.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseAdapter<T>.BaseViewHolder> {
    protected List<T> datas = new ArrayList<>();
    protected String mBackupString;
    protected SimpleRecyclerViewHolder.ViewHolderItemClickListener mViewHolderItemClickListener;
    protected float mFontScale = 1.0f;
    /** How many leading rows are not contacts (the RCS entries shown above the list). */
    protected int mRcsItemNumber = 0;

    public void setDatas(List<T> list) {
        // A null list becomes an empty one so getItemCount never meets null; the caller's list
        // object is kept, so later changes to it show up in the adapter.
        datas = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return datas;
    }

    /** Inserts one of the leading non-contact rows at position. */
    public void addRcsItemData(int position, T item) {
        // position must lie in 0..size, otherwise List.add throws before the counter is raised or
        // any notification is sent.
        datas.add(position, item);
        mRcsItemNumber++;
        notifyItemInserted(position);
    }

    public void setBackupString(String backupString) {
        mBackupString = backupString;
    }

    public void setViewHolderItemClickListener(SimpleRecyclerViewHolder.ViewHolderItemClickListener listener) {
        mViewHolderItemClickListener = listener;
    }

    /** The app's font scale changed: rows bound from now on use it. */
    public void onAppFontSizeChanged(float scale) {
        mFontScale = scale;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner class, so each holder can read the enclosing adapter's mFontScale and datas
     * directly.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /** The font scale the row was last sized for. */
        public float mViewFontScale = 1.0f;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** Sizes the row's texts for the app font scale. */
        public void updateViewHolderFontScale(float scale) {
        }
    }
}
