/*
 * Adapter for the team drop-down. Each row is a plain TextView built in code, and a team whose
 * selected field is "1" is drawn in bold. A tap passes the row's team and the adapter's current
 * group type to the click listener. A long press passes the team to the long-press listener.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.business.model.EDropListDataBean;

import java.util.List;

/**
 * Rows of the team drop-down: one per team, the selected one ("1" in selected) in bold. A tap
 * reports the team (with the list's group type), a long press offers it for leaving.
 */
public class MyPopuListAdapter extends RecyclerView.Adapter<MyPopuListAdapter.Holder> {

    public interface MyItemClickListener {
        /**
         * The adapter itself only forwards its group type: it starts at ALL and changes only
         * through setGroupType.
         */
        enum GroupType {ALL, FREQUENTLY, FREQUENTLY_APP}

        void onItemClick(EDropListDataBean item, GroupType groupType);
    }

    public interface OnEnterpriseLongClickListener {
        void onEnterpriseLongClick(EDropListDataBean dataBean);
    }

    private List<EDropListDataBean> mDataList;
    private MyItemClickListener mItemClickListener;
    private OnEnterpriseLongClickListener mLongClickListener;
    private MyItemClickListener.GroupType mGroupType = MyItemClickListener.GroupType.ALL;

    public void setDataList(List<EDropListDataBean> dataList) {
        // Stored by reference. Null is allowed; getItemCount then reports 0.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setGroupType(MyItemClickListener.GroupType groupType) {
        mGroupType = groupType;
    }

    public void setItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnEnterpriseLongClickListener listener) {
        mLongClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 14 dp of padding converted to pixels; at density 3.0 that is 42 px on every side.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(15);
        tv.setTextColor(0xFF333333);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final EDropListDataBean bean = mDataList.get(position);
        holder.title.setText(bean.name);
        // The typeface is set on every bind, so a recycled row that was bold returns to normal.
        holder.title.setTypeface(null, "1".equals(bean.selected) ? Typeface.BOLD : Typeface.NORMAL);
        // Both listeners capture the team from bind time. Every data change goes through
        // notifyDataSetChanged and rebinds all rows, so the captured team stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The group type is read at tap time, so a setGroupType call made after
                    // binding still applies.
                    mItemClickListener.onItemClick(bean, mGroupType);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    mLongClickListener.onEnterpriseLongClick(bean);
                    return true;
                }
                // Without a listener the long press is left unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
