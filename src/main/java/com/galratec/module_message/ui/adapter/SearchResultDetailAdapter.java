/*
 * Shows search results in full: each child adapter becomes its own section under a header, with no
 * footer rows. Sections are added in input order. Each one goes to addMultiData with the fixed
 * arguments true and false rather than the child's own top and bottom flags. Headers are chosen by
 * child adapter type, and every chatbot section is labelled as subscriptions, with no split by
 * isNetAdapter.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.data.AdapterMultiData;

import java.util.List;

public class SearchResultDetailAdapter extends MultiGroupAdapter {

    public static final String TAG = "SearchResultDetailAdapter";
    protected Context mContext;

    public SearchResultDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        // No bottom row view is built; the fixed false passed in addData matches this.
        return null;
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group) {
        // The section's param is its child adapter; types not listed below leave the label text
        // untouched.
        Object param = getData(group).getParam();
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        if (param instanceof ContactPickSearchAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.dialog_contactor));
        } else if (param instanceof GroupListAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.recent_selector_group_chat));
        } else if (param instanceof ConvSearchListAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.message_records));
        } else if (param instanceof ChatBotSearchResultAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.subscriptions));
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
        for (AdapterData adapterData : adapterDatas) {
            addData(adapterData);
        }
    }

    public void addData(AdapterData adapterData) {
        // true and false are passed in place of the AdapterData's own top and bottom flags, so
        // every section here is added the same way, whatever its source says.
        addMultiData(new AdapterMultiData(adapterData.getAdapter()), true, false);
    }

}
