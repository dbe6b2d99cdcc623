/*
 * Merges several child adapters into one grouped list for picking a recent conversation. addDatas
 * first adds an EmptyMultiData group at rank 0, then wraps each child adapter in an
 * AdapterMultiData. The rank depends on the child's type: 1 for CommonClickViewAdapter, 2 for
 * ConvSelectCursorAdapter and 100 otherwise. A group can show a label row on top; only the
 * ConvSelectCursorAdapter group gets label text. No bottom rows are built.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.beans.EmptyMultiData;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.data.AdapterMultiData;
import com.galratec.module_message.utils.AdapterDataUtil;

import java.util.List;

public class RecentConvListAdapter extends MultiGroupAdapter {

    public static final String TAG = "RecentConvListAdapter";
    protected Context mContext;
    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    public RecentConvListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        // Bottom rows have no view here, so groups added to this adapter should not ask for one.
        return null;
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group) {
        // Each group's param is its child adapter, so the label text is chosen by that adapter's
        // type.
        Object param = getData(group).getParam();
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        // Labels of other groups are left untouched.
        if (param instanceof ConvSelectCursorAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.chat_recently));
        }
    }

    @Override
    public void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int pos) {
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView sTvLabel;

        public LabelViewHolder(View itemView) {
            super(itemView);
            sTvLabel = (TextView) ViewUtil.findById(itemView, R.id.tv_label);
        }
    }

    public void addDatas(List<AdapterData> adapterDatas) {
        // The EmptyMultiData group takes rank 0, below every rank assigned in the loop.
        addMultiData(new EmptyMultiData(mContext, 10), 0);
        for (int i = 0; i < adapterDatas.size(); i++) {
            AdapterData adapterData = adapterDatas.get(i);
            // Adapters of any other type fall back to rank 100.
            int rank = 100;
            if (adapterData.getAdapter() instanceof CommonClickViewAdapter) {
                rank = 1;
            } else if (adapterData.getAdapter() instanceof ConvSelectCursorAdapter) {
                rank = 2;
            }
            addData(adapterData, rank);
        }
    }

    /**
     * The child adapter's own top and bottom flags decide whether its group gets a label row and a
     * bottom row.
     */
    public void addData(AdapterData adapterData, int rank) {
        AdapterMultiData data = new AdapterMultiData(adapterData.getAdapter());
        data.setHasTop(adapterData.isHasTop());
        data.setHasBottom(adapterData.isHasBottom());
        addMultiData(data, rank);
    }

    public void setOnItemClickListener(AdapterDataUtil.OnMultItemClickListener onItemClickListener) {
        mOnMultItemClickListener = onItemClickListener;
    }

}
