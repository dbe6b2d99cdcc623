/*
 * Binds system-message records to rows of a RecyclerView list, drawing each item from the
 * cursor-backed base adapter as a SysMsg. For each visible row, onBindViewHolder fetches the item
 * by position and runs five bind steps that fill the avatar, title, date, body and the status
 * area. The status area is made of the accept button, the result text, the arrow image and the
 * vcard view, and its layout is chosen from the message type and then its status. ViewHolder sends
 * taps and long presses from the row and its buttons to the listener held by the base adapter.
 */
package com.galratec.module_message.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.adapter.BaseCustomCursorAdapter;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.SysMsg;
import com.ixvono.common.utils.LogF;

/**
 * 系统消息列表界面的数据适配器
 */

public class SysMsgAdapter extends BaseCustomCursorAdapter<SysMsgAdapter.ViewHolder, SysMsg> {

    /**
     * Log tag used when a position yields no item.
     */
    private String TAG = "SysMsgAdapter";
    /**
     * Context used to inflate rows and to look up strings and colors; it must be set before any
     * row is created.
     */
    private Context mContext;

    public SysMsgAdapter(Context context) {
        // Passes SysMsg.class to the base adapter, matching the item type in its generic
        // parameters.
        super(SysMsg.class);
        this.mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses attachToRoot false because RecyclerView attaches the row itself; the parent is
        // given only so the layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sys_msg_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // On a null item only an error is logged with the position and real data size, and the
        // holder keeps whatever an earlier item bound into it.
        SysMsg sysMsg = getItem(position);
        if (sysMsg == null) {
            LogF.e(TAG, "sysMsg is null : position=" + position + ", dataSize=" + getItemRealCount());
        } else {
            // Each step sets separate views, so the order affects nothing, but all five must run
            // for every item because holders are reused.
            bindHead(holder, sysMsg);
            bindTitle(holder, sysMsg);
            bindDate(holder, sysMsg);
            bindBody(holder, sysMsg);
            bindStatus(holder, sysMsg);
        }
    }

    private void bindHead(ViewHolder holder, SysMsg sysMsg) {
        String address = sysMsg.getAddress();
        // Only type 8 loads a photo, using the address as its source; for other types the head
        // image is left as it was.
        if (sysMsg.getType() == 8) {
            GlidePhotoLoader.getInstance(App.getAppContext()).loadPhoto(mContext, holder.sIvHead, address);
        }
    }

    private void bindTitle(ViewHolder holder, SysMsg sysMsg) {
        String name = sysMsg.getTitle();
        holder.sTvName.setText(name);
    }

    private void bindDate(ViewHolder holder, SysMsg sysMsg) {
        // The raw date from the record is turned into display text by TimeUtil.formatTime.
        holder.sTvDate.setText(TimeUtil.formatTime(sysMsg.getDate()));
    }

    private void bindBody(ViewHolder holder, SysMsg sysMsg) {
        holder.sTvContent.setText(sysMsg.getBody());
    }

