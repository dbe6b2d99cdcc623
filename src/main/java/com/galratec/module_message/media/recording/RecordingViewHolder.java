/*
 * Base holder for the recording grid: it keeps the item view's Context for subclasses, and each
 * subclass fills its views from one Message in bindView.
 */
package com.galratec.module_message.media.recording;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.business.model.Message;

public abstract class RecordingViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public RecordingViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }


    public abstract void bindView(Message msg);
}
