package com.cmcc.cmrcs.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.cmcc.cmrcs.android.widget.LazyRecyclerViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public abstract class ListRecyclerAdapter<T> extends RecyclerView.Adapter<LazyRecyclerViewHolder> {
    private List<T> mData;
    private OnRecyclerItemClickListener<T> mOnRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<T> onRecyclerItemClickListener) {
        mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public LazyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LazyRecyclerViewHolder(parent, getLayoutRes());
    }

    @Override
    public void onBindViewHolder(LazyRecyclerViewHolder holder, int position) {
        if (position < 0 || position >= getItemCount()) return;

        T t = getData().get(position);
        onBindViewHolder(holder, t, position);
        if (mOnRecyclerItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mOnRecyclerItemClickListener.onItemClick(v, t, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public List<T> getData() {
        return mData;
    }

    protected abstract int getLayoutRes();

    protected abstract void onBindViewHolder(LazyRecyclerViewHolder holder, T t, int position);
}
