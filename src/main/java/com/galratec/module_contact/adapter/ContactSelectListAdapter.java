/*
 * Backs a contact selection ListView that mixes ordinary contacts with special rows: a group chat
 * entry or an "at all" entry at position 0, section hint rows, search result headers with an
 * optional "show more" link, and PC entries. The row kind comes from each contact's contact type,
 * in some cases from its low byte only. getView reuses a recycled view only when its tag holds the
 * same contact type, then bindView fills it in. Ordinary rows are bound by the list item view
 * itself, given the previous contact, the select mode, the leader mask and a selectability check.
 * Clicks on special rows go to an OtherItemClickListener, and PC rows highlight the keyword read
 * from the attached list view.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.bean.GroupLeaderMaskBean;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.views.ContactSelectListItem;
import com.galratec.module_contact.views.ContactSelectListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.SimpleContact;

public class ContactSelectListAdapter extends BaseAdapter
{
    private final String TAG = "ContactSelectListAdapter";

    /**
     * Must be set through setmContactList before the view types are queried, since getItemViewType
     * reads it without a null check.
     */
    private ContactList mContactList;

    private boolean mIsMultiMode;

    private LayoutInflater mInflater;

    private Context mContext;

    private GroupLeaderMaskBean leaderMaskBean;

    /**
     * Passed unchanged to each list item; -1 until setSourceType is called.
     */
    private int mSourceType = -1;

    private ContactSelectListView mContactListView;
    private ICanSelectCheck iCanSelectCheck;

    private boolean isEpGroup = false;

    /**
     * Only read for section hint rows: outside search their drawable is removed and their text is
     * drawn black.
     */
    boolean isSearch = false;

    public ContactSelectListAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mContactList == null ? 0 : mContactList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A position past the end, or a missing list, gives null rather than throwing.
        return mContactList != (null) && position < mContactList
                .size() ? mContactList.get(position) : null;
    }

    public void setSelectMode(boolean multiMode)
    {
        mIsMultiMode = multiMode;
    }

    public void setSourceType(int type){
        this.mSourceType = type;
    }

    @Override
    public long getItemId(int position)
    {
        return mContactList != (null) && position < mContactList
                .size() ? mContactList.get(position).getRawId() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only a group chat entry at position 0 gets a view type of its own; every other row,
        // including "at all" and PC rows, reports the default type, which is why getView also
        // checks the view's tag before reusing it.
        if (position == 0 && (mContactList.get(position).getContactType() == 30))
        {
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types are declared, matching the default type and the group chat type 1.
        return 2;
    }

    private int getContactType(int position)
    {
        SimpleContact contact = mContactList.get(position);
        return contact.getContactType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        // The contact type also serves as the view's tag, so a recycled view is reused only for a
        // row of exactly the same type.
        final int contactType = getContactType(position);

        if (convertView != null && contactType == (Integer)convertView
                .getTag())
        {
            view = convertView;
        }
        else
        {
            // Group chat and "at all" rows get their special layout only at position 0; the same
            // types elsewhere fall through to the checks below.
            if (position == 0
                    && (contactType == 30))
            {
                view = newViewForGroupChat(parent, position);
            }
            else if (position == 0 && (contactType == 31)){
                view = newViewForAtAll(parent,position);
            }
            else if ((contactType & 0xff) == 40)
            {
                view = mInflater.inflate(R.layout.contact_select_view, parent, false);
            }
            else if ((contactType & 0xff) == 41)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_top, parent, false);
            } else if(contactType == 256){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_pc, parent, false);
            }
            else
            {
                view = newView(parent);
            }
            // Tagging happens only for fresh views; reused views already carry the same tag.
            view.setTag(contactType);
        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, final int position)
    {
        final SimpleContact contact = mContactList.get(position);

        if (view instanceof ContactSelectListItem)
        {
            ContactSelectListItem itemView = (ContactSelectListItem)view;
            // A row is first in its group when it is at position 0 or directly follows a special
            // row. Example: types [30, 40, 0, 0] make row 2 first and row 3 not.
            boolean isFirstPosition = false;
            if(position == 0){
                isFirstPosition = true;
            }else{
                boolean lastInContactList = mContactList.get(position - 1).getContactType() != 0;
                boolean currentInContactList = contact.getContactType() == 0;
                isFirstPosition = lastInContactList && currentInContactList;
            }
            // Checked on each bind so selectability follows the current checker and number.
            boolean canSelect = canSelect(contact.getNumber());
            // The previous contact is passed only for rows that are not first, so the item never
            // compares itself against a special row.
            itemView.bind(position, contact, isFirstPosition,
                    (isFirstPosition || position <= 0) ? null : mContactList.get(position - 1),
                    mContactListView, mIsMultiMode, mContactList.showPhone, leaderMaskBean,
                    mSourceType, canSelect, isEpGroup);

        }
        else if (!(position == 0 && (mContactList.get(0).getContactType() == 30))){
            if ((getContactType(position) & 0xff) == 40) {
                final TextView text_idntifier = (TextView) view.findViewById(R.id.text_hint);
                text_idntifier.setText(contact.getName());
                // A new listener is attached on every bind, replacing the one from the row's
                // earlier use.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if(mOtherItemClickListener != null){
                            mOtherItemClickListener.itemClick(position, contact.getContactType(), contact);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                if (!isSearch) {
                    text_idntifier.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    text_idntifier.setTextColor(mContext.getResources().getColor(R.color.color_black));
                }
            }

            else if ((getContactType(position) & 0xff) == 41) {
                final TextView text_idntifier = (TextView) view.findViewById(R.id.text_hint);
                text_idntifier.setText(contact.getName());

                final TextView show_more_text = (TextView) view.findViewById(R.id.show_more_text);
                // The header's number field acts as a flag here: "show more" appears only when it
                // is non-empty.
                if (!TextUtils.isEmpty(contact.getNumber())) {
                    show_more_text.setVisibility(View.VISIBLE);
                    show_more_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            if (mOtherItemClickListener != null) {
                                mOtherItemClickListener.viewClick(position, contact.getContactType(), show_more_text);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    show_more_text.setVisibility(View.GONE);
                    // The listener is cleared as well as hidden, since a recycled header could
                    // still hold the listener from an earlier row.
                    show_more_text.setOnClickListener(null);
                }
            }else if(getContactType(position) == 256){
                ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                // The PC photo is looked up by the contact's number.
                GlidePhotoLoader.getInstance(mContext).loadPcMsgPhoto(iv_head,contact.getNumber(),true);
                displayHeightLight(tv_name,contact);
            }
        }
    }

    private View newView(ViewGroup parent)
    {
        return mInflater.inflate(R.layout.item_contact_select_search, parent, false);
    }

    private View newViewForAtAll(ViewGroup parent, final int position){
        View view = mInflater.inflate(R.layout.item_contact_at_all_view,parent,false);
        // The listener captures the position at creation time; such views are created only at
        // position 0.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if(mOtherItemClickListener != null){
                    mOtherItemClickListener.itemClick(position,31,mContactList.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    private View newViewForGroupChat(ViewGroup parent, final int position)
    {
        View view = mInflater.inflate(R.layout.item_contact_group_chat, parent, false);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(mOtherItemClickListener != null){
                    mOtherItemClickListener.itemClick(position,30,
                            mContactList.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged itself.
     */
    public void setmContactList(ContactList mContactList) {
        this.mContactList = mContactList;
    }

    public void updateView(View v, int i){
        if(v instanceof ContactSelectListItem){
            ContactSelectListItem itemView = (ContactSelectListItem)v;
            // Only list item views are updated; any other row view is ignored.
            itemView.updateView(v,i);
        }
    }

    public void setmContactListView(ContactSelectListView mContactListView) {
        this.mContactListView = mContactListView;
    }

    OtherItemClickListener mOtherItemClickListener;
    public void setOnOtherItemClickListener(OtherItemClickListener  otherItemClickListener){
        this.mOtherItemClickListener = otherItemClickListener;
    }

    public interface OtherItemClickListener{
        void itemClick(int position,int type,SimpleContact simpleContact);
        void viewClick(int position,int type,View view);
    }

    public GroupLeaderMaskBean getLeaderMaskBean() {
        return leaderMaskBean;
    }

    public void setLeaderMaskBean(GroupLeaderMaskBean leaderMaskBean) {
        this.leaderMaskBean = leaderMaskBean;
    }

    /**
     * Highlights the first occurrence of the list view's keyword in the contact name, so
     * setmContactListView must be called before binding PC rows. Each character of the match is
     * found again in the name from the previous hit, skipping ahead one place when it would land
     * on the same index. Example: name "Zhang San", keyword "San" gives index 6, then characters
     * at 6, 7 and 8, so the span is 6 to 9. When the keyword is not in the name, the text view is
     * not written.
     */
    public void displayHeightLight(TextView view,SimpleContact contact){
        final int highlightColor = mContext.getResources().getColor(R.color.color_fccf54);
        String keyWord = mContactListView.getKeyword();
        String source = contact.getName();
        String temp = source;
        int index = contact.getName().indexOf(keyWord);
        int start = 0;
        int end = -1;
        int lastIndex = -1;
        if(index != -1){
            end = index + keyWord.length();
            // The end is clamped to the name's length before the matched text is cut out.
            end = end > temp.length() ? temp.length() : end;
            temp = temp.substring(index, end);
            int indexTemp = index;
            for (int i =0 ; i < temp.length();i++){
                indexTemp = source.indexOf(temp.charAt(i), indexTemp);
                if(indexTemp == lastIndex){
                    if(indexTemp + 1 < source.length()){
                        indexTemp = source.indexOf(temp.charAt(i),indexTemp + 1);
                    }
                }
                if(i == 0){
                    start = indexTemp;
                }
                if(i == temp.length() - 1){
                    end = indexTemp + 1;
                }
                lastIndex = indexTemp;
            }
            SpannableString spannableString = new SpannableString(source);
            // A failure to set the span is printed and the name is still shown, without highlight.
            try {
                ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(highlightColor);
                spannableString.setSpan(foregroundColorSpan, start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                e.printStackTrace();
            }
            view.setText(spannableString);
        }
    }

    public void  setSearch(boolean isSearch){
        this.isSearch = isSearch;
    }

    public void setiCanSelectCheck(ICanSelectCheck iCanSelectCheck) {
        this.iCanSelectCheck = iCanSelectCheck;
    }

    /**
     * With a checker, the number is first reduced by the phone helper's minimum-match form and the
     * checker decides; without one, any non-empty number is selectable.
     */
    private boolean canSelect(String showNumber){
        if(iCanSelectCheck != null){
            String number = PhoneUtils.getMinMatchNumber(showNumber);
            return iCanSelectCheck.canSelect(number);
        }
        return !TextUtils.isEmpty(showNumber);
    }

    /**
     * Forwarded to each list item on bind; rows that are already bound keep the old value until
     * they are bound again.
     */
    public void setIsEpGroup(boolean isEpGroup) {
        this.isEpGroup = isEpGroup;
    }
}
