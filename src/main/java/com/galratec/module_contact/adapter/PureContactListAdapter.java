/*
 * Renders a contacts list in a RecyclerView, either as the plain alphabetised list or as search
 * results, depending on whether the inherited mBackupString is empty when a row holder is created.
 * onCreateViewHolder maps the view type to a layout and holder. onBindViewHolder then fills only
 * the two contact holder kinds, which read the contact at the bound position from the inherited
 * datas list. Each contact holder splits binding into small steps for the header, avatar, name,
 * number and SIM badge. Every step sets or clears its views on each bind, because holders are
 * recycled. Tapping a contact row logs an analytics event and opens the contact detail screen.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_contact.activitys.LabelGroupListActivity;
import com.github.promeg.pinyinhelper.Pinyin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;

import java.util.List;

public class PureContactListAdapter extends RecyclerBaseAdapter<PureContact> {
    /**
     * Read once, when the class loads, so MyApplication must already hold its context before this
     * adapter is first touched.
     */
    private static final Context appContext = MyApplication.getAppContext();
    /**
     * Pixel values of the margins used below, converted once from dp with the app context's
     * density; DP_114/DP_140 serve the plain rows and DP_84/DP_110 the search rows.
     */
    private static final int DP_114 = (int) AndroidUtil.dip2px(appContext, 114);
    private static final int DP_84 = (int) AndroidUtil.dip2px(appContext, 84);
    private static final int DP_19 = (int) AndroidUtil.dip2px(appContext, 19);
    private static final int DP_140 = (int) AndroidUtil.dip2px(appContext, 140);
    private static final int DP_110 = (int) AndroidUtil.dip2px(appContext, 110);

    @NonNull
    @Override
    public RecyclerBaseAdapter<PureContact>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Assigned exactly once by the chain below; any unmatched view type falls back to a plain
        // contact row.
        final BaseViewHolder holder;
        if (viewType == 0) {
            // The choice is made at creation time, so a holder made while mBackupString was empty
            // stays a plain row even if a search string is set later; onBindViewHolder picks the
            // binding by the holder's class, not by the current string.
            if (TextUtils.isEmpty(mBackupString)) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_pure, parent, false);
                holder = new ContactViewHolder(view);
            } else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_found, parent, false);
                holder = new ContactFoundHolder(view);
            }
        } else if (viewType == 44) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_tag_group, parent, false);
            holder = new TagGroupViewHolder(view);
        } else if (viewType == 43) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_invite_friend, parent, false);
            holder = new InviteFriendViewHolder(view);
        } else if (viewType == 42) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_nocontact, parent, false);
            holder = new NoContactHintViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_pure, parent, false);
            holder = new ContactViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerBaseAdapter.BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Forwards payload-bearing binds to the base class unchanged.
     */
    public void onBindViewHolder(@NonNull RecyclerBaseAdapter<PureContact>.BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseAdapter.BaseViewHolder holder, int position) {
        // Holders for the tag group, invite and empty-list rows are not touched here; their
        // content comes from their layouts and constructors.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).handle(position);
        } else if (holder instanceof ContactFoundHolder) {
            ((ContactFoundHolder) holder).handle(position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in datas.
        return datas.size();
    }

    @Override
    public void setViewHolderItemClickListener(SimpleRecyclerViewHolder.ViewHolderItemClickListener listener) {
        // Stores the listener in the inherited field; nothing in this class reads it back.
        mViewHolderItemClickListener = listener;
    }

    public class TagGroupViewHolder extends BaseViewHolder {
        TagGroupViewHolder(View itemView) {
            super(itemView);
            // The click handler is attached once at creation, since this row carries no
            // per-position data.
            itemView.setOnClickListener(v -> {
                UmengUtil.buryPoint(v.getContext(), "contacts_tabgroup", "通讯录-标签分组", 0);
                final Intent mIntent = new Intent(v.getContext(), LabelGroupListActivity.class);
                // Tells the opened screen where it was launched from, as the fixed value 39 under
                // the "FROM_WHERE_KEY" extra.
                mIntent.putExtra("FROM_WHERE_KEY", 39);
                v.getContext().startActivity(mIntent);
            });
        }
    }

    public class InviteFriendViewHolder extends BaseViewHolder {
        InviteFriendViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
            });
        }
    }

    public class NoContactHintViewHolder extends BaseViewHolder {
        NoContactHintViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for the plain list, with an optional section header letter or a star for top-starred
     * contacts, plus avatar, name, number and SIM badge.
     */
    public class ContactViewHolder extends BaseViewHolder {
        RelativeLayout mRootView;
        ImageView mIvStar;
        TextView mTvLavel;
        ImageView mIvHead;
        TextView mTvHead;
        TextView mTvName;
        TextView mTvNumber;
        ImageView mIvSim;
        TextView mTvInvite;

        ContactViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.rl_group_list_item);
            mTvLavel = itemView.findViewById(R.id.tv_alphabet);
            mIvStar = itemView.findViewById(R.id.iv_star);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvHead = itemView.findViewById(R.id.tv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIvSim = itemView.findViewById(R.id.iv_sim);
            mTvInvite = itemView.findViewById(R.id.tv_invite);
        }

        /**
         * Order matters only loosely: handleNumber runs before handleSIM, and handleSIM then fixes
         * the number's start margin and positions the name by SIM visibility and whether the
         * number is empty.
         */
        void handle(int position) {
            final PureContact currentContact = datas.get(position);
            final String number = currentContact.getPhoneNumber();
            final String name = currentContact.getDisplayName();
            handleClick(currentContact);
            handleLavelOrStar(currentContact.getPhonebookLabel(), currentContact.isTopStarred(), position);
            handleHead(name, currentContact.getPhonebookLabel(), number, currentContact.getRawContactID());
            handleName(name);
            handleNumber(number);
            handleSIM(currentContact.isSIMContact(), currentContact.getSIMSlot(), number);
            handleInvitation(name, number);
        }

        @Override
        public void updateViewHolderFontScale(float scale) {
            super.updateViewHolderFontScale(scale);
        }

        /**
         * Re-registered on each bind so the lambda captures the contact now shown, not the one the
         * holder first displayed.
         */
        private void handleClick(PureContact currentContact) {
            mRootView.setOnClickListener(v -> {
                UmengUtil.buryPoint(v.getContext(), "contacts_profile", "联系人profile", 0);
                ContactDetailActivity.show(v.getContext(), new SimpleContact(currentContact), 0);
            });
        }

        /**
         * Shows the section header when this row starts a new group. With previous label "A" and
         * current "A", both unstarred, the header is hidden. A current label of "B" shows "B". A
         * change in starred state between neighbours also shows it.
         */
        private void handleLavelOrStar(String lavel, boolean isTopStarred, int position) {
            PureContact preContact = null;

            // Row 0 has no predecessor, so preLavel stays null and the header shows unless the
            // label itself is null.
            if (position > 0) {
                preContact = datas.get(position - 1);
            }
            String preLavel;
            if (preContact != null) {
                preLavel = preContact.getPhonebookLabel();
            } else {
                preLavel = null;
            }
            final boolean isShowLavel;
            // TextUtils.equals treats two nulls as equal and one null as different, so a null
            // label after a non-null one still shows the header.
            isShowLavel = (!TextUtils.equals(preLavel, lavel) || (preContact != null && preContact.isTopStarred() != isTopStarred));
            if (isShowLavel) {
                mTvLavel.setVisibility(View.VISIBLE);
                mTvLavel.setText(lavel);
            } else {
                mTvLavel.setVisibility(View.GONE);
            }
            // A starred row always hides the header text and shows the star, overriding the
            // decision above.
            if (isTopStarred) {
                mIvStar.setVisibility(View.VISIBLE);
                mTvLavel.setVisibility(View.GONE);
            } else {
                mIvStar.setVisibility(View.GONE);
            }
        }

        private void handleInvitation(String name, String number) {

        }

        /**
         * Swaps a "☆" label for the first letter of the pinyin of the name's first character. For
         * example, pinyin "ZHANG" yields "Z", so starred contacts still get a letter avatar. Other
         * labels pass through as they are.
         */
        private void handleHead(String displayName, String phonebookLabel, String phoneNumber, long rawContactId) {
            if (TextUtils.equals(phonebookLabel, "☆") && !TextUtils.isEmpty(displayName) && displayName.length() > 0) {
                String pinyin = Pinyin.toPinyin(displayName.charAt(0));//取第一个字转拼音
                // If the pinyin comes back empty, the "☆" label is kept and passed to the loader.
                if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                    phonebookLabel = pinyin.substring(0, 1);
                }
            }
            // The loader receives both the image view and the text view, along with the label,
            // number and raw contact id it uses to load the avatar or fall back to the text.
            GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mIvHead, mTvHead, phonebookLabel, phoneNumber, rawContactId, false);
        }

        /**
         * The number's start margin is wider when the SIM badge is visible: 140dp with the badge,
         * 114dp without. An slot other than 1 or 2 shows the badge with whatever image it last
         * held.
         */
        private void handleSIM(boolean isSIMContact, int simSlot, String phoneNumber) {
            if (isSIMContact) {
                mIvSim.setVisibility(View.VISIBLE);
                if (simSlot == 1) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim1);
                } else if (simSlot == 2) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim2);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_140);
                mTvNumber.setLayoutParams(layoutParams);
            } else {
                mIvSim.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_114);
                mTvNumber.setLayoutParams(layoutParams);
            }
            // With no badge and no number, the name is centred vertically in the row. Otherwise it
            // sits 19dp from the top with the number below. Both branches build new params so a
            // centring rule from an earlier binding does not carry over to a recycled view.
            if (mIvSim.getVisibility() == View.GONE && TextUtils.isEmpty(phoneNumber)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTvName.getLayoutParams());
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.setMarginStart(DP_114);
                mTvName.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(DP_114);
                params.setMargins(0, DP_19, 0, 0);
                mTvName.setLayoutParams(params);
            }
        }

        private void handleNumber(String phoneNumber) {
            // Hidden when empty; made visible again otherwise, since a recycled holder may have
            // hidden it.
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
    }

    /**
     * Search result row: the same layout logic as ContactViewHolder but with no header or star,
     * narrower margins, and name and number highlighted against the search string.
     */
    public class ContactFoundHolder extends BaseViewHolder {
        RelativeLayout mRootView;
        ImageView mIvHead;
        TextView mTvHead;
        TextView mTvName;
        TextView mTvNumber;
        ImageView mIvSim;

        ContactFoundHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.rl_group_list_item);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvHead = itemView.findViewById(R.id.tv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIvSim = itemView.findViewById(R.id.iv_sim);
        }

        /**
         * Unlike the plain row, there is no header step here. The name is highlighted using the
         * contact's back-value list together with mBackupString.
         */
        void handle(int position) {
            final PureContact currentContact = datas.get(position);
            final String number = currentContact.getPhoneNumber();
            final String name = currentContact.getDisplayName();
            handleClick(currentContact);
            handleHead(name, currentContact.getPhonebookLabel(), number, currentContact.getRawContactID());

            handleNameFound(currentContact.getBackValueList(), name);
            handleNumberFound(number);
            handleSIM(currentContact.isSIMContact(), currentContact.getSIMSlot(), number);
        }

        @Override
        public void updateViewHolderFontScale(float scale) {
            super.updateViewHolderFontScale(scale);
        }

        /**
         * Same per-bind re-registration as the plain row, so the click opens the contact currently
         * bound.
         */
        private void handleClick(PureContact currentContact) {
            mRootView.setOnClickListener(v -> {
                UmengUtil.buryPoint(v.getContext(), "contacts_profile", "联系人profile", 0);
                ContactDetailActivity.show(v.getContext(), new SimpleContact(currentContact), 0);
            });
        }

        /**
         * Same "☆" to pinyin-initial substitution as the plain row, so a starred search hit gets a
         * letter avatar too.
         */
        private void handleHead(String displayName, String phonebookLabel, String phoneNumber, long rawContactId) {
            if (TextUtils.equals(phonebookLabel, "☆") && !TextUtils.isEmpty(displayName) && displayName.length() > 0) {
                String pinyin = Pinyin.toPinyin(displayName.charAt(0));//取第一个字转拼音
                if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 0) {
                    phonebookLabel = pinyin.substring(0, 1);
                }
            }
            GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mIvHead, mTvHead, phonebookLabel, phoneNumber, rawContactId, false);
        }

        /**
         * Uses 110dp and 84dp where the plain row uses 140dp and 114dp. The vertical placement of
         * the name follows the same rule: centred only when there is no badge and no number.
         */
        private void handleSIM(boolean isSIMContact, int simSlot, String phoneNumber) {
            if (isSIMContact) {
                mIvSim.setVisibility(View.VISIBLE);
                if (simSlot == 1) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim1);
                } else if (simSlot == 2) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim2);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_110);
                mTvNumber.setLayoutParams(layoutParams);
            } else {
                mIvSim.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(DP_84);
                mTvNumber.setLayoutParams(layoutParams);
            }
            if (mIvSim.getVisibility() == View.GONE && TextUtils.isEmpty(phoneNumber)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTvName.getLayoutParams());
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.setMarginStart(DP_84);
                mTvName.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(DP_84);
                params.setMargins(0, DP_19, 0, 0);
                mTvName.setLayoutParams(params);
            }
        }

        private void handleNumberFound(String phoneNumber) {
            if (TextUtils.isEmpty(phoneNumber)) {
                mTvNumber.setVisibility(View.GONE);
            } else {
                // Highlighting is computed from the current mBackupString at bind time, so
                // re-binding after the search text changes updates the marks.
                mTvNumber.setText(PureSearchContactsUtil.getInstance().heightlightContactNumber(phoneNumber, mBackupString));
                mTvNumber.setVisibility(View.VISIBLE);
            }
        }

        private void handleNameFound(List<Integer> backValueList, String displayName) {
            // Passes the contact's back-value list along with the search string so the utility can
            // decide which parts of the name to highlight.
            mTvName.setText(PureSearchContactsUtil.getInstance().heigthlightContactName(displayName, mBackupString, backValueList));
        }
    }
}
