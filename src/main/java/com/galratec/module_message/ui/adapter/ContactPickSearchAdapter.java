/*
 * Backs a RecyclerView of contact search results for picking a recipient, with an optional first
 * row that offers to send to the typed number itself. Whether that header row exists depends only
 * on mKeyWordNumeric, which getItemCount and getItem both read through getExtraViewNum to shift
 * adapter positions onto mDataList indexes. Each bind copies the adapter's keyword and number into
 * the view holder, which highlights matches with KeywordUtil and groups consecutive numbers of one
 * contact. Clicks on either row type go to both optional listeners: the header row passes the
 * typed number and contact rows pass their SingContactData.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.AdapterDataUtil;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

public class ContactPickSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactPickAdapter";
    /**
     * View types returned by getItemViewType: the header type is chosen only for position 0 while
     * a header is present, and every other position is a contact row.
     */
    public static final int TYPE_VIEW_SEARCH_HEAD = 0;
    public static final int TYPE_VIEW_ITEM = 11;

    protected Context mContext;

    /**
     * Contacts in display order, never null after construction or refresh; rows of one contact
     * must be adjacent for the head-and-name grouping in ContactViewHolder.bind to apply.
     */
    private ArrayList<Contact.SingContactData> mDataList;
    private String mKeyWord;
    /**
     * Number highlighted in every row and shown in the header row; after refreshSearchData a
     * non-empty value means the header is present.
     */
    private String mKeyNum;
    /**
     * Drives getExtraViewNum, so changing it without notifyDataSetChanged leaves the item count
     * and positions out of step with the RecyclerView.
     */
    private boolean mKeyWordNumeric;
    private AdapterDataUtil.OnMultItemClickListener mOnMultItemClickListener;
    private OnContactPickSearchItemClickListener mOnContactPickSearchItemClickListener;

    public interface OnContactPickSearchItemClickListener {
        void OnContactPickSearchItem(String num);
        void onContactSearchItemClick(Contact.SingContactData singleContactData);
    }

    /**
     * Builds an empty adapter with no keyword, no header and no multi-item listener; data arrives
     * later through refreshSearchData.
     */
    public ContactPickSearchAdapter(@NonNull Context context){
        mContext = context;
        mDataList = new ArrayList<>();
        // Stable ids are supplied by getItemId below.
        setHasStableIds(true);
    }

    public ContactPickSearchAdapter(
            @NonNull Context context,
            @Nullable ArrayList<Contact.SingContactData> dataList,
            @NonNull String keyWord,
            boolean needShowStranger, AdapterDataUtil.OnMultItemClickListener onMultItemClickListener) {
        mContext = context;
        mDataList = dataList != null ? dataList : new ArrayList<>();
        mOnMultItemClickListener = onMultItemClickListener;
        mKeyWord = keyWord;
        // The header row is enabled only when strangers may be shown and NumberUtils.isNumeric
        // accepts the keyword; otherwise mKeyNum stays null and contact rows get no number
        // highlight.
        if (needShowStranger && NumberUtils.isNumeric(keyWord)) {
            mKeyNum = keyWord;
            mKeyWordNumeric = true;
        }
        setHasStableIds(true);
    }

    /**
     * Replaces the list and the number key but keeps mKeyWord. Any non-empty keyNum turns the
     * header on, numeric or not, and null or empty turns it off. notifyDataSetChanged is needed
     * because the item count shifts with the header.
     */
    @MainThread
    public void refreshSearchData(@Nullable ArrayList<Contact.SingContactData> dataList, @Nullable String keyNum){
        mDataList = dataList != null ? dataList : new ArrayList<>();
        mKeyNum = keyNum;
        if (!TextUtils.isEmpty(mKeyNum)) {
            mKeyWordNumeric = true;
        } else {
            mKeyWordNumeric = false;
        }
        notifyDataSetChanged();
    }

    public void setOnContactPickSearchItemClickListener(OnContactPickSearchItemClickListener onContactPickSearchItemClickListener){
        mOnContactPickSearchItemClickListener = onContactPickSearchItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header rows and contact rows inflate different layouts and holder classes; the casts in
        // onBindViewHolder rely on this pairing.
        if (viewType == TYPE_VIEW_SEARCH_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick_search, parent, false);
            holder = new ContactSearchViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick, parent, false);
            holder = new ContactViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_VIEW_SEARCH_HEAD) {
            ((ContactSearchViewHolder)holder).setKeyNum(mKeyNum);
            ((ContactSearchViewHolder)holder).bind();
        } else if (itemViewType == TYPE_VIEW_ITEM) {
            Contact.SingContactData singContactData = getItem(position);
            // Passing the previous row lets the holder hide repeated heads. For the first contact
            // row this index falls on the header or before the list, so getItem logs and returns
            // null and the head is shown.
            Contact.SingContactData foreData = getItem(position - 1);

            ((ContactViewHolder)holder).setContact(singContactData, foreData);
            ((ContactViewHolder)holder).setKeyWord(mKeyWord);
            ((ContactViewHolder)holder).setKeyNum(mKeyNum);
            ((ContactViewHolder)holder).bind();
        }
    }

    /**
     * Maps an adapter position to a list index by subtracting the header count; with a header,
     * position 3 reads mDataList.get(2). Out-of-range positions log an error and return null
     * instead of throwing.
     */
    public Contact.SingContactData getItem(int position) {
        int realPosition = position - getExtraViewNum();
        Contact.SingContactData shareDataType = null;
        if(realPosition <= mDataList.size() - 1 && realPosition >= 0) {
            shareDataType = mDataList.get(realPosition);
        }else{
            LogF.e(TAG, "getItem error when trying to get an item from position : " + position + " real position : " + realPosition);
        }
        return shareDataType;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && getExtraViewNum() > 0) {
            return TYPE_VIEW_SEARCH_HEAD;
        } else {
            return TYPE_VIEW_ITEM;
        }
    }

    @Override
    public long getItemId(int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_VIEW_SEARCH_HEAD) {
            // The header always has id 0; a contact row's id is the hashCode of its
            // SingContactData.
            return 0;
        } else {
            Contact.SingContactData contact = getItem(position);
            return contact.hashCode();
        }
    }

    @Override
    public int getItemCount() {
        // With 5 contacts and the header on, this returns 6, and row 0 is the header.
        return mDataList.size() + getExtraViewNum();
    }

    // A numeric keyword adds one "send to number" header row
    public int getExtraViewNum() {
        return (mKeyWordNumeric ? 1 : 0);
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    /**
     * Header row that offers the typed number. As an inner class it reads the adapter's listener
     * fields at click time, so listeners set after binding still fire.
     */
    @NBSInstrumented
    class ContactSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView sIvHead;
        TextView sTvNum;
        String sKeyNum;

        public ContactSearchViewHolder(View itemView) {
            super(itemView);
            sIvHead = ViewUtil.findById(itemView, R.id.iv_head);
            sTvNum = ViewUtil.findById(itemView, R.id.tv_num);
            itemView.setOnClickListener(this);
        }

        public void setKeyNum(String keyNum) {
            sKeyNum = keyNum;
        }

        public void bind() {
            // The label is built before the empty check, so an empty number still gets the prefix
            // text. A non-empty number is highlighted inside the formatted label in the same
            // colour as contact rows.
            String str = "发送到 " + NumberUtils.formatToShow(sKeyNum);
            if (TextUtils.isEmpty(sKeyNum)) {
                sTvNum.setText(str);
            } else {
                SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF0D6CF9), str, sKeyNum);
                sTvNum.setText(spannableString);
            }
            ContactHeadLoader.fetchDefaultContactPhoto(mContext, sIvHead);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // A holder being removed or not yet laid out has no position, so the click is dropped;
            // the trace exit call also runs on this path, keeping enter and exit paired.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (mOnContactPickSearchItemClickListener != null) {
                // Both listeners receive the number in formatToUse form. The multi-item listener
                // gets it wrapped in a new SingContactData that carries only that number.
                mOnContactPickSearchItemClickListener.OnContactPickSearchItem(NumberUtils.formatToUse(sKeyNum));
            }
            if (mOnMultItemClickListener != null) {
                Contact.SingContactData convSearch = new Contact.SingContactData();
                convSearch.setNum(NumberUtils.formatToUse(sKeyNum));
                mOnMultItemClickListener.onItemClick(ContactPickSearchAdapter.this,convSearch);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView sIvHead;
        TextView sTvName;
        TextView sTvNum;

        Contact.SingContactData sContact;
        Contact.SingContactData sForeContact;
        String sKeyWord;
        String sKeyNum;

        public ContactViewHolder(View itemView) {
            super(itemView);
            sIvHead = ViewUtil.findById(itemView, R.id.iv_head);
            sTvName = ViewUtil.findById(itemView, R.id.tv_name);
            sTvNum = ViewUtil.findById(itemView, R.id.tv_num);
            itemView.setOnClickListener(this);
        }

        public void setContact(Contact.SingContactData singContactData, Contact.SingContactData foreContactData) {
            this.sContact = singContactData;
            this.sForeContact = foreContactData;
        }

        public void setKeyWord(String keyWord) {
            this.sKeyWord = keyWord;
        }

        public void setKeyNum(String keyNum) {
            this.sKeyNum = keyNum;
        }

        /**
         * Highlights sKeyNum in the number and sKeyWord in the name. It reads only the holder's
         * fields, so setContact, setKeyWord and setKeyNum must run before it.
         */
        public void bind(){
            String numStr = NumberUtils.formatToShow(sContact.getNum());
            if (TextUtils.isEmpty(sKeyNum)) {
                sTvNum.setText(numStr);
            } else {
                SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF0D6CF9), numStr, sKeyNum);
                sTvNum.setText(spannableString);
            }

            // Further numbers of the same contact hide the head and name
            if (sForeContact != null && sContact.getContactId() == sForeContact.getContactId()) {
                // INVISIBLE still reserves the head's space, whereas GONE drops the name from
                // layout.
                sIvHead.setVisibility(View.INVISIBLE);
                sTvName.setVisibility(View.GONE);
            } else {
                sIvHead.setVisibility(View.VISIBLE);
                sTvName.setVisibility(View.VISIBLE);
                String nameStr = sContact.getDisplayName();
                if (TextUtils.isEmpty(sKeyWord)) {
                    sTvName.setText(nameStr);
                } else {
                    SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF0D6CF9), nameStr, sKeyWord);
                    sTvName.setText(spannableString);
                }
                // The photo is loaded only on the first row of each contact group; later rows of
                // the same contact skip the load.
                ContactHeadLoader.fetchContactPhotoLocalUri(mContext, sContact.getPhotoThumbUri(), sContact.getDisplayName(), sContact.getNum(), sIvHead);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Both listeners get the bound contact, and a null listener is skipped.
            if (mOnContactPickSearchItemClickListener != null) {
                mOnContactPickSearchItemClickListener.onContactSearchItemClick(sContact);
            }
            if (mOnMultItemClickListener != null) {
                mOnMultItemClickListener.onItemClick(ContactPickSearchAdapter.this,sContact);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
