/*
 * Feeds the recording grid from a list of Message rows. Each message type maps to an image, video
 * or date view type, which picks the layout and holder. Every bound row forwards its click and
 * long click to the listeners the activity sets. When attached to a RecyclerView with a
 * GridLayoutManager, it installs a span lookup that stretches date rows across the row. setData
 * and deleteItem replace or shrink the list and refresh the whole grid.
 */
package com.galratec.module_message.media.recording;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageRecordingAdapter extends RecyclerView.Adapter<RecordingViewHolder> {

    private static final int TYPE_DATE = -1;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;

    private List<Message> mList = new ArrayList<>();

    private ItemClickListener mItemClickListener;

    private ItemLongClickListener mItemLongClickListener;

    interface ItemClickListener {
        void onItemClicked(Message msg);
    }

    interface ItemLongClickListener {
        void onItemLongClicked(Message msg);
    }

    /**
     * The incoming elements are copied into the adapter's own list, so later changes to the
     * caller's list do not reach it.
     */
    public void setData(List<Message> data) {
        mList.clear();
        mList.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * List.remove matches by equals and drops only the first match; a message not in the list
     * leaves it unchanged.
     */
    public void deleteItem(Message msg) {
        mList.remove(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Message msg = mList.get(position);

        // Any type outside the six media codes, including the -1 date rows, becomes TYPE_DATE,
        // which also drives the full-width span.
        switch (msg.getType()) {
            case 49:
            case 50:
            case 54:
                type = TYPE_VIDEO;
                break;
            case 17:
            case 18:
            case 22:
                type = TYPE_IMAGE;
                break;
            default:
                type = TYPE_DATE;
                break;
        }

        return type;
    }


    @NonNull
    @Override
    public RecordingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecordingViewHolder holder;

        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_img, parent, false);
            holder = new ImageRecordingHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_video, parent, false);
            holder = new VideoRecordingHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_header, parent, false);
            holder = new DateHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordingViewHolder holder, int position) {
        Message msg =  mList.get(position);
        holder.bindView(msg);

        // The lambdas capture the message bound now and read the listener fields at click time, so
        // a listener set after binding is still used.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(msg);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClicked(msg);
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // date headers span the whole row
                    return getItemViewType(position) == -1? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    public void setOnItemClickListener(ItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnItemLongClickListener(ItemLongClickListener l) {
        mItemLongClickListener = l;
    }

}
