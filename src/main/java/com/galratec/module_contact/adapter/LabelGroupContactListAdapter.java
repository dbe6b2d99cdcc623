/*
 * Lists contact label groups for selection. setData stores a GroupList and redraws, and each row
 * shows the group's name and a member count fetched through GroupUtils. A row counts as selected
 * when the shared SelectedContactsData holds its group id; it then shows a checked image in place
 * of the letter head view. MyOnClickListener forwards the clicked group and its position to the
 * registered ItemOnClickListener.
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
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class LabelGroupContactListAdapter extends ContactBaseAdapter {
    private GroupList groupList;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;

    public LabelGroupContactListAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getBottom() {
        return "";
    }

    @Override
    public GroupKind getItem(int position) {
        return groupList != null ? groupList.get(position) : null;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Keeps the given list reference itself and redraws every row.
     */
    public void setData(GroupList groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_label_group_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        GroupKind groupKind = groupList.get(position);
        int id = (int) groupKind.getGroupId();
        // The member list is fetched again on each bind only to show its size.
        ContactList mContactList = GroupUtils.getGroupMembers(groupKind, id);
        h.groupName.setText(groupKind.getName());
        h.groupNum.setText(mContext.getString(R.string.call_log_num, mContactList.size()));
        // Both branches set the background, the text color and both views' visibility, so a
        // recycled row never keeps the other state. A selected row shows the checked image and
        // hides headTv.
        if (isSelected(id)) {
            h.itemView.setBackgroundResource(R.drawable.list_item_selector);
            h.groupName.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
            h.mPhoto.setVisibility(View.VISIBLE);
            h.headTv.setVisibility(View.GONE);
            h.mPhoto.setImageResource(R.drawable.groupcall_selected);
        } else {
            h.itemView.setBackgroundResource(R.drawable.list_item_selector);
            h.groupName.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
            h.mPhoto.setVisibility(View.GONE);
            h.headTv.setVisibility(View.VISIBLE);
            h.headTv.setBackgroundResource(R.drawable.cc_contacts_label_head1);
        }
    }

    @Override
    public int getItemCount() {
        return groupList == null ? 0 : groupList.size();
    }

    /**
     * Selection lives in the SelectedContactsData singleton, so changes made elsewhere show in a
     * row only after it is rebound.
     */
    private boolean isSelected(int id) {
        return SelectedContactsData.getInstance().isContainLabelGroup(id);
    }

    @NBSInstrumented
    class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (itemOnClickListener != null) {
                itemOnClickListener.itemOnClick(groupList.get(position), position);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface ItemOnClickListener {
        void itemOnClick(GroupKind kind, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        ImageView mPhoto;
        TextView headTv;
        TextView groupNum;

        public ItemViewHolder(View v) {
            super(v);
            groupName = (TextView) v.findViewById(R.id.group_name);
            mPhoto = (ImageView) v.findViewById(R.id.contact_icon);
            headTv = (TextView) v.findViewById(R.id.head_tv);
            groupNum = (TextView) v.findViewById(R.id.group_member_num);
        }
    }
}
