/*
 * Lists conversations for selection from a cursor whose rows are SMS or message conversations,
 * turning each row into a Conversation through SmsConvCache. Built items are held in the base
 * class's itemCache behind soft references, so repeated binds reuse them until the garbage
 * collector clears them. Clicks from ConvSelectViewHolder go to the optional multi-item listener.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.adapter.BaseCursorAdapter;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.galratec.module_message.ui.viewholders.ConvSelectViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.ixvono.business.model.Conversation;

import java.lang.ref.SoftReference;

public class ConvSelectCursorAdapter extends BaseCursorAdapter<Conversation> implements ConvSelectViewHolder.OnItemClickListener {
    private static final String TAG = "ConvSelectCursorAdapter";
    private AdapterDataUtil.OnMultItemClickListener mOnItemClickListener;

    /**
     * With no listener, clicks on rows have no effect.
     */
    public ConvSelectCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    public ConvSelectCursorAdapter(Context context, Cursor cursor, AdapterDataUtil.OnMultItemClickListener onItemClickListener) {
        super(context, cursor);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Conversation getItemFromCursor(Cursor cursor) {
        return getConversationFromCursor(cursor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ConvSelectViewHolder.create(mContext, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ConvSelectViewHolder) holder).setInfo(getItem(position));
        ((ConvSelectViewHolder) holder).bind();
    }

    protected Conversation getConversationFromCursor(@NonNull Cursor cursor) {
        int boxType = cursor.getInt(cursor.getColumnIndex("box_type"));
        long convId = cursor.getLong(cursor.getColumnIndex("_id"));
        Conversation conv;
        // 1024: SMS conversation
        if (boxType == 1024) {
            // The sms and msg key prefixes keep the same _id from the two sources in separate
            // entries. A live cached object is returned without reading the row again.
            SoftReference<Conversation> reference = itemCache.get("sms" + convId);
            if(reference != null){
                conv = reference.get();
                if(conv != null){
                    return conv;
                }
            }
            // A missing or cleared reference rebuilds the item from the row and replaces the cache
            // entry.
            conv = SmsConvCache.fromSms(mContext, cursor);
            itemCache.put("sms" + convId, new SoftReference<>(conv));
        } else {
            SoftReference<Conversation> reference = itemCache.get("msg" + convId);
            if(reference != null){
                conv = reference.get();
                if(conv != null){
                    return conv;
                }
            }
            conv = SmsConvCache.fromMsg(mContext, cursor);
            itemCache.put("msg" + convId, new SoftReference<>(conv));
        }
        return conv;
    }

    @Override
    public void onClick(Conversation data) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(ConvSelectCursorAdapter.this, data);
        }
    }
}
