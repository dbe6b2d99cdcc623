/*
 * Shows a conversation list whose first rows are tips and whose remaining rows come from the
 * cursor. tips() builds the ordered list of visible tip ids from the flags; its size is the extra
 * view count, so positions below it are tip rows and the rest are conversation rows built by
 * getItemFromCursor. Every tip setter changes one flag and calls notifyDataSetChanged so the tip
 * rows are counted again. Conversations are kept in the base class's item cache behind soft
 * references and rebuilt only when missing or collected. Clicks and long clicks go to the listener
 * set by setOnConvItemClickListener, read at tap time.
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
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.view.MyRecyclerView;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.model.Conversation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * The conversation list of the SMS home: tip rows on top (network error, sign-in state, SIM,
 * battery optimisation) and the entry of the merged notification SMS, then one row per conversation
 * of the merged SMS-thread/message cursor (box_type 1024 rows are SMS threads).
 */
public class ConversationListAdapter extends BaseCursorAdapter<Conversation> {

    /**
     * View types: tip rows and conversation rows use different layouts and holders.
     */
    private static final int TYPE_TIP = 1;
    private static final int TYPE_CONV = 2;

    /**
     * Tip ids, also the values tips() returns and TipHolder.bind switches on.
     */
    private static final int TIP_NET = 0;
    private static final int TIP_LOGIN = 1;
    private static final int TIP_SIM = 2;
    private static final int TIP_BATTERY = 3;
    private static final int TIP_NOTIFY_SMS = 4;

    private final Activity mActivity;
    private final MyRecyclerView mRecyclerView;
    private final DragBubbleView mDragBubbleView;
    private final ConvCache.CacheType mCacheType;

    private OnConvItemClickListener mOnConvItemClickListener;
    private OnContentViewEmptyListener mOnContentViewEmptyListener;
    private boolean mIsRcsOpen;

    private boolean mHasNetError;
    private boolean mHasLoginTip;
    private String mLoginTip;
    private boolean mHasSimTip;
    private boolean mHasBatteryTip;

    public ConversationListAdapter(Activity activity, Cursor cursor, MyRecyclerView recyclerView,
                                   DragBubbleView dragBubbleView, ConvCache.CacheType cacheType) {
        super(activity, cursor);
        mActivity = activity;
        mRecyclerView = recyclerView;
        mDragBubbleView = dragBubbleView;
        mCacheType = cacheType;
    }

    public interface OnConvItemClickListener {
        void onItemClick(Conversation conv);

        void onNotifyItemClick();

        boolean onNotifyItemLongClickListener();

        void onPcOnlineClick();

        void onMmsHintClick();

        boolean onMmsHintLongClickListener();

        void onBatteryOptimizationClick();

        boolean onItemLongCLickListener(Conversation conv);
    }

    public interface OnContentViewEmptyListener {
        void onContentViewEmpty(boolean isEmpty);
    }

    public void setOnConvItemClickListener(OnConvItemClickListener listener) {
        mOnConvItemClickListener = listener;
    }

    public void setOnContentViewEmptyListener(OnContentViewEmptyListener listener) {
        mOnContentViewEmptyListener = listener;
    }

    public void setIsRcsOpen(boolean isRcsOpen) {
        mIsRcsOpen = isRcsOpen;
    }

    public void setNetHasErrorView(boolean show) {
        mHasNetError = show;
        notifyDataSetChanged();
    }

    /** @param clickable kept for the callers' form; the tip row only tells. */
    public void setLoginTipView(boolean show, String tip, boolean clickable) {
        mHasLoginTip = show;
        mLoginTip = tip;
        notifyDataSetChanged();
    }

    public void setSimTipView(boolean show) {
        mHasSimTip = show;
        notifyDataSetChanged();
    }

    public void setHasBatteryOptimizationView(boolean show) {
        mHasBatteryTip = show;
        notifyDataSetChanged();
    }

    /**
     * Order is fixed: network, login, SIM, battery, and the notification SMS entry always last, so
     * there is always at least one tip row. With network error and battery on the list is [0, 3,
     * 4]: three tip rows, conversations starting at position 3.
     */
    private ArrayList<Integer> tips() {
        ArrayList<Integer> tips = new ArrayList<>();
        if (mHasNetError) tips.add(TIP_NET);
        if (mHasLoginTip) tips.add(TIP_LOGIN);
        if (mHasSimTip) tips.add(TIP_SIM);
        if (mHasBatteryTip) tips.add(TIP_BATTERY);
        tips.add(TIP_NOTIFY_SMS);
        return tips;
    }

    @Override
    public int getExtraViewNum() {
        // Rebuilt on every call, so the count always follows the current flags.
        return tips().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position inside the tip count is a tip row, the rest are conversations.
        return position < getExtraViewNum() ? TYPE_TIP : TYPE_CONV;
    }

