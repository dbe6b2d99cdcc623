/*
 * Turns a cursor of SMS threads into RecyclerView rows, with up to two fixed entry rows ahead of
 * the conversation rows: a search entry, then a notification-SMS entry. The two flags decide both
 * how many extra rows there are (getExtraViewNum) and which position gets which view type
 * (getItemViewType), so the flags must be changed through their setters to keep positions
 * consistent. Conversation rows build their Conversation through getItemFromCursor, which memoises
 * it in the inherited itemCache under a soft reference keyed by thread id. Every row reports taps
 * to one OnConvItemClickListener; while it is null, taps do nothing and long-presses are not
 * consumed.
 */
package com.galratec.module_message.ui.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.adapter.BaseCursorAdapter;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.model.Conversation;

import java.lang.ref.SoftReference;

/**
 * A list of SMS conversations (the system SMS threads, e.g. the merged notification SMS), with an
 * optional search row and an optional "notification SMS" entry on top.
 */
public class SmsConvListAdapter extends BaseCursorAdapter<Conversation> {

    /**
     * Search and notify rows share EntryHolder and the tip layout; only TYPE_CONV gets ConvHolder
     * and its own sized recycle pool.
     */
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_NOTIFY = 2;
    private static final int TYPE_CONV = 3;

    private final Activity mActivity;
    private final RecyclerView mRecyclerView;
    private final DragBubbleView mDragBubbleView;
    /**
     * Both default to true, so a new adapter shows both entry rows until a setter turns one off.
     */
    private boolean mHasNotifySmsView = true;
    private boolean mHasSearchView = true;
    private OnConvItemClickListener mOnConvItemClickListener;

    public interface OnConvItemClickListener {
        void onItemClick(Conversation conv);

        void onNotifyItemClick();

        boolean onItemLongCLickListener(Conversation conv);

        boolean onNotifyItemLongCLickListener();

        void onSearchItemClick();
    }

    public SmsConvListAdapter(Activity activity, RecyclerView recyclerView, DragBubbleView dragBubbleView) {
        super(activity);
        mActivity = activity;
        mRecyclerView = recyclerView;
        mDragBubbleView = dragBubbleView;
    }

    /** Keeps this many conversation rows ready to reuse while scrolling. */
    public void initViewHolderCache(int count) {
        // Only the conversation type's pool is sized; the entry rows, at most two, keep the
        // default pool size.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_CONV, count);
    }

    public void setHasNotifySmsView(boolean hasNotifySmsView) {
        mHasNotifySmsView = hasNotifySmsView;
        // A full refresh is needed because adding or removing an entry row shifts the position of
        // every conversation row below it.
        notifyDataSetChanged();
    }

    public void setHasSearchView(boolean hasSearchView) {
        mHasSearchView = hasSearchView;
        notifyDataSetChanged();
    }

    public void setOnConvItemClickListener(OnConvItemClickListener listener) {
        mOnConvItemClickListener = listener;
    }

    @Override
    public int getExtraViewNum() {
        // Both rows on gives 2, one on gives 1, none gives 0.
        return (mHasSearchView ? 1 : 0) + (mHasNotifySmsView ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The search row, when present, is always position 0.
        if (mHasSearchView && position == 0) {
            return TYPE_SEARCH;
        }
        // The notify row follows the search row: position 1 with search shown, position 0 without
        // it. Example: search off, notify on, position 0 gives TYPE_NOTIFY and position 1 gives
        // TYPE_CONV.
        if (mHasNotifySmsView && position == (mHasSearchView ? 1 : 0)) {
            return TYPE_NOTIFY;
        }
        return TYPE_CONV;
    }

    @Override
    public Conversation getItemFromCursor(Cursor cursor) {
        // The thread id forms the cache key, e.g. thread 42 becomes "sms42".
        long threadId = cursor.getLong(cursor.getColumnIndex("_id"));
        String key = "sms" + threadId;
        SoftReference<Conversation> reference = itemCache.get(key);
        // A soft reference may have been cleared by the garbage collector, so a miss or a cleared
        // entry both rebuild the conversation from the current cursor row and cache it again.
        Conversation conv = reference == null ? null : reference.get();
        if (conv == null) {
            conv = SmsConvCache.fromSms(mContext, cursor);
            itemCache.put(key, new SoftReference<>(conv));
        }
        return conv;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Any type other than TYPE_CONV gets the tip layout and EntryHolder.
        if (viewType == TYPE_CONV) {
            return new ConvHolder(inflater.inflate(R.layout.item_conv_list, parent, false));
        }
        return new EntryHolder(inflater.inflate(R.layout.item_conv_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, and the casts below depend on
        // onCreateViewHolder pairing TYPE_CONV with ConvHolder and every other type with
        // EntryHolder.
        int type = getItemViewType(position);
        if (type == TYPE_CONV) {
            ((ConvHolder) holder).bind(getItem(position));
        } else {
            ((EntryHolder) holder).bind(type);
        }
    }

    class EntryHolder extends RecyclerView.ViewHolder {
        private final TextView mTvEntry;

        EntryHolder(View itemView) {
            super(itemView);
            mTvEntry = itemView.findViewById(R.id.tv_conv_tip);
        }

        void bind(final int type) {
            mTvEntry.setText(type == TYPE_SEARCH ? R.string.sms_home_search : R.string.notify_sms_title);
            // The listener field is read when the tap happens, so setting a listener after binding
            // still takes effect.
            itemView.setOnClickListener(v -> {
                if (mOnConvItemClickListener == null) {
                    return;
                }
                if (type == TYPE_SEARCH) {
                    mOnConvItemClickListener.onSearchItemClick();
                } else {
                    mOnConvItemClickListener.onNotifyItemClick();
                }
            });
            // Only the notify row can consume a long-press; the search row always returns false.
            itemView.setOnLongClickListener(v -> type == TYPE_NOTIFY && mOnConvItemClickListener != null
                    && mOnConvItemClickListener.onNotifyItemLongCLickListener());
        }
    }

    class ConvHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvContent;
        private final TextView mTvDate;
        private final TextView mTvUnread;

        ConvHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_conv_name);
            mTvContent = itemView.findViewById(R.id.tv_conv_content);
            mTvDate = itemView.findViewById(R.id.tv_conv_date);
            mTvUnread = itemView.findViewById(R.id.tv_conv_unread);
        }

        void bind(final Conversation conv) {
            // An empty person name falls back to the raw address.
            mTvName.setText(TextUtils.isEmpty(conv.getPerson()) ? conv.getAddress() : conv.getPerson());
            mTvContent.setText(MessageActivityHelper.getShowContent(mActivity, conv));
            // A date of 0 or less shows no time at all.
            mTvDate.setText(conv.getDate() > 0 ? DateUtils.getRelativeTimeSpanString(conv.getDate()) : "");
            int unread = conv.getUnReadCount();
            mTvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, e.g. 150 shows "99+"; a count of 0 hides the badge
            // through the line above.
            mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            itemView.setOnClickListener(v -> {
                if (mOnConvItemClickListener != null) {
                    mOnConvItemClickListener.onItemClick(conv);
                }
            });
            itemView.setOnLongClickListener(v -> mOnConvItemClickListener != null
                    && mOnConvItemClickListener.onItemLongCLickListener(conv));
        }
    }
}
