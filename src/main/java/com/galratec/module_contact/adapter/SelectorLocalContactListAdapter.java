/*
 * Binds PureContact rows for a contact picker: each row shows its selection state from the shared
 * SelectedContactsData, an alphabet header or star, an avatar, the name, the number and a SIM
 * badge. The positions of the name and number views are set at bind time from fixed dp margins
 * computed once from the application context. Whether a contact may be picked is decided by an
 * optional IContactSelect; without one, every contact with a non-empty number counts as
 * selectable. Section headers come from comparing each row with the row before it, so the data
 * must be ordered by label and star group for each header to appear once.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.IContactSelect;
import com.github.promeg.pinyinhelper.Pinyin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;

import java.util.List;

public class SelectorLocalContactListAdapter extends RecyclerBaseAdapter<PureContact> {

    /**
     * Static, so the context is read and the dp sizes are converted once at class load, which
     * needs the application context to exist by then.
     */
    private static final Context appContext = MyApplication.getAppContext();
    /**
     * Used below as the start margin of the name, and of the number when there is no SIM badge;
     * DP_140 makes room for the badge and DP_19 is the name's top margin.
     */
    private static final int DP_114 = (int) AndroidUtil.dip2px(appContext, 114.0F);
    private static final int DP_84 = (int) AndroidUtil.dip2px(appContext, 84.0F);
    private static final int DP_19 = (int) AndroidUtil.dip2px(appContext, 19.0F);
    private static final int DP_140 = (int) AndroidUtil.dip2px(appContext, 140.0F);
    private static final int DP_110 = (int) AndroidUtil.dip2px(appContext, 110.0F);
    private IContactSelect mIContactSelect;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_selector, parent, false);
        return new ContactViewHolder(view);
    }

    public PureContact getItemData(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Only ContactViewHolder rows are filled; any other holder type is left as it is.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).handle(position);
        }
    }

    /**
     * Inner class so it can read the outer datas list and canSelect.
     */
    public class ContactViewHolder extends BaseViewHolder {
        RelativeLayout mRootView;
        TextView mTvLavel;
        ImageView mIvStar;
        ImageView mIvHead;
        ImageView mIvHeadSelected;
        TextView mTvHead;
        TextView mTvName;

        TextView mTvNumber;

        ImageView mIvSim;

        TextView mTvInvite;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.rl_group_list_item);
            mTvLavel = itemView.findViewById(R.id.tv_alphabet);
            mIvStar = itemView.findViewById(R.id.iv_star);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mIvHeadSelected = itemView.findViewById(R.id.iv_head_selected);
            mTvHead = itemView.findViewById(R.id.tv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIvSim = itemView.findViewById(R.id.iv_sim);
            mTvInvite = itemView.findViewById(R.id.tv_invite);
        }

        /**
         * Each step reads the contact at this position and sets one part of the row; handleSIM
         * also rewrites the layout params of the name and number views.
         */
        void handle(int position) {
            PureContact currentContact = datas.get(position);
            final String number = currentContact.getPhoneNumber();
            final String name = currentContact.getDisplayName();
            handleSelectedStatus(number);
            handleAlphabetOrStar(currentContact.getPhonebookLabel(), currentContact.isTopStarred(), position);
            handleHead(name, currentContact.getPhonebookLabel(), number, currentContact.getRawContactID());
            handleName(name);
            handleNumber(number);
            handleSIM(currentContact.isSIMContact(), currentContact.getSIMSlot(), number);
        }

        private void handleSelectedStatus(String number) {
            // A default entry is shown with a disabled check mark, which takes precedence over the
            // normal selected mark.
            boolean onlyRead = SelectedContactsData.getInstance().isDefaultContain(number);
            boolean isSelected = SelectedContactsData.getInstance().isContain(number);


            // The selectable background is used only when the number passes canSelect and is not a
            // default entry; otherwise the top variant is used.
            if (canSelect(number) && !onlyRead) {
                mRootView.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector);
            } else {
                mRootView.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector_top);
            }

            if (onlyRead) {
                mIvHeadSelected.setVisibility(View.VISIBLE);
                mIvHeadSelected.setImageResource(com.cmic.module_base.R.drawable.enterprise_select_disable);
            } else if (isSelected) {
                mIvHeadSelected.setVisibility(View.VISIBLE);
                mIvHeadSelected.setImageResource(com.cmic.module_base.R.drawable.groupcall_selected);
            } else {
                mIvHeadSelected.setVisibility(View.GONE);
            }
        }

        private void handleAlphabetOrStar(String lavel, boolean isTopStarred, int position) {
            PureContact preContact = null;
            String preLavel = null;
            // For row 0 there is no previous contact, so preLavel stays null and the header shows
            // unless the label is also null. Labels A, A, B put headers on rows 0 and 2; a change
            // in starred state between rows with the same label also shows a header.
            if (position > 0) {
                preContact = datas.get(position - 1);
            }
            if (preContact != null) {
                preLavel = preContact.getPhonebookLabel();
            }
            boolean isShowLavel =
                    (!TextUtils.equals(preLavel, lavel) || (preContact != null && preContact.isTopStarred() != isTopStarred));
            if (isShowLavel) {
                mTvLavel.setVisibility(View.VISIBLE);
                mTvLavel.setText(lavel);
            } else {
                mTvLavel.setVisibility(View.GONE);
            }


            // Starred rows show the star and hide the letter header, even when the check above
            // made it visible.
            if (isTopStarred) {
                mIvStar.setVisibility(View.VISIBLE);
                mTvLavel.setVisibility(View.GONE);
            } else {
                mIvStar.setVisibility(View.GONE);
            }
        }

        private void handleInvitation(String name, String number) {
            PureContactUtil.getInstance().handleinvitationincontactlist(mTvInvite, name, number);
        }

        private void handleHead(String displayName, String phonebookLabel, String phoneNumber, long rawContactID) {
            // When the label is the star character, the avatar gets the first letter of the pinyin
            // of the name's first character instead, e.g. a pinyin of ZHANG gives "Z".
            if (TextUtils.equals(phonebookLabel, "\u2606") && !TextUtils.isEmpty(displayName) && displayName.length() > 0) {
                String pinyin = Pinyin.toPinyin(displayName.charAt(0));
                if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                    phonebookLabel = pinyin.substring(0, 1);
                }
            }
            GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mIvHead, mTvHead, phonebookLabel, phoneNumber, rawContactID, false);
        }

        private void handleSIM(boolean isSIMContact, int simSlot, String phoneNumber) {
            if (isSIMContact) {
                mIvSim.setVisibility(View.VISIBLE);
                // Only slots 1 and 2 set a badge image.
                if (simSlot == 1) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim1);
                } else if (simSlot == 2) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim2);
                }
                // The number starts at 140dp when the badge is shown and at 114dp otherwise.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_140);
                mTvNumber.setLayoutParams(layoutParams);
            } else {
                mIvSim.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_114);
                mTvNumber.setLayoutParams(layoutParams);
            }

            // With no badge and no number, the name is centred vertically, starting from a copy of
            // its current params; otherwise new wrap-content params put it 19dp from the top.
            if (mIvSim.getVisibility() == View.GONE && TextUtils.isEmpty(phoneNumber)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTvName.getLayoutParams());
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.setMarginStart(DP_114);
                mTvName.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(DP_114);
                params.setMargins(0, DP_19, 0, 0);
                mTvName.setLayoutParams(params);
            }
        }

        private void handleNumber(String phoneNumber) {
            // A null or empty number hides the number view.
            if (TextUtils.isEmpty(phoneNumber)) {
                mTvNumber.setVisibility(View.GONE);
            } else {
                mTvNumber.setText(phoneNumber);
                mTvNumber.setVisibility(View.VISIBLE);
            }
        }

        private void handleName(String displayName) {

            mTvName.setText(displayName);
        }

        @Override
        public void updateViewHolderFontScale(float fontScale) {
            super.updateViewHolderFontScale(fontScale);
        }
    }

    /**
     * An empty number can never be picked. With a selector set, the decision is delegated to it
     * using the PhoneUtils.getMinMatchNumber form of the number; without one, any non-empty number
     * is allowed.
     */
    private boolean canSelect(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else if (mIContactSelect != null) {
            return mIContactSelect.canSelectForAdapter(PhoneUtils.getMinMatchNumber(number));
        } else {
            return true;
        }
    }

    /**
     * Consulted on every bind through canSelect; a null value makes every non-empty number
     * selectable.
     */
    public void setmIContactSelect(IContactSelect iContactSelect) {
        this.mIContactSelect = iContactSelect;
    }
}
