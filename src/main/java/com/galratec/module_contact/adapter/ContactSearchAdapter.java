/*
 * Binds contact search results into rows that show a name, a number, a SIM badge, an avatar and
 * call and message buttons. How the keyword is highlighted depends on each contact's search type:
 * a plain name match, marked character positions, a number match, or a shared helper for every
 * other type. Row height, avatar size and text sizes are scaled by the user's font scale on every
 * bind. Clicks on a row, its call button or its message button are passed to one
 * OnItemClickListener together with a position. The keyword must be set with setKeyWord before
 * binding, because the texts are only written while it is non-empty.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.FontUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.List;

public class ContactSearchAdapter extends RecyclerView.Adapter<ContactSearchAdapter.ViewHolder> implements ISearchAdapter {
    /**
     * Row mode; type 3 hides the number view when a holder is created, and the public two-argument
     * constructor uses type 1.
     */
    private int mType = 1;

    private Context mContext;

    private ContactList mList;

    /**
     * Current search text, used for every highlight and for splitting numbers in
     * toSinglePhoneContact.
     */
    private String keyWord;

    private ContactSearchAdapter.OnItemClickListener mOnItemClickListener;

    public ContactSearchAdapter(Context context, ContactList list){
        this(context,list,1);
    }

    public ContactSearchAdapter(Context context, ContactList list, int type){
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }


    /**
     * Base text sizes in sp, before the font scale is applied in reSetTextSize.
     */
    private float CON_NAME_FONT_SIZE = 18;
    private float TV_CONTENT_FONT_SIZE = 14;
    /**
     * Converted to pixels once, when the adapter is created, so later density changes are not
     * picked up.
     */
    private float SV_HEAD_VIEW_SIZE = SystemUtil.dip2px(50);
    private float ROOT_VIEW_SIZE = SystemUtil.dip2px(80);

    public ContactSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_contact,
                parent,
                false);
        return new ContactSearchAdapter.ViewHolder(view);
    }

    /**
     * Position is captured as final for the button listener, so button clicks report the position
     * from the time of binding, while row clicks in ViewHolder read getAdapterPosition at click
     * time.
     */
    public void onBindViewHolder(ContactSearchAdapter.ViewHolder holder, final int position) {
        // One listener is shared by the call and message buttons, so the receiver must tell them
        // apart by the view it is given.
        View.OnClickListener mListener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view,position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        // The trace engine enter and exit calls in the listener bracket the callback so the click
        // is recorded even when no listener is set.
        holder.call_phone.setOnClickListener(mListener);
        holder.send_msg.setOnClickListener(mListener);

        SimpleContact simpleContact = mList.get(position);
        // The SIM badge is shown only for SIM-account contacts; a slot other than 1 or 2 keeps
        // whatever image the recycled view already had.
        if (TextUtils.equals(simpleContact.getAccountType(),"ACCOUNT_SIM_CONTACT")){
            holder.iv_sim.setVisibility(View.VISIBLE);
            if (simpleContact.getSimSlot() == 1){
                holder.iv_sim.setImageResource(R.drawable.cc_contacts_sim1);
            }else if (simpleContact.getSimSlot() == 2){
                holder.iv_sim.setImageResource(R.drawable.cc_contacts_sim2);
            }
        }else {
            holder.iv_sim.setVisibility(View.GONE);
        }
        String phone = simpleContact.getNumber();
        String name = simpleContact.getName();


        if (TextUtils.isEmpty(phone)) {
            holder.tv_phone.setVisibility(View.GONE);
        } else {
            holder.tv_phone.setVisibility(View.VISIBLE);
        }
        String userName = MainProxy.g.getServiceInterface().getLoginUserName();
        // Call and message are hidden when there is no number or when the number matches the
        // logged-in user's own number after both are formatted the same way.
        if (!TextUtils.isEmpty(phone) && !NumberUtils.getformatPhone(phone).equals(NumberUtils.getformatPhone(userName))) {
            // Mainland China and Hong Kong fixed-line numbers get a call button but no message
            // button.
            if (NumberUtils.isChinaFixedPhoneNumber(phone) || NumberUtils.isHongKongFixedPhoneNumber(phone)) {
                holder.send_msg.setVisibility(View.GONE);
            } else {
                holder.send_msg.setVisibility(View.VISIBLE);
            }
            holder.call_phone.setVisibility(View.VISIBLE);
        } else {
            holder.send_msg.setVisibility(View.GONE);
            holder.call_phone.setVisibility(View.GONE);
        }
        // The avatar is looked up by phone number, not by contact id.
        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext,holder.iv_head,phone);
        
        // With an empty keyword the name and number texts are not written at all, so they keep the
        // recycled row's content.
        if (!TextUtils.isEmpty(keyWord)){
            // Search type 1 is a name match; the shared helper highlights the keyword in the name
            // and the number is shown plain.
            if (simpleContact.getSearchType() == 1){
                if (!TextUtils.isEmpty(name)){
                    holder.tv_name.setText(SearchUtil.highlightSearchKeyWord(mContext,name, keyWord));
                }else{
                    holder.tv_name.setText("");
                }
                holder.tv_phone.setText(phone);
            }else if (simpleContact.getSearchType() == 2){
                if (!TextUtils.isEmpty(name)){
                    // Each index in this list marks one name character to highlight; for example
                    // name "Li Ming" with indices [0, 3] highlights "L" and "M", and indices
                    // beyond the name's length are simply never matched.
                    List<Integer> hightLights = simpleContact.getWeightLight();
                    SpannableString temp = new SpannableString(name);
                    boolean isAdd = false;
                    for (int j =0;j < name.length();j++){
                        for (Integer hightLight : hightLights) {
                            if(j == hightLight){
                                SearchUtil.sethighlightSearchKeyWord(mContext,temp,j,j + 1);
                                isAdd = true;
                            }
                        }
                    }
                    holder.tv_name.setText(temp);
                }else{
                    holder.tv_phone.setText(name);
                }
                holder.tv_phone.setText(phone);
            }else if (simpleContact.getSearchType() == 4){
                // Search type 4 is a number match; a contact with no number leaves both texts
                // untouched.
                if (!TextUtils.isEmpty(phone)){
                    // Example: number "13812345678" and keyword "1234" give index 3, so the span
                    // covers characters 3 to 7.
                    int index = phone.indexOf(keyWord);
                    // When the keyword as typed is not found, the second element of the keyword
                    // split by country code is tried instead, so a keyword that includes a country
                    // code can still match.
                    String[] strings = NumberUtils.splitPhoneAndCountryCode(keyWord);
                    if(index != -1){
                        SpannableString temp = new SpannableString(phone);
                        BackgroundColorSpan colorSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.color_fcf5aa));
                        temp.setSpan(colorSpan, index,index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_name.setText(name);
                        holder.tv_phone.setText(temp);
                    }else if (phone.indexOf(strings[1]) >= 0){
                        SpannableString temp = new SpannableString(phone);
                        BackgroundColorSpan colorSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.color_fcf5aa));
                        temp.setSpan(colorSpan, phone.indexOf(strings[1]),phone.indexOf(strings[1]) + strings[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_name.setText(name);
                        holder.tv_phone.setText(temp);
                    }else{
                        holder.tv_name.setText(name);
                        holder.tv_phone.setText(phone);
                    }
                }
            }else{
                // Every other search type uses the shared helper, which highlights the name using
                // the contact's weight-light indices and highlights the keyword in the number.
                holder.tv_name.setText(PureSearchContactsUtil.getInstance().heigthlightContactName(name, keyWord,simpleContact.getWeightLight()));
                holder.tv_phone.setText(PureSearchContactsUtil.getInstance().heightlightContactNumber(phone, keyWord));
            }
        }
        // Sizes are reapplied on every bind, so a font scale change shows up as rows are rebound.
        reSetTextSize(holder);
    }

    public int getItemCount() {
        return mList.size();
    }

    public SimpleContact getItem(int position) {
        return mList.get(position);
    }

    /**
     * Only swaps the list; the caller must notify the adapter of the change itself.
     */
    public void setDataList(ContactList mList) {
        this.mList = mList;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setOnItemClickListener(ContactSearchAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.dialog_contactor);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_contact);
    }
    
    /**
     * Long clicks come only from the whole row; the call and message buttons only ever trigger
     * onItemClick.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view,int position);
    }

    /**
     * Each holder registers itself for row click and long click once, in its constructor, rather
     * than on every bind.
     */
    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        View mRootView;
        TextView tv_name;
        TextView tv_phone;
        ImageView iv_sim;
        ImageView iv_head;
        ImageView call_phone;
        ImageView send_msg;
        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            iv_sim = (ImageView) itemView.findViewById(R.id.iv_sim);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            call_phone = (ImageView) itemView.findViewById(R.id.call_phone);
            send_msg = (ImageView) itemView.findViewById(R.id.send_msg);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_number);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            if(mType == 3){
                tv_phone.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(view,getAdapterPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public boolean onLongClick(View v) {
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemLongClick(v,getAdapterPosition());
            }
            // Returning false leaves the long click unconsumed, so a normal click handling can
            // still follow it.
            return false;
        }
    }

    /**
     * Expands number-matched contacts into one entry per phone number that contains the keyword,
     * copying name and raw id and rebuilding pinyin from the name. Example: a contact with numbers
     * "13800001111" and "13900002222" and keyword "138" yields one entry for the first number
     * only. Contacts of other search types are copied as they are.
     */
    private ContactList toSinglePhoneContact(ContactList contactList){
        long lastTime = SystemClock.uptimeMillis();
        ContactList mapList = new ContactList();
        for (SimpleContact temp : contactList) {
            if (temp.getSearchType() == 4) {
                List<PhoneKind> phoneKinds = temp.getAddressList();
                // A number-matched contact with an empty phone list is kept whole, while one whose
                // numbers all miss the keyword produces no entry.
                if(phoneKinds.size() > 0){
                    for (PhoneKind phoneKind : phoneKinds) {
                        if (phoneKind.getValue().indexOf(keyWord) != -1) {
                            SimpleContact sc = new SimpleContact();
                            sc.setNumber(phoneKind.getValue());
                            sc.setName(temp.getName());
                            sc.setRawId(temp.getRawId());
                            PinYin pinYin = PinYin.buildPinYin(sc.getName());
                            sc.setPinyin(pinYin);
                            sc.setSearchType(4);
                            mapList.add(sc);
                        }
                    }
                }else{
                    mapList.add(temp);
                }
            } else {
                mapList.add(temp);
            }
        }
        // Elapsed time comes from the uptime clock, which is not affected by wall-clock changes.
        long use = SystemClock.uptimeMillis() - lastTime;
        Log.e("ysw", "adapter拆分时间：" + use + " ms");
        return mapList;
    }

    /**
     * Example with a font scale of 1.2: the root becomes 96dp tall in pixels, the avatar a 60dp
     * square, the name 21.6sp and the number 16.8sp.
     */
    private void reSetTextSize(ViewHolder holder){
        ViewGroup.LayoutParams svTemp = holder.mRootView.getLayoutParams();
        svTemp.height = (int) (ROOT_VIEW_SIZE * FontUtil.getFontScale());
        holder.mRootView.setLayoutParams(svTemp);

        svTemp = holder.iv_head.getLayoutParams();
        svTemp.height =  (int) (SV_HEAD_VIEW_SIZE * FontUtil.getFontScale());
        svTemp.width = svTemp.height;
        holder.iv_head.setLayoutParams(svTemp);

        holder.tv_name.setTextSize(FontUtil.getFontScale() * CON_NAME_FONT_SIZE);
        holder.tv_phone.setTextSize(FontUtil.getFontScale() * TV_CONTENT_FONT_SIZE);
    }
}