    @Override
    protected void onContentViewEmpty(boolean isItemEmpty) {
        if (mOnContentViewEmptyListener != null) {
            mOnContentViewEmptyListener.onContentViewEmpty(isItemEmpty);
        }
    }

    @Override
    public Conversation getItemFromCursor(Cursor cursor) {
        int boxType = cursor.getInt(cursor.getColumnIndex("box_type"));
        long convId = cursor.getLong(cursor.getColumnIndex("_id"));
        // Prefixes keep an SMS thread and a message conversation with the same id apart, e.g.
        // "sms5" and "msg5".
        String key = (boxType == 1024 ? "sms" : "msg") + convId;
        SoftReference<Conversation> reference = itemCache.get(key);
        // The soft reference may have been cleared under memory pressure; then the conversation is
        // rebuilt from the cursor and cached again.
        Conversation conv = reference == null ? null : reference.get();
        if (conv == null) {
            // box_type 1024 rows are built as SMS threads, every other value as message
            // conversations.
            conv = boxType == 1024 ? SmsConvCache.fromSms(mContext, cursor) : SmsConvCache.fromMsg(mContext, cursor);
            itemCache.put(key, new SoftReference<>(conv));
        }
        return conv;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_TIP) {
            return new TipHolder(inflater.inflate(R.layout.item_conv_tip, parent, false));
        }
        return new ConvHolder(inflater.inflate(R.layout.item_conv_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tip holders only sit at positions below the tip count, so position indexes tips()
        // directly.
        if (holder instanceof TipHolder) {
            ((TipHolder) holder).bind(tips().get(position));
        } else {
            ((ConvHolder) holder).bind(getItem(position));
        }
    }

    class TipHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTip;

        TipHolder(View itemView) {
            super(itemView);
            mTvTip = (TextView) itemView.findViewById(R.id.tv_conv_tip);
        }

        void bind(final int tip) {
            switch (tip) {
                case TIP_NET:
                    mTvTip.setText(R.string.sms_conv_tip_net_error);
                    break;
                case TIP_LOGIN:
                    // A tip text passed to setLoginTipView wins; an empty or null one falls back
                    // to the default string.
                    mTvTip.setText(TextUtils.isEmpty(mLoginTip) ? mActivity.getString(R.string.sms_conv_tip_login) : mLoginTip);
                    break;
                case TIP_SIM:
                    mTvTip.setText(R.string.sms_conv_tip_sim);
                    break;
                case TIP_NOTIFY_SMS:
                    // The unread count is appended only when positive: 3 gives "title (3)", 0
                    // gives the title alone.
                    int unread = SmsConvCache.getInstance().getNotifyMergeUnreadCount();
                    mTvTip.setText(mActivity.getString(R.string.notify_sms_title) + (unread > 0 ? " (" + unread + ")" : ""));
                    break;
                // Reached by TIP_BATTERY, the only id not handled above.
                default:
                    mTvTip.setText(R.string.sms_conv_tip_battery);
                    break;
            }
            // Only the battery and notification SMS tips react to taps; the others get a null
            // listener, which also removes one left on a recycled holder.
            itemView.setOnClickListener(tip != TIP_BATTERY && tip != TIP_NOTIFY_SMS ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConvItemClickListener == null) {
                        return;
                    }
                    if (tip == TIP_NOTIFY_SMS) {
                        mOnConvItemClickListener.onNotifyItemClick();
                    } else {
                        mOnConvItemClickListener.onBatteryOptimizationClick();
                    }
                }
            });
            // Returns true only when the notification SMS tip's listener consumes the long press;
            // otherwise the press is not consumed.
            itemView.setOnLongClickListener(v -> tip == TIP_NOTIFY_SMS && mOnConvItemClickListener != null
                    && mOnConvItemClickListener.onNotifyItemLongClickListener());
        }
    }

    class ConvHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvContent;
        private final TextView mTvDate;
        private final TextView mTvUnread;

        ConvHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_conv_name);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_conv_content);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_conv_date);
            mTvUnread = (TextView) itemView.findViewById(R.id.tv_conv_unread);
        }

        void bind(final Conversation conv) {
            // The contact name when known, otherwise the raw address.
            mTvName.setText(TextUtils.isEmpty(conv.getPerson()) ? conv.getAddress() : conv.getPerson());
            mTvContent.setText(MessageActivityHelper.getShowContent(mActivity, conv));
            // A date of zero or less shows nothing instead of a relative time.
            mTvDate.setText(conv.getDate() > 0 ? DateUtils.getRelativeTimeSpanString(conv.getDate()) : "");
            int unread = conv.getUnReadCount();
            mTvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped: 150 shows "99+".
            mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConvItemClickListener != null) {
                        mOnConvItemClickListener.onItemClick(conv);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnConvItemClickListener != null && mOnConvItemClickListener.onItemLongCLickListener(conv);
                }
            });
        }
    }
}
