/*
 * Shows label groups sorted by name, with a synthetic create-group entry first. changeDataSet
 * sorts the incoming list, puts the create entry at index 0 and copies everything into mGroupList.
 * onBindViewHolder, getItem, getItemId and getItemCount all read mGroupList. Position 0 is drawn
 * as the create entry and every other position as a real group with its member count. Clicks
 * report the view and the position to OnItemClickListener.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.cmcc.cmrcs.android.ui.utils.GroupNameSortComparator;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Collections;

public class LabelGroupListAdapter extends RecyclerView.Adapter<LabelGroupListAdapter.GroupItemViewHolder> {
    private final LayoutInflater mFactory;
    private GroupList mGroupList;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public LabelGroupListAdapter(Context context) {
        super();
        mFactory = LayoutInflater.from(context);
        // Starts empty rather than null, so the count is 0 before the first changeDataSet.
        mGroupList = new GroupList();
        mContext = context;
    }

    public void changeDataSet(GroupList groupList) {
        initListData(groupList);
        notifyDataSetChanged();
    }

    private void initListData(GroupList groupList) {
        // Sorts only a non-empty list and does so before the create entry is inserted, so that
        // entry stays at index 0.
        if (groupList.size() != 0) {
            Collections.sort(groupList, new GroupNameSortComparator());
        }
        mGroupList.clear();
        // The insert goes into the caller's list object, which therefore gains the create entry
        // too. mGroupList was cleared first, so entries from an earlier call do not remain.
        groupList.add(0,getCreateGroup());
        mGroupList.addAll(groupList);
    }

    private  GroupKind getCreateGroup(){
        // Only the name is set; the rows know this entry by its position 0, not by its fields.
        GroupKind groupKind = new GroupKind();
        groupKind.setName(mContext.getString(R.string.label_group_create_group));
        return groupKind;
    }

    public Object getItem(int position) {
        // Positions at or past the end give null.
        return mGroupList != null && position < mGroupList.size() ? mGroupList.get(position) : null;

    }

    @NonNull
    @Override
    public GroupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mFactory.inflate(R.layout.label_group_list_item, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupItemViewHolder viewHolder, final int position) {
        GroupKind groupKind = mGroupList.get(position);
        // Position 0 is the create entry added in initListData: it shows no member count and uses
        // the new-label icon.
        if(position == 0) {
            viewHolder.groupName.setText(groupKind.getName());
            viewHolder.groupMemberNum.setVisibility(View.GONE);
            viewHolder.groupIcon.setImageResource(R.drawable.cc_contacts_label_newlabel);
        }else{
            // The member count is looked up on each bind, with the group id narrowed to int.
            ContactList mContactList = GroupUtils.getGroupMembers(groupKind, (int) groupKind.getGroupId());
            viewHolder.groupName.setText(mContext.getString(R.string.label_group_list_group_name, groupKind.getName()));
            viewHolder.groupMemberNum.setVisibility(View.VISIBLE);
            viewHolder.groupMemberNum.setText(mContext.getString(R.string.call_log_num, mContactList.size()));
            viewHolder.groupIcon.setImageResource(R.drawable.cc_contacts_label_head1);
        }

        // A new listener is set on each bind and captures the bind-time position. That position
        // stays correct because changeDataSet redraws all rows.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(null != itemClickListener){
                    itemClickListener.onItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Uses the group id as the item id, or 0 for positions past the end.
        return mGroupList != null && i < mGroupList.size() ? mGroupList.get(i).getGroupId() : 0;
    }

    @Override
    public int getItemCount() {
        return mGroupList != null? mGroupList.size() : 0;
    }

    public class GroupItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView groupIcon;
        public TextView groupName;
        public TextView groupMemberNum;
        public View item;

        private GroupItemViewHolder(View itemView) {
            super(itemView);
            groupIcon = itemView.findViewById(R.id.asp_group_icon);
            groupName = itemView.findViewById(R.id.group_name);
            groupMemberNum = itemView.findViewById(R.id.group_member_num);
            item = itemView.findViewById(R.id.group_list_item);
        }
    }

   public interface OnItemClickListener {
       void onItemClick(View view, int position);
    }
}
