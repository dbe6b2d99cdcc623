/*
 * Shows a single contact as one search-result row: the item count is fixed at 1, and getItem
 * returns the same contact for any position. Binding picks the avatar state from whether the
 * number can be selected or is already among the default-chosen keys, which the constructor
 * fetches from SelectedContactsData. It then renders the name and a "tel: " number line. When
 * built with haveIcon, call and message buttons forward clicks to the listener set through
 * setmOnItemClickListener, and their visibility depends on the number and on the logged-in user's
 * name.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.ItemClickHelper;
import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.SimpleContact;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.Set;

/**
 * 将单个号码联系人作为一条信息展示
 */
 public class ContactUnKnownAdapter extends ContactBaseAdapter {
     private final String TAG = "ContactUnKnownAdapter";
     private SimpleContact contact;
     private boolean haveIcon = false;//是否展示拨号和发消息按钮
     private ItemClickHelper.OnItemClickListener mOnItemClickListener;
 
     private Set<String> selectedNumbers;//存放已经选择联系人的NumberKeys
 
     public ContactUnKnownAdapter(Context mContext, SimpleContact contact, boolean haveIcon) {
         super(mContext);
         this.contact = contact;
         this.haveIcon = haveIcon;
         // The set is fetched once here and kept; a null result becomes an empty set, so the
         // contains check during binding never meets null.
         selectedNumbers = SelectedContactsData.getInstance().getDefaultchoosedKeys();
         if (selectedNumbers == null) {
             selectedNumbers = new ArraySet<>();
         }
     }
     public void setSimpleContact(SimpleContact contact){
         // Only replaces the field; nothing here notifies the RecyclerView, so the row changes
         // only when it is next bound.
         this.contact = contact;
     }
     @NonNull
     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View layout = mInflater.inflate(R.layout.item_contact_search, parent, false);
         return new ViewHolder(layout);
     }
     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
         ViewHolder itemHolder = (ViewHolder) holder;
 
         //如果号码不可选或者已经为选中状态，则显示为不可选，否则可以选中
         if (!canSelect(contact.getNumber()) || selectedNumbers.contains(NumberUtils.getNumForStore(contact.getNumber()))) {
             // The membership test above uses the number normalised by getNumForStore, so the
             // stored keys must be in that same form to match.
             itemHolder.headerIv.setImageResource(R.drawable.enterprise_select_disable);
             itemHolder.headerIv.setVisibility(View.VISIBLE);
             itemHolder.contactBg.setBackgroundResource(R.drawable.contact_item_selector_top);
         } else if (contact.getIsUnknown()) {
             // An unknown contact that can still be selected shows the groupcall_selected icon
             // instead of a photo.
             itemHolder.headerIv.setImageResource(R.drawable.groupcall_selected);
             itemHolder.headerIv.setVisibility(View.VISIBLE);
             itemHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
             itemHolder.contactBg.setBackgroundResource(R.drawable.contact_item_selector);
         } else {
             // Known contacts get a photo or head text from their pinyin and number through the
             // Glide photo loader.
             GlidePhotoLoader.getInstance(mContext).loadPhotoAndHeadTv(mContext, itemHolder.headerIv, itemHolder.headerTv, contact.getPinyin(), contact.getNumber(), false);
             itemHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
             itemHolder.contactBg.setBackgroundResource(R.drawable.contact_item_selector);
         }
         String name = contact.getName();
         String phoneNumber = contact.getNumber();
         // The shown number is the dialable form with country code; a China fixed-line result also
         // gets "+86" in front before it is placed after "tel: ".
         String phoneNumberWithOutPrefix = NumberUtils.getDialablePhoneWithCountryCode(phoneNumber);
         if (NumberUtils.isChinaFixedPhoneNumber(phoneNumberWithOutPrefix)) {
             phoneNumberWithOutPrefix = "+86" + phoneNumberWithOutPrefix;
         }
         // Both the name line and the number line pass the contact's name as the second argument
         // of the highlight call.
         SpannableString spannableString = PureSearchContactsUtil.getInstance().heightlightContactNumber(name, contact.getName());
         itemHolder.nameTv.setText(spannableString);
         SpannableString spannableNumber = PureSearchContactsUtil.getInstance().heightlightContactNumber("tel: " + phoneNumberWithOutPrefix, contact.getName());
         itemHolder.phoneTv.setText(spannableNumber);
         // Without haveIcon, the call and message buttons keep whatever listener and visibility
         // the layout gives them.
         if (haveIcon) {
             // One listener serves both buttons, so the receiver tells them apart by the clicked
             // view. mOnItemClickListener is read at click time, so a listener set after binding
             // still takes effect; position is 0 here because there is one item.
             View.OnClickListener listener = new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     NBSEventTraceEngine.onClickEventEnter(v, this);
                     if (mOnItemClickListener != null) {
                         mOnItemClickListener.onItemClick(v, position);
                     }
                     NBSEventTraceEngine.onClickEventExit();
                 }
             };
             itemHolder.call_phone.setOnClickListener(listener);
             itemHolder.send_msg.setOnClickListener(listener);
             String ownName = MainProxy.g.getServiceInterface().getLoginUserName();
             // No buttons are shown for an empty number or for the user's own number; both sides
             // pass through getformatPhone before equals is called.
             if (TextUtils.isEmpty(phoneNumber) || NumberUtils.getformatPhone(phoneNumber).equals(NumberUtils.getformatPhone(ownName))) {
                 itemHolder.send_msg.setVisibility(View.GONE);
                 itemHolder.call_phone.setVisibility(View.GONE);
             } else {
                 // Messaging is hidden for China or Hong Kong fixed-line numbers, while calling
                 // stays visible for any other non-empty number.
                 if (NumberUtils.isChinaFixedPhoneNumber(phoneNumber) || NumberUtils.isHongKongFixedPhoneNumber(phoneNumber)) {
                     itemHolder.send_msg.setVisibility(View.GONE);
                 } else {
                     itemHolder.send_msg.setVisibility(View.VISIBLE);
                 }
                 itemHolder.call_phone.setVisibility(View.VISIBLE);
             }
 
         }
     }
     public void setmOnItemClickListener(ItemClickHelper.OnItemClickListener lsn) {
         mOnItemClickListener = lsn;
     }
     @Override
     public int getItemCount() {
         // Always exactly one row, whatever the contact holds.
         return 1;
     }
 
     @Override
     public String getTitle() {
         // Title and bottom text are the same network_search string.
         return mContext.getString(R.string.network_search);
     }
 
     @Override
     public String getBottom() {
         return mContext.getString(R.string.network_search);
     }
 
     @Override
     public Object getItem(int position) {
         return contact;
     }
 
     private class ViewHolder extends RecyclerView.ViewHolder {
         ViewGroup contactBg;
         TextView indexTv;
         ImageView headerIv;
         TextView headerTv;
         TextView nameTv;
         TextView phoneTv;
         ImageView simTv;
         ImageView call_phone;
         ImageView send_msg;
 
         public ViewHolder(View itemView) {
             super(itemView);
             contactBg = itemView.findViewById(R.id.contact_list_item_layout);
             indexTv = itemView.findViewById(R.id.index_text);
             headerIv = itemView.findViewById(R.id.contact_icon);
             headerTv = itemView.findViewById(R.id.head_tv);
             nameTv = itemView.findViewById(R.id.contact_name);
             phoneTv = itemView.findViewById(R.id.contact_number);
             simTv = itemView.findViewById(R.id.iv_sim);
             // The index and SIM views are hidden and the number view is shown once at creation,
             // so binding never has to touch them.
             indexTv.setVisibility(View.GONE);
             simTv.setVisibility(View.GONE);
             phoneTv.setVisibility(View.VISIBLE);
             call_phone = itemView.findViewById(R.id.call_phone);
             send_msg = itemView.findViewById(R.id.send_msg);
         }
     }
 }
