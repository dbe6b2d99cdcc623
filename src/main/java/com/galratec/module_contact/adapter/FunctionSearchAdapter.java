/*
 * Shows OAList search hits in a RecyclerView, each row with an avatar and a name that has the key
 * word highlighted. The avatar loader is chosen from the entry's type value. The ViewHolder
 * reports clicks to an optional listener, passing the adapter position at click time. Callers
 * replace the list through setDataList, or through notifyDataSetChanged(ArrayList), which also
 * refreshes the rows; getTitle, getBottom and getItem serve the ISearchAdapter side.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.OAList;

import java.util.ArrayList;

public class FunctionSearchAdapter extends RecyclerView.Adapter<FunctionSearchAdapter.ViewHolder> implements ISearchAdapter {
    private ArrayList<OAList> mList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    private String keyWord;

    public FunctionSearchAdapter(Context context) {
        mContext = context;
        // Starts as an empty list so the adapter can be bound before any data arrives.
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OAList oaList = mList.get(position);
        bindImage(holder, oaList);
        bindName(holder, oaList);
    }

    private void bindImage(ViewHolder holder, OAList oaList) {
        int type = oaList.getType();

        // Only these four type values load an image; any other type leaves the ImageView showing
        // whatever it had.
        if (type == 256) {
            GlidePhotoLoader.getInstance(mContext).loadPcMsgPhoto(holder.mImgHead, oaList.getAddress(), true);
        } else if (type == 4096) {
            GlidePhotoLoader.getInstance(mContext).loadMailAssistant(holder.mImgHead, oaList.getAddress());
        } else if (type == 32768) {
            GlidePhotoLoader.getInstance(mContext).loadOAPhoto(holder.mImgHead, oaList.getAddress(), oaList.getLogo());
        } else if (type == 65536) {
            GlidePhotoLoader.getInstance(mContext).loadOneLevelOAPhoto(holder.mImgHead, oaList.getAddress(), oaList.getLogo());
        }
    }

    private void bindName(ViewHolder holder, OAList oaList) {
        String name = oaList.getName();
        if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(name)) {
            // Case-insensitive search. For example, key word "Mail" in name "mailbox" gives index
            // 0 and a highlight of length 4. When the key word is absent, index is -1 and is
            // passed to highlightSearchKeyWord as is.
            int index = name.toLowerCase().indexOf(keyWord.toLowerCase());

            SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, index, name, keyWord.length());
            holder.mTvConvName.setText(sp);
        } else {
            holder.mTvConvName.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mImgHead;
        TextView mTvConvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHead = (ImageView) itemView.findViewById(R.id.svd_head);
            mTvConvName = (TextView) itemView.findViewById(R.id.tv_conv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (mOnItemClickListener != null) {
                // getAdapterPosition gives the position at tap time, not at bind time.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public void setDataList(ArrayList<OAList> list) {
        // Swaps the list without refreshing the rows.
        this.mList = list;
    }

    public void notifyDataSetChanged(ArrayList<OAList> arrayList) {
        // This overload swaps the list reference and then redraws every row.
        this.mList = arrayList;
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
        return mContext.getString(R.string.function_search);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_func);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
