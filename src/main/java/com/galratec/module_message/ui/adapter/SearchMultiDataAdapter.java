/*
 * Combines several search-result adapters into one sectioned list. Each section can have a header
 * naming its kind and a footer row offering more results. Tapping a footer passes that section's
 * child adapter to onOutBottomItemClick. addDatas adds an EmptyMultiData at rank 0 and then ranks
 * the sections by adapter type. Every section except the last one in the input list is marked to
 * shrink. The click listener must be set before a footer can be tapped.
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
import com.cmcc.cmrcs.android.beans.SearchMultiData;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

import java.util.List;

public class SearchMultiDataAdapter extends MultiGroupAdapter {

    public static final String TAG = "SearchMultiDataAdapter";
    protected Context mContext;
    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    public SearchMultiDataAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_search_bottom, parent, false);
        return new BottomHolder(view);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int group) {
        // The group's param is the child adapter, so its type picks the header text. Chatbot
        // results are split by isNetAdapter into network finds and subscriptions.
        Object param = getData(group).getParam();
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        if (param instanceof ContactPickSearchAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.dialog_contactor));
        } else if (param instanceof GroupListAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.recent_selector_group_chat));
        } else if (param instanceof ConvSearchListAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.message_records));
        } else if (param instanceof LatelyConvsSearchAdapter) {
            viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.lately_contact));
        } else if (param instanceof ChatBotSearchResultAdapter) {
            ChatBotSearchResultAdapter chatBotSearchResultAdapter = (ChatBotSearchResultAdapter) param;
            if (chatBotSearchResultAdapter.isNetAdapter()) {
                viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.net_finds));
            } else {
                viewHolder.sTvLabel.setText(mContext.getResources().getText(R.string.subscriptions));
            }
        }
    }

    @Override
    public void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // pos is passed to getData the same way as the group index in onBindTopViewHolder.
        // LatelyConvsSearchAdapter has a header label but no footer text here, and both kinds of
        // chatbot section get the same text.
        Object param = getData(pos).getParam();
        BottomHolder bottomHolder = (BottomHolder) holder;
        if (param instanceof ContactPickSearchAdapter) {
            bottomHolder.sTvSearch.setText(mContext.getResources().getText(R.string.more_contacts));
        } else if (param instanceof GroupListAdapter) {
            bottomHolder.sTvSearch.setText(mContext.getResources().getText(R.string.more_groupchat));
        } else if (param instanceof ConvSearchListAdapter) {
            bottomHolder.sTvSearch.setText(mContext.getResources().getText(R.string.more_message_records));
        } else if (param instanceof ChatBotSearchResultAdapter) {
            bottomHolder.sTvSearch.setText(mContext.getResources().getText(R.string.more_subscriptions));
        }
    }

    @NBSInstrumented
    private class BottomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView sTvSearch;

        public BottomHolder(View itemView) {
            super(itemView);
            sTvSearch = (TextView) itemView.findViewById(R.id.tv_search);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // -1 means the footer no longer has an adapter position; the tap is logged and
            // dropped, and the trace exit still runs.
            int position = getAdapterPosition();
            if (position == -1) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The flat adapter position is turned into its group, and the group's child adapter is
            // handed to the listener, so the caller can open the full result list for that
            // section.
            Object param = getData(getGroupByPosition(position)).getParam();
            mOnMultItemClickListener.onOutBottomItemClick((RecyclerView.Adapter) param);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView sTvLabel;

        public LabelViewHolder(View itemView) {
            super(itemView);
            sTvLabel = (TextView) ViewUtil.findById(itemView, R.id.tv_label);
        }
    }

    public void setOnItemClickListener(AdapterDataUtil.OnMultItemClickListener onItemClickListener) {
        mOnMultItemClickListener = onItemClickListener;
    }

    public void addDatas(List<AdapterData> adapterDatas) {
        addMultiData(new EmptyMultiData(mContext, 10), 0);
        for (int i = 0; i < adapterDatas.size(); i++) {
            AdapterData adapterData = adapterDatas.get(i);
            // Ranks are 1 for recent conversations, 2 for contacts, 3 for groups, 4 for message
            // records, 5 for local chatbots, 6 for network chatbots and 100 for anything else.
            // Rank 0 is taken by the EmptyMultiData group added above.
            int rank = 100;
            if (adapterData.getAdapter() instanceof LatelyConvsSearchAdapter) {
                rank = 1;
            } else if (adapterData.getAdapter() instanceof ContactPickSearchAdapter) {
                rank = 2;
            } else if (adapterData.getAdapter() instanceof GroupListAdapter) {
                rank = 3;
            } else if (adapterData.getAdapter() instanceof ConvSearchListAdapter) {
                rank = 4;
            } else if (adapterData.getAdapter() instanceof ChatBotSearchResultAdapter) {
                ChatBotSearchResultAdapter chatBotSearchResultAdapter = (ChatBotSearchResultAdapter) adapterData.getAdapter();
                if (!chatBotSearchResultAdapter.isNetAdapter()) {
                    rank = 5;
                } else {
                    rank = 6;
                }
            }
            // isEnd follows the input order, not the rank. With the input [contacts, groups,
            // records], contacts and groups shrink while records does not.
            addData(adapterData, rank, i == adapterDatas.size() - 1);
        }
    }

    /**
     * isEnd decides whether the section shrinks; the child adapter's own flags decide its header
     * and footer.
     */
    public void addData(AdapterData adapterData, int rank, boolean isEnd) {
        SearchMultiData data = new SearchMultiData(adapterData.getAdapter());
        data.setShrink(!isEnd);
        data.setHasTop(adapterData.isHasTop());
        data.setHasBottom(adapterData.isHasBottom());
        addMultiData(data, rank);
    }
}
