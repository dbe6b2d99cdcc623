/*
 * Shows platform search results as rows with a circular logo and a name in which the first
 * case-insensitive match of the current keyword is highlighted. Data and keyword come in through
 * setters: notifyDataSetChanged(list) swaps the list and redraws, while setDataList and setKeyWord
 * only store values that appear at the next bind. Clicks go from each ViewHolder to an optional
 * OnItemClickListener together with the holder's adapter position.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcc.cmrcs.android.glide.CircleTransform;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.PlatformInfo;

import java.util.ArrayList;

public class PlatformSearchAdapter extends RecyclerView.Adapter<PlatformSearchAdapter.ViewHolder> implements
        ISearchAdapter {
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; the setters replace it by
     * reference.
     */
    private ArrayList<PlatformInfo> mList;
    private Context mContext;

    private String keyWord;
    private OnItemClickListener mOnItemClickListener;

    public PlatformSearchAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlatformInfo groupInfo = mList.get(position);
        bindImage(holder, groupInfo);
        bindName(holder, groupInfo);
    }

    private void bindImage(ViewHolder holder, PlatformInfo groupInfo) {
        // CircleTransform crops the logo, and a failed load shows the default portrait.
        RequestOptions requestOptions = new RequestOptions().transform(new CircleTransform(mContext))
                .error(R.drawable.public_contact_list_user_portrait);
        Glide.with(mContext).load(groupInfo.getLogo()).apply(requestOptions).into(holder.mImgHead);
    }

    private void bindName(ViewHolder holder, PlatformInfo groupInfo) {
        String name = groupInfo.getName();
        // Highlights only when both the keyword and the name are non-empty; otherwise the plain
        // name is shown.
        if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(name)) {
            // Both sides are lowercased, so "Weather Hub" with keyword "hub" gives index 8 and
            // length 3; no match gives -1, which is passed on as is.
            int index = name.toLowerCase().indexOf(keyWord.toLowerCase());
            holder.mTvConvName.setText(SearchUtil.highlightSearchKeyWord(mContext, index, name, keyWord.length()));
        } else {
            holder.mTvConvName.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stores the list without notifying, so the caller must trigger a refresh for it to show.
     */
    public void setDataList(ArrayList<PlatformInfo> list) {
        mList = list;
    }

    public void notifyDataSetChanged(ArrayList<PlatformInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.chat_platform);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_platform);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImgHead;
        TextView mTvConvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHead = (ImageView) itemView.findViewById(R.id.svd_head);
            mTvConvName = (TextView) itemView.findViewById(R.id.tv_conv_name);
            // The holder is the row's click listener, so the whole row is clickable.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The trace engine's enter and exit calls bracket the handler, so the listener call
            // stays between them.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is being
                // removed or rebound.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
