/*
 * Binds a searched list of contacts into rows for a contact picker. setSearchResultData stores the
 * list and the search key and refreshes, and onBindViewHolder then draws each row from both. Each
 * row's icon, background and name colour come from three checks: whether the number is in the
 * default-selected set of the shared SelectedContactsData, whether the contact is currently
 * selected there, and whether the presenter allows picking it. The list's showPhone flag decides
 * whether a phone line and SIM badge appear, and it reshapes the row's constraints when it is off.
 * Last, the name and number are re-set as spans that mark the search key.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.SimpleContact;

import java.util.List;

public class ContactAdapter extends ContactBaseAdapter {

    /**
     * Set only by setSearchResultData. While it is null the adapter reports zero rows, so no row
     * is bound.
     */
    private ContactList mContactList;
    private String searchKey;
    /**
     * Consulted for each row to decide whether a number may be picked; the base class canSelect is
     * not used in this adapter.
     */
    private ContactSelectorContract.Presenter mPresenter;

    public ContactAdapter(Context context, ContactSelectorContract.Presenter presenter) {
        super(context);
        mPresenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_contact, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            SimpleContact contact = mContactList.get(position);
            DataViewHolder dataHolder = (DataViewHolder) holder;
            String item = contact.getName();
            dataHolder.nameTv.setText(item);
            // Default-selected contacts take priority over the selected state. They show the
            // disabled icon and the dimmed background even if they are also in the current
            // selection.
            if (isOnlyRead(contact)) {
                dataHolder.headerIv.setImageResource(R.drawable.enterprise_select_disable);
                dataHolder.headerIv.setVisibility(View.VISIBLE);
                ((DataViewHolder) holder).contactBg.setBackgroundResource(R.drawable.contact_item_selector_top);
            } else if (isSelected(contact)) {
                dataHolder.headerIv.setImageResource(R.drawable.groupcall_selected);
                dataHolder.headerIv.setVisibility(View.VISIBLE);
            } else {
                GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), dataHolder.headerIv, dataHolder.headerTv, contact.getPinyin(), contact.getNumber(), false);
            }
            // Read-only rows are excluded here too, so a default-selected contact stays greyed
            // (color_d5d5d5) even when the presenter would allow it. Pickable rows get the normal
            // selector and dark text.
            if (mPresenter.canSelect(contact.getNumber()) && !isOnlyRead(contact)) {
                ((DataViewHolder) holder).contactBg.setBackgroundResource(R.drawable.contact_item_selector);
                ((DataViewHolder) holder).nameTv.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
            } else {
                ((DataViewHolder) holder).contactBg.setBackgroundResource(R.drawable.contact_item_selector_top);
                ((DataViewHolder) holder).nameTv.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
            }
            if (mContactList.showPhone) {
                String number = !TextUtils.isEmpty(contact.getStartPhone()) ? contact.getStartPhone() : contact.getNumber();
                dataHolder.phoneTv.setText(number);
                dataHolder.phoneTv.setVisibility(View.VISIBLE);
                // Empties the placeholder so it no longer shows another view in its place.
                dataHolder.nameHolder.setContentId(View.NO_ID);
            } else {
                dataHolder.phoneTv.setVisibility(View.GONE);
                // Without a phone line the name is re-anchored. The set is cloned from the row's
                // current constraints, the top margin drops to 0, a 30dp end margin applies when
                // the end target is gone, and the bottom is tied to the row's bottom. applyTo
                // writes this back onto the row layout.
                ConstraintSet set = new ConstraintSet();
                set.clone(dataHolder.contactBg);
                set.setMargin(R.id.contact_name, ConstraintSet.TOP, 0);
                set.setGoneMargin(R.id.contact_name, ConstraintSet.END, (int) AndroidUtil.dip2px(mContext, 30));
                set.connect(R.id.contact_name, ConstraintSet.BOTTOM, R.id.contact_list_item_layout, ConstraintSet.BOTTOM);
                set.applyTo(dataHolder.contactBg);
            }
            // The SIM badge shows only when phone numbers are shown and the contact comes from a
            // SIM account. Slot 0 maps to the first SIM icon and slot 1 to the second; other slot
            // values leave the image as it was.
            if (mContactList.showPhone && TextUtils.equals(contact.getAccountType(), "ACCOUNT_SIM_CONTACT")) {
                dataHolder.simTv.setVisibility(View.VISIBLE);
                if (contact.getSimSlot() == 0) {
                    dataHolder.simTv.setImageResource(R.drawable.cc_contacts_sim1);
                } else if (contact.getSimSlot() == 1) {
                    dataHolder.simTv.setImageResource(R.drawable.cc_contacts_sim2);
                }
            } else {
                dataHolder.simTv.setVisibility(View.GONE);
            }
            // Runs last because it replaces the name and phone texts set above with spanned copies
            // that mark searchKey.
            displayHeightLight(dataHolder.nameTv, dataHolder.phoneTv, contact);

        }

    }

    @Override
    public int getItemCount() {
        return mContactList == null ? 0 : mContactList.size();
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.local_contact);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_contact);
    }

    @Override
    public Object getItem(int position) {
        return mContactList.get(position);
    }

    /**
     * The key is read at bind time, so the list and the key are swapped together before every row
     * is redrawn.
     */
    public void setSearchResultData(ContactList result, String searchKey) {
        this.searchKey = searchKey;
        mContactList = result;
        notifyDataSetChanged();
    }

    public void displayHeightLight(TextView name, TextView number, SimpleContact simpleContact) {
        name.setText(heightlightName(simpleContact.getName(), searchKey, simpleContact.getWeightLight()));
        number.setText(heightlightNumber(simpleContact.getNumber(), searchKey));
    }

    private boolean isSelected(SimpleContact contact) {
        return SelectedContactsData.getInstance().isContain(contact);
    }

    private boolean isOnlyRead(SimpleContact contact) {
        return SelectedContactsData.getInstance().isDefaultContain(contact.getNumber());
    }


    /**
     * Marks the first occurrence of the key in the name. If the key is not a substring, it marks
     * single characters at the positions in weightIndexs instead and skips any position outside
     * the name. For example, "Li Lei" with key "Lei" gives the span 3 to 6. With key "ly" and
     * weights [0, 3, 9] it gives spans 0–1 and 3–4, and 9 is dropped. An empty key matches at 0
     * and gives an empty span, so the weights are then ignored.
     */
    private SpannableString heightlightName(String name, String heightLightText, List<Integer> weightIndexs) {
        SpannableString sp = null;

        if (TextUtils.isEmpty(name)) {
            sp = new SpannableString("");
        } else {
            sp = new SpannableString(name);
            int start = name.indexOf(heightLightText);
            if (start == -1) {
                int length = sp.length();
                for (Integer index : weightIndexs) {
                    if (index < 0 || index >= length) {
                        continue;
                    }
                    BackgroundColorSpan span = new BackgroundColorSpan(mContext.getResources().getColor(R.color.color_fcf5aa));
                    sp.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                BackgroundColorSpan span = new BackgroundColorSpan(mContext.getResources().getColor(R.color.color_fcf5aa));
                sp.setSpan(span, start, start + heightLightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return sp;
    }

    /**
     * Marks the first occurrence of the key in the number, or nothing if the key is absent. For
     * example, "13812345678" with key "123" gives the span 3 to 6.
     */
    private SpannableString heightlightNumber(String name, String heightLightText) {
        SpannableString spannableString = null;

        if (TextUtils.isEmpty(name)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(name);
            int startIndex = name.indexOf(heightLightText);
            if (startIndex >= 0) {
                BackgroundColorSpan span = new BackgroundColorSpan(mContext.getResources().getColor(R.color.color_fcf5aa));
                spannableString.setSpan(span, startIndex, startIndex + heightLightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Looks up the row's views once per inflated layout, and hides the index label for every row
     * this adapter makes.
     */
    private class DataViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout contactBg;
        TextView indexTv;
        ImageView headerIv;
        TextView headerTv;
        TextView nameTv;
        TextView phoneTv;
        ImageView simTv;
        Placeholder nameHolder;

        public DataViewHolder(View itemView) {
            super(itemView);
            contactBg = itemView.findViewById(R.id.contact_list_item_layout);
            indexTv = itemView.findViewById(R.id.index_text);
            headerIv = itemView.findViewById(R.id.contact_icon);
            headerTv = itemView.findViewById(R.id.head_tv);
            nameTv = itemView.findViewById(R.id.contact_name);
            phoneTv = itemView.findViewById(R.id.contact_number);
            simTv = itemView.findViewById(R.id.iv_sim);
            nameHolder = itemView.findViewById(R.id.placeHolder);

            indexTv.setVisibility(View.GONE);
        }
    }
}