    private void bindStatus(ViewHolder holder, SysMsg sysMsg) {
        // Only types 1, 4 and 8 change any view here; other types change nothing, so their status
        // views keep earlier state.
        switch (sysMsg.getType()) {
            case 1:
                holder.sTvAccept.setVisibility(View.GONE);
                holder.sTvIn.setVisibility(View.GONE);
                holder.sImNext.setVisibility(View.GONE);
                break;
            // For type 4 the vcard view is never touched; status 2, 3 and 255 show the result
            // text, and any other status shows only the accept button.
            case 4:
                switch (sysMsg.getStatus()) {
                    case 2:
                        holder.sTvAccept.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        holder.sImNext.setVisibility(View.VISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_2a2a2a));
                        // Group type 2 or 3 gets the in_gorup string, while every other group type
                        // gets is_agree.
                        if (sysMsg.getGroup_type() == 2 || sysMsg.getGroup_type() == 3) {
                            holder.sTvIn.setText(mContext.getString(R.string.in_gorup));
                        } else {
                            holder.sTvIn.setText(mContext.getString(R.string.is_agree));
                        }
                        break;
                    case 3:
                        holder.sTvAccept.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the arrow's space, so the result text
                        // stays at the same spot as in status 2.
                        holder.sImNext.setVisibility(View.INVISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_d5d5d5));
                        holder.sTvIn.setText(mContext.getString(R.string.is_ignore));
                        break;
                    case 255:
                        holder.sTvAccept.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        holder.sImNext.setVisibility(View.INVISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_d5d5d5));
                        holder.sTvIn.setText(mContext.getString(R.string.group_dismissed));
                        break;
                    default:
                        holder.sTvAccept.setVisibility(View.VISIBLE);
                        holder.sTvIn.setVisibility(View.GONE);
                        holder.sImNext.setVisibility(View.GONE);
                        break;
                }
                break;
            case 8:
                // Hiding the accept button up front means the status 3 and 255 cases need not hide
                // it again.
                holder.sTvAccept.setVisibility(View.GONE);
                switch (sysMsg.getStatus()) {
                    case 2:
                        holder.sTvAccept.setVisibility(View.GONE);
                        holder.sTvVcardInfo.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        holder.sImNext.setVisibility(View.VISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_2a2a2a));
                        holder.sTvIn.setText(mContext.getString(R.string.is_agree));
                        break;
                    case 3:
                        holder.sTvVcardInfo.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        holder.sImNext.setVisibility(View.INVISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_d5d5d5));
                        holder.sTvIn.setText(mContext.getString(R.string.is_ignore));
                        break;
                    case 255:
                        holder.sTvVcardInfo.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.VISIBLE);
                        holder.sImNext.setVisibility(View.INVISIBLE);
                        holder.sTvIn.setTextColor(ContextCompat.getColor(mContext,R.color.color_d5d5d5));
                        holder.sTvIn.setText(mContext.getString(R.string.is_invalid));
                        break;
                    // For example a type 8 item with status 0 ends up with the accept button shown
                    // and the vcard view, text and arrow all gone.
                    default:
                        holder.sTvAccept.setVisibility(View.VISIBLE);
                        holder.sTvVcardInfo.setVisibility(View.GONE);
                        holder.sTvIn.setVisibility(View.GONE);
                        holder.sImNext.setVisibility(View.GONE);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so a data change triggers no extra work in this adapter.
     */
    @Override
    public void onDataSetChanged() {

    }

    /**
     * Holds the row's views so each bind skips findViewById, and forwards clicks to the base
     * adapter's listener.
     */
    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView sTvAccept;
        ImageView sIvHead;
        TextView sTvName;
        TextView sTvContent;
        TextView sTvDate;
        TextView sTvIn;
        TextView sTvVcardInfo;
        ImageView sImNext;

        public ViewHolder(View itemView) {
            super(itemView);
            sTvAccept = itemView.findViewById(R.id.btn_accept);
            sIvHead = itemView.findViewById(R.id.svd_head);
            sTvName = itemView.findViewById(R.id.tv_conv_name);
            sTvContent = itemView.findViewById(R.id.tv_content);
            sTvDate = itemView.findViewById(R.id.tv_date);
            sTvIn = itemView.findViewById(R.id.tv_in);
            sTvVcardInfo = itemView.findViewById(R.id.vcard_info);
            sImNext = itemView.findViewById(R.id.img_next);
            // The row, the accept button and the vcard view share one click listener; onClick
            // receives the tapped view so the listener can tell them apart.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            sTvAccept.setOnClickListener(this);
            sTvVcardInfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener call is wrapped in enter and exit calls to NBSEventTraceEngine so the
            // click can be traced.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The position is read at click time, so it reflects where the holder is now and not
            // where it was first bound.
            mOnRecyclerViewItemClickListener.onItemClick(view, getAdapterPosition());
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's return value decides whether the long press counts as handled.
            return mOnRecyclerViewItemClickListener.onItemLongCLickListener(v, getAdapterPosition());
        }
    }
}
