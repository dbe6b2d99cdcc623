/*
 * Shows group-chat search results. Each row has a group photo, a type badge, the name with the
 * search keyword highlighted, and a member count. The list is replaced wholesale, either by
 * setDataList, which does not refresh the view, or by notifyDataSetChanged(list), which does. Row
 * clicks are forwarded to an optional OnItemClickListener with the position at click time.
 * getTitle, getBottom and getItem serve the ISearchAdapter contract.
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

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.ixvono.business.model.GroupInfo;

import java.util.ArrayList;

/**
 * 搜索群聊adapter
 */
public class GroupSearchAdapter extends RecyclerView.Adapter<GroupSearchAdapter.ViewHolder> implements ISearchAdapter {
    private Context mContext;
    private ArrayList<GroupInfo> mList;
    /**
     * When null or empty, names are shown without highlighting.
     */
    private String mKeyWord;
    private OnItemClickListener mOnItemClickListener;

    public GroupSearchAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_search_news_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupInfo info = getItem(position);
        bindImage(holder, info);
        bindName(holder, info);
        bindMemberCount(holder, info);
    }

    private void bindImage(ViewHolder holder, GroupInfo info) {
        GlidePhotoLoader.getInstance(mContext).loadGroupPhoto(mContext, holder.mImgHead, null, info.getAddress());
        // Type 2 shows only the first badge and type 3 only the second. Any other type hides both,
        // which also clears badges left over from a recycled row.
        if (info.getType() == 2) {
            holder.mEp_flag.setVisibility(View.VISIBLE);
            holder.mGroupParty.setVisibility(View.GONE);
        } else if (info.getType() == 3) {
            holder.mEp_flag.setVisibility(View.GONE);
            holder.mGroupParty.setVisibility(View.VISIBLE);
        } else {
            holder.mEp_flag.setVisibility(View.GONE);
            holder.mGroupParty.setVisibility(View.GONE);
        }
    }

    private void bindName(ViewHolder holder, GroupInfo info) {
        String person = info.getPerson();
        if (!TextUtils.isEmpty(mKeyWord) && !TextUtils.isEmpty(person)){
            // Matching ignores case. The index is -1 when the keyword does not occur in the name,
            // and it is passed to SearchUtil unchanged. For example, "Team Alpha" with keyword
            // "alp" gives index 5 and length 3.
            int startIndex = person.toLowerCase().indexOf(mKeyWord.toLowerCase());
            holder.mTvConvName.setText(SearchUtil.highlightSearchKeyWord(mContext, startIndex, person, mKeyWord.length()));
        } else {
            holder.mTvConvName.setText(person);
        }
    }

    private void bindMemberCount(ViewHolder holder, GroupInfo info) {
        int memberSize = info.getMemberCount();
        // A count of 12 shows "(12)". Zero or a negative count shows an empty string rather than
        // hiding the view.
        if (memberSize > 0) {
            holder.mTvMemberCount.setText("(" + memberSize + ")");
        } else {
            holder.mTvMemberCount.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only swaps the reference, so the caller must trigger a refresh before the RecyclerView sees
     * the new rows.
     */
    public void setDataList(ArrayList<GroupInfo> list) {
        this.mList = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImgHead;// 头像
        TextView mTvConvName;// 名称
        TextView mTvMemberCount;// 人数
        ImageView mEp_flag;
        ImageView mGroupParty;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgHead = (ImageView) itemView.findViewById(R.id.svd_head);
            mTvConvName = (TextView) itemView.findViewById(R.id.tv_conv_name);
            mTvMemberCount = (TextView) itemView.findViewById(R.id.tv_member_count);
            mEp_flag = (ImageView) itemView.findViewById(R.id.svd_head_EP_type);
            mGroupParty = (ImageView) itemView.findViewById(R.id.group_party);
            // The holder is its own click listener, so one listener object serves each row for the
            // holder's lifetime.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read when the click happens rather than stored at bind time. It
                // can be RecyclerView.NO_POSITION while an update is pending, and it is passed on
                // unchecked.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Replaces the list and redraws every row in one call.
     */
    public void notifyDataSetChanged(ArrayList<GroupInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.group_chat);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_groupchat);
    }

    /**
     * Throws an IndexOutOfBoundsException for a position outside the current list.
     */
    @Override
    public GroupInfo getItem(int pos) {
        return mList.get(pos);
    }

    public void setKeyWord(String keyword) {
        this.mKeyWord = keyword;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
