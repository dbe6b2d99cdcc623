/*
 * Renders a single tappable label row in a contact-picking list and hands its ContactClickBean to
 * a listener on tap. create inflates the row and wires the listener, setData stores the bean, and
 * bind copies the bean's name into the label.
 */
package com.galratec.module_message.ui.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.ContactClickBean;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

@NBSInstrumented
public class CommonClickViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public static final String TAG = "CommonClickViewHolder";
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(ContactClickBean bean);
    }

    public TextView mTvLabel;
    /**
     * Shared by bind and onClick, so it must be set through setData before either of them runs.
     */
    private ContactClickBean mData;

    public OnItemClickListener mOnItemClickListener;


    public static CommonClickViewHolder create(Context context, ViewGroup parent,
                                               OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_pick_group, parent,
                false);
        CommonClickViewHolder holder = new CommonClickViewHolder(context, view);
        holder.mOnItemClickListener = listener;
        return holder;
    }

    public CommonClickViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvLabel = ViewUtil.findById(itemView, R.id.tv_label);
        itemView.setOnClickListener(this);
    }

    public CommonClickViewHolder(Context context, @NonNull View itemView) {
        this(itemView);
        mContext = context;
    }


    public void setData(ContactClickBean data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // -1 is RecyclerView's no-position value, returned when the holder is not bound to a
        // current adapter position, for example while its item is being removed. Such taps are
        // logged and dropped. The exit trace call is repeated here so the enter/exit pair still
        // closes on this early return.
        if (getAdapterPosition() == -1) {
            LogF.e(TAG, "onClick getAdapterPosition() == -1");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        mOnItemClickListener.onClick(mData);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void bind() {
        // Only a bean whose type is 107 writes its name to the label. For any other type, the
        // label keeps whatever text it already had.
        if (mData.getType() == 107) {
            mTvLabel.setText(mData.getName());
        }
    }
}
