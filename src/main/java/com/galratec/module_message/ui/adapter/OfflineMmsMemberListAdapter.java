/*
 * Lists contacts as rows showing name, number and a photo loaded by number, and reports row clicks
 * with their position to an optional listener. The adapter keeps its own list: changeDataSet
 * copies the given contacts into it, runs sort(), and refreshes the whole list.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;

public class OfflineMmsMemberListAdapter extends RecyclerView.Adapter<OfflineMmsMemberListAdapter.MemberViewHolder> {

    private ArrayList<BaseContact> mGroupList;
    private Context mContext;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private final LayoutInflater mFactory;

    {
        // Created in the instance initializer before the constructor body runs, so the list is
        // never null and getItemCount returns 0 until changeDataSet is called.
        mGroupList = new ArrayList<>();
    }

    public OfflineMmsMemberListAdapter(Context context) {
        this.mFactory = LayoutInflater.from(context);
        mContext = context;
    }

    public void changeDataSet(ArrayList<BaseContact> list) {
        initListData(list);
        notifyDataSetChanged();
    }

    private void initListData(ArrayList<BaseContact> list) {
        // Copies the elements rather than keeping the caller's list, so later changes to that list
        // do not show until changeDataSet is called again.
        mGroupList.clear();
        mGroupList.addAll(list);

        sort();
    }

    /**
     * Runs after every data change; its body is empty, so contacts keep the order in which they
     * were given.
     */
    public void sort() {

    }

    public BaseContact getItem(int position) {
        // Returns null for any position at or beyond the end of the list.
        if (mGroupList != null && position < mGroupList.size()) {
            return mGroupList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mFactory.inflate(R.layout.label_group_member_list_item, viewGroup, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MemberViewHolder viewHolder, final int position) {
        final BaseContact groupKind = mGroupList.get(position);
        viewHolder.memberName.setText(groupKind.getName());
        viewHolder.memberPhone.setText(groupKind.getNumber());
        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, viewHolder.memberIcon, groupKind.getNumber());
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; the position passed is the one captured when the row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener dispatch is bracketed by NBSEventTraceEngine enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroupList != null ? mGroupList.size() : 0;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView memberIcon;
        private TextView memberName;
        private TextView memberPhone;

        private MemberViewHolder(View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.group_member_icon);
            memberName = itemView.findViewById(R.id.group_member_name);
            memberPhone = itemView.findViewById(R.id.group_member_number);
        }
    }
}
