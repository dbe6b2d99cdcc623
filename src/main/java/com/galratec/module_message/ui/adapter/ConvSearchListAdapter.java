/*
 * Turns each row of a conversation-search cursor into a ConvSearch and binds it to a
 * ConvSearchViewHolder that highlights the search keyword. getConvSearchFromCursor resolves a
 * display name by box type, then folds in the matching SmsConvSearchItem from sMap, keyed by
 * address, so one result can combine counts from two sources. Clicks from the holder come back to
 * this adapter and go to both optional listeners.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.adapter.BaseCursorAdapter;
import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.galratec.module_message.ui.viewholders.ConvSearchViewHolder;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.ixvono.business.model.ConvSearch;

import java.util.HashMap;

public class ConvSearchListAdapter extends BaseCursorAdapter<ConvSearch> implements ConvSearchViewHolder.OnItemClickListener {
    private OnConvSearchClickListener mOnConvSearchClickListener;
    /**
     * Extra per-address results that are merged into cursor rows. Keys must use the same address
     * form as the rows, which for SMS rows is the formatToUse form.
     */
    HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> sMap;
    String mKeyWord;
    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;

    public interface OnConvSearchClickListener{
        void onConvSearchClick(ConvSearch convSearch);
    }

    public ConvSearchListAdapter(Context context, Cursor datas, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> map, String keyWord, AdapterDataUtil.OnMultItemClickListener onMultItemClickListener) {
        super(context, datas);
        sMap = map;
        mKeyWord = keyWord;
        mOnMultItemClickListener = onMultItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ConvSearchViewHolder.create(mContext, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ConvSearchViewHolder)holder).setInfo(getItem(position));
        ((ConvSearchViewHolder)holder).setKeyWord(mKeyWord);
        ((ConvSearchViewHolder)holder).bind();
    }

    @Override
    public ConvSearch getItemFromCursor(Cursor cursor) {
        return getConvSearchFromCursor(cursor);
    }

    protected ConvSearch getConvSearchFromCursor(@NonNull Cursor cursor) {
        String addr     = cursor.getString(cursor.getColumnIndex("address"));
        String person   = cursor.getString(cursor.getColumnIndex("person"));
        long date       = cursor.getLong(cursor.getColumnIndex("date"));
        String body     = cursor.getString(cursor.getColumnIndex("body"));
        int box_type    = cursor.getInt(cursor.getColumnIndex("box_type"));
        int count       = cursor.getInt(cursor.getColumnIndex("count"));
        long thread_id  = cursor.getLong(cursor.getColumnIndex("thread_id"));
        String icon_url = "";
        String sms_num  = "";
        String chatbot_name = "";
        // 8388608: chatbot conversation
        if(box_type == 8388608){
            sms_num = cursor.getString(cursor.getColumnIndex("sms_num"));
            icon_url= cursor.getString(cursor.getColumnIndex("icon_url"));
            chatbot_name= cursor.getString(cursor.getColumnIndex("chatbot_name"));
        }

        // 1024: SMS conversation
        if (box_type == 1024){
            // Normalising the SMS address lets the ContactCache and sMap lookups below match on
            // one form.
            addr = NumberUtils.formatToUse(addr);
        }
        if(box_type == 8388608){
            person = chatbot_name;
        }

        Contact.SingContactData contact = null;
        // For SMS rows and box type 1, the name comes from the cached contact, or else from the
        // formatted number. Other types keep the cursor's person column, or the chatbot name set
        // above.
        if(box_type == 1024 || box_type == 1){
            contact = ContactCache.getContactByNum(addr);
            if (null != contact){
                person = contact.getDisplayName();
            }else{
                person = NumberUtils.formatToShow(addr);
            }
        }

        ConvSearch cs = new ConvSearch(14, addr, body, box_type, count, date, 1, person);
        cs.setThread_id(thread_id);
        cs.setContact(contact);
        cs.setIcoUrl(icon_url);
        // Merging keeps the later date, adds the counts and takes the thread id from the map
        // entry. A cursor count of 3 at date 100 plus a map entry with count 2 at date 150 gives
        // count 5 at date 150.
        ConvSearchSortCursor.SmsConvSearchItem smsItem = sMap.get(addr);
        if(smsItem != null){
            if(cs.date < smsItem.date){
                cs.date = smsItem.date;
            }
            cs.count += smsItem.count;
            cs.setThread_id(smsItem.threadId);
        }
        return cs;
    }

    @Override
    public void onClick(ConvSearch data) {
        if (null != mOnConvSearchClickListener){
            mOnConvSearchClickListener.onConvSearchClick(data);
        }
        if (mOnMultItemClickListener != null) {
            mOnMultItemClickListener.onItemClick(this,data);
        }
    }

    /**
     * Counts the cursor rows, so mCursor must be set before this is called.
     */
    public int getDataSize() {
        return mCursor.getCount();
    }

    public String getKeyWord() {
        return mKeyWord;
    }
}
