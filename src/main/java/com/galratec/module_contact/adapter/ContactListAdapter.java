/*
 * Supplies the rows of the contacts tab list by turning SimpleContact records, held in the base
 * adapter's datas, into five view types. onCreateViewHolder picks a layout and holder by view
 * type, and onBindViewHolder fills the two data-driven holders. Each gets its position and, past
 * the base class's mRcsItemNumber, the preceding contact, so the row can decide whether to show an
 * alphabet index letter. Header and fixed rows only wire click handlers that start other screens.
 * Contact and group row clicks go to one adapter-wide listener, and a holder gets the font scale
 * only when it differs from the scale it last got.
 */
package com.galratec.module_contact.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.cap.RcsCapHelper;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.InvitationUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.view.contactlist.ContactListView;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.LabelGroupListActivity;
import com.galratec.module_contact.activitys.RcsCapContactListActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

/**
 * 联系人Tab中，联系人列表adapter
 */
public class ContactListAdapter extends RecyclerBaseAdapter<SimpleContact>{
    /**
     * Host list view, queried for its scrolling state and its isShowRcsItem flag by the group chat
     * holder, and handed to each ContactListViewHolder.
     */
    ContactListView mContactListView;
    /**
     * One listener shared by every contact and group row. Rows read it at click time, so setting
     * it after holders exist still takes effect, and while it is null a row click only records the
     * trace calls.
     */
    SimpleRecyclerViewHolder.ViewHolderItemClickListener mViewHolderItemClickListener;
    //字体缩放配置
    private float mFontScale = 1.0f;

    /**
     * Pixel sizes are converted from dp once per adapter with the application context. 114 is the
     * start margin of name and number, 140 is the number's start margin when the SIM icon shows,
     * and 19 is the name's top margin when the name is not centered.
     */
    private int dp114 = (int) AndroidUtil.dip2px(MyApplication.getAppContext(), 114);
    private int dp19 = (int) AndroidUtil.dip2px(MyApplication.getAppContext(), 19);
    private int dp140 = (int) AndroidUtil.dip2px(MyApplication.getAppContext(), 140);
    /**
     * Only stores the host list view; every row is later bound from the base adapter's datas.
     */
    public ContactListAdapter(ContactListView contactListView) {
        super();
        this.mContactListView = contactListView;
    }

    /**
     * Per-row scale updates happen in onBindViewHolder instead, by comparing each holder's stored
     * scale.
     */
    @Override
    public void onAppFontSizeChanged(float size) {
        //联系人列表不需要特殊处理
        return;
    }


    /**
     * Maps view types to layouts: 0 gives a contact row, 35 a mark row, 37 a
     * ContactListGroupChatViewHolder that is told its type, 33 the three-button header and 38 a
     * group chat row. Any other type leaves the holder null, and null is returned. Only the
     * contact row receives the list view.
     */
    @Override
    public RecyclerBaseAdapter<SimpleContact>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerBaseAdapter<SimpleContact>.BaseViewHolder viewHlder = null;
        if(viewType == 0){
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_pure, parent, false);
            viewHlder = new ContactListViewHolder(rootView, mContactListView);
        }
        else if(viewType == 35)
        {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark_contact, parent, false);
            viewHlder = new MarkContactRcsCapViewHolder(rootView);
        }
        else if(viewType == 37)
        {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_group_chat, parent, false);
            viewHlder = new ContactListGroupChatViewHolder(rootView, 37);
        }else if(viewType == 33)
        {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_head_view, parent, false);
            viewHlder = new HeaderViewHolder(rootView);
        }
        else if(viewType == 38){
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_rec_group_chat_list_layout, parent, false);
            viewHlder = new GroupChatViewHolder(rootView);
        }

        return viewHlder;
    }

    /**
     * Null-tolerant forwarder that lets a holder apply the scale to its own views. The mark,
     * type-37, header and group chat holders override the hook with empty bodies, so for them
     * nothing changes.
     */
    private void itemFontChanged(RecyclerBaseAdapter<SimpleContact>.BaseViewHolder holder, float size) {
        if(holder != null) {
            holder.updateViewHolderFontScale(size);
        }
    }

    /**
     * Delegates wholly to the base class; holders keep their last contact until rebound.
     */
    @Override
    public void onViewRecycled(RecyclerBaseAdapter.BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerBaseAdapter.BaseViewHolder holder, int position) {

        // The previous item is looked up only when position is greater than mRcsItemNumber, so the
        // first row after the leading items gets a null predecessor and shows its letter. Example:
        // with mRcsItemNumber 2, position 2 binds with null and position 3 with datas.get(2). bind
        // must run before updateFromModel, because the index logic reads mPosition and
        // mPreContact.
        if (holder instanceof ContactListViewHolder) {
            handleContactListViewHolder(holder, position);
            SimpleContact preContact = null;
            ContactListViewHolder viewHolder = (ContactListViewHolder) holder;
            if(position > mRcsItemNumber)
            {
                preContact = datas.get(position - 1);
            }
            viewHolder.bind(position, preContact);
            viewHolder.updateFromModel(datas.get(position) );
        } else if(holder instanceof GroupChatViewHolder){
            GroupChatViewHolder viewHolder = (GroupChatViewHolder) holder;
            SimpleContact preContact = null;
            if(position > mRcsItemNumber)
            {
                preContact = datas.get(position - 1);
            }
            viewHolder.bind(position, preContact);
            viewHolder.updateFromModel(datas.get(position));
        } else if (holder instanceof ContactListGroupChatViewHolder) {
        }

        //更新字体缩放
        if(mFontScale != holder.mViewFontScale)
        {
            // The scale is recorded first so later binds of the same holder skip the update.
            // Example: a holder at 1.0 with the adapter at 1.0 does nothing, while a holder still
            // at another value gets one call.
            holder.mViewFontScale = mFontScale;
            itemFontChanged(holder, mFontScale);
        }
    }

    /**
     * Invoked for each contact row before its data is bound, and returns at once.
     */
    private void handleContactListViewHolder(RecyclerBaseAdapter<SimpleContact>.BaseViewHolder holder, int position) {
        //无特殊处理
        return;
    }

    /**
     * Each adapter position, whatever its view type, is a position in datas, so the count is the
     * list size.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Stores the shared row listener that contact and group holders read on each click.
     */
    @Override
    public void setViewHolderItemClickListener(SimpleRecyclerViewHolder.ViewHolderItemClickListener listener) {
        mViewHolderItemClickListener = listener;
    }

    /**
     * Finds its root, image and name views, but no branch of onBindViewHolder fills it, so it
     * shows what the layout provides.
     */
    public class MarkContactRcsCapViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder{
        private View mItemRootView;
        private ImageView mImage;
        private TextView mText;

        public MarkContactRcsCapViewHolder(View itemView) {
            super(itemView);
            mItemRootView = itemView.findViewById(R.id.mark_contact_item_id);
            mImage = (ImageView)itemView.findViewById(R.id.mark_contact_image);
            mText = (TextView)itemView.findViewById(R.id.mark_contact_name);
        }

        @Override
        public void updateViewHolderFontScale(float scale) {

        }
    }

    /**
     * A row whose click opens RcsCapContactListActivity from the clicked view's context; it keeps
     * the base font handling.
     */
    public class ContactListRcsCapViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder{

        public ContactListRcsCapViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trace enter and exit bracket the click work as one traced event; every click
                    // handler in this adapter pairs them the same way.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    view.getContext().startActivity(new Intent(view.getContext(), RcsCapContactListActivity.class));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * A fixed row whose text, icon and click action are set only for type 37. For any other type
     * it keeps the layout's text, and its click only records the trace calls.
     */
    public class ContactListGroupChatViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder{
        /**
         * The default of 37 is always overwritten by the constructor argument.
         */
        private int mViewType = 37;
        private View mItemRootView;
        private ImageView mImage;
        private TextView mGroupChatText;

        public ContactListGroupChatViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Only type 37 records the analytics event and opens the enterprise home
                    // screen through ContactProxy.
                    if(mViewType == 37)
                    {
                        UmengUtil.buryPoint(view.getContext(), "contacts_corporatecontacts", "和通讯录", 0);
                        ContactProxy.g.getUiInterface().gotoEnterpriseHomeActivityDefault(view.getContext());

                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mItemRootView = itemView.findViewById(R.id.contact_group_chat_item_id);
            // Sets the start padding to 49 dp while keeping the layout's other three paddings.
            mItemRootView.setPadding(SystemUtil.dip2px(49), mItemRootView.getPaddingTop(), mItemRootView.getPaddingRight(),
                    mItemRootView.getPaddingBottom());
            mImage = (ImageView)itemView.findViewById(R.id.contact_image);
            mGroupChatText = (TextView)itemView.findViewById(R.id.contact_name);
            if(mViewType == 37)
            {
                mGroupChatText.setText(itemView.getResources().getString(R.string.company_address));
                mImage.setImageResource(R.drawable.cc_contacts_headportrait_enterprise);
            }
        }

        @Override
        public void updateViewHolderFontScale(float scale) {

        }

    }

    /**
     * Header with three buttons. Each one records an analytics event and then starts a screen; the
     * header binds no data.
     */
    public class HeaderViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder{
        private View firstItem;
        private View secItem;
        private View thirdItem;

        public HeaderViewHolder(final View itemView) {
            super(itemView);

            firstItem = itemView.findViewById(R.id.first_item);
            secItem = itemView.findViewById(R.id.second_item);
            thirdItem = itemView.findViewById(R.id.third_item);

            firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    UmengUtil.buryPoint(view.getContext(), "contacts_groupmessage", "群聊", 0);
                    // The intent comes from the message module for code 4, and the bundle asks for
                    // the group chat list with title flag 1.
                    Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(view.getContext(), 4);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_group_chat", MessageModuleConst.GroupChatListMergaActivityConst.GROUP_CHAT_LIST);
                    bundle.putInt("key_group_chat_title", 1);
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            secItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    UmengUtil.buryPoint(view.getContext(), "contacts_tabgroup", "通讯录-标签分组", 0);
                    // Opens the label group list with FROM_WHERE_KEY 39 as an extra.
                    Intent mIntent = new Intent(view.getContext(),LabelGroupListActivity.class);
                    mIntent.putExtra("FROM_WHERE_KEY", 39);
                    view.getContext().startActivity(mIntent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            thirdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    UmengUtil.buryPoint(view.getContext(), "contacts_officalaccount", "通讯录-公众号-进入公众号", 0);
                    // Starts the screen the message module returns for code 8.
                    view.getContext().startActivity(MessageProxy.g.getServiceInterface().getIntentToActivity(view.getContext(), 8));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

        @Override
        public void updateViewHolderFontScale(float scale) {

        }
    }

    /**
     * Group chat row: name, group badges, group photo and alphabet index come from the bound
     * SimpleContact, and position and predecessor are set by bind.
     */
    public class GroupChatViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder{
        SimpleContact mCurrentContact;
        protected int mPosition;
        SimpleContact mPreContact;

        ImageView mcontactImage;
        TextView mContactName;
        TextView mAlphabetIndexTextView;
        ImageView mGroupEP;
        ImageView mGroupParty;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            mContactName = (TextView) itemView.findViewById(R.id.tv_name);
            mAlphabetIndexTextView = (TextView) itemView.findViewById(R.id.tv_alphabet);
            mcontactImage = (ImageView) itemView.findViewById(R.id.iv_head);
            mGroupEP = (ImageView)itemView.findViewById(R.id.group_ep);
            mGroupParty = (ImageView)itemView.findViewById(R.id.group_party);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if(mViewHolderItemClickListener != null)
                    {
                        // getLayoutPosition is read at click time, so the listener gets the row's
                        // current position rather than the one it was bound at.
                        int position = getLayoutPosition();
                        mViewHolderItemClickListener.onClick(position, view);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public void updateViewHolderFontScale(float scale) {

        }

        /**
         * Only stores state; the views change in updateFromModel, which must follow.
         */
        public void bind(int position, SimpleContact preContact){
            mPosition = position;
            mPreContact = preContact;

        }
        public void updateFromModel(SimpleContact model) {
            mCurrentContact = model;
            mContactName.setText(mCurrentContact.getName());
            // Group type 3 shows the party badge, 2 shows the EP badge, and any other value hides
            // both, so a recycled row never keeps an old badge.
            if(mCurrentContact.getGroupType() == 3){
                mGroupEP.setVisibility(View.GONE);
                mGroupParty.setVisibility(View.VISIBLE);
            }else if(mCurrentContact.getGroupType() == 2){
                mGroupEP.setVisibility(View.VISIBLE);
                mGroupParty.setVisibility(View.GONE);
            }else {
                mGroupEP.setVisibility(View.GONE);
                mGroupParty.setVisibility(View.GONE);
            }

            // While the list scrolls only the photo is loaded. When it is idle, the capability
            // fetch for the contact starts before the same photo load.
            if(mContactListView.isScrolling()) {
                GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(), mcontactImage, null,mCurrentContact.getNumber());
            } else {
                //拉取该联系人的富媒体能力
                RcsCapHelper.getInstance().getRcsCap(mCurrentContact);
                GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(), mcontactImage, null,mCurrentContact.getNumber());
            }
            displayAlphabetIndex(mCurrentContact);

        }

        /**
         * 根据参数决定字母索引位置显示
         */
        private void displayAlphabetIndex(SimpleContact currentContact) {
            // Leading rows when the list shows the extra items: with isShowRcsItem true, first is
            // 2, so positions 0 and 1 get no letter.
            int first = 0;
            if (mContactListView.isShowRcsItem()) {
                first = first + 2;
            }

            boolean showIndex;
            // getPinyin and its index key must be non-null. The key is upper-cased so that 'a' and
            // 'A' count as the same letter.
            String alphabetLowerCase = currentContact.getPinyin().getIndexKey();
            String alphabet = alphabetLowerCase.toUpperCase();
            if (mPosition < first) {//如果还是特殊Item，则不显示字母索引
                mAlphabetIndexTextView.setVisibility(View.INVISIBLE);
            } else {
                String preAlpha = null;
                if (mPreContact != null) {
                    preAlpha = mPreContact.getPinyin().getIndexKey().toUpperCase();
                }
                // A null predecessor makes preAlpha null, so equals fails and the letter shows.
                // The letter is hidden only when both letter and contact type match the row above:
                // B after B of the same type hides, and B after B of another type shows.
                if (alphabet.equals(preAlpha) && (mPreContact != null && mPreContact.getContactType() == currentContact.getContactType())) {
                        //如果和上一条字母相同，并且联系人类型相同
                        showIndex = false;
                } else {
                    showIndex = true;
                }
                if (showIndex) {
                    mAlphabetIndexTextView.setVisibility(View.VISIBLE);
                    mAlphabetIndexTextView.setText(alphabet);
                } else {
                    // INVISIBLE rather than GONE keeps the letter's space in the layout.
                    mAlphabetIndexTextView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Contact row: name, number, SIM marker, star, avatar or initials, alphabet index and invite
     * button, each set again on every updateFromModel.
     */
    public class ContactListViewHolder extends RecyclerBaseAdapter<SimpleContact>.BaseViewHolder {


        TextView mTvName;
        TextView mTvNumber;//普通号码
        ImageView mIvSim;
        ImageView mIvStar;
        TextView mTvAlphabet;
        TextView mTvHead;
        TextView mTvInvite;
        RelativeLayout mRootView;
        SimpleContact mCurrentContact;
        ImageView mcontactImage;
        /**
         * Its own reference to the host list view, passed in by onCreateViewHolder.
         */
        ContactListView mContactListView;
        protected int mPosition;
        SimpleContact mPreContact;

        public ContactListViewHolder(View itemView,ContactListView contactListView) {
            super(itemView);
            mIvStar = (ImageView) itemView.findViewById(R.id.iv_star);
            mContactListView = contactListView;
            mRootView = (RelativeLayout) itemView.findViewById(R.id.rl_group_list_item);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mIvSim = (ImageView) itemView.findViewById(R.id.iv_sim);
            // Starts visible; updateFromModel hides it again when a contact has no number to show.
            mTvNumber.setVisibility(View.VISIBLE);
            mTvAlphabet = (TextView) itemView.findViewById(R.id.tv_alphabet);
            mTvInvite = (TextView) itemView.findViewById(R.id.tv_invite);
            mcontactImage = (ImageView) itemView.findViewById(R.id.iv_head);
            mTvHead = (TextView)itemView.findViewById(R.id.tv_head);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if(mViewHolderItemClickListener != null)
                    {
                        int position = getLayoutPosition();
                        mViewHolderItemClickListener.onClick(position, view);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public void updateViewHolderFontScale(float fontScale) {
            // Unlike the other holders, this one defers to the base scaling.
            super.updateViewHolderFontScale(fontScale);
        }

        public void bind(int position, SimpleContact preContact){
            mPosition = position;
            mPreContact = preContact;

        }
        public void updateFromModel(SimpleContact model) {
            mCurrentContact = model;
            mTvName.setText(mCurrentContact.getName());
            String number = mCurrentContact.getNumber();
            // The number shows only when it is non-empty and the contact type is not 3; type 3
            // rows hide it even when a number exists.
            if (!TextUtils.isEmpty(number) && mCurrentContact.getContactType() != 3) {
                mTvNumber.setText(number);
                mTvNumber.setVisibility(View.VISIBLE);
            } else {
                mTvNumber.setVisibility(View.GONE);
            }
            // SIM contacts show a slot icon and move the number's start margin to dp140, while
            // other accounts hide the icon and use dp114. Slots other than 1 and 2 keep the icon's
            // current image.
            if(TextUtils.equals(model.getAccountType(), "ACCOUNT_SIM_CONTACT")){
                mIvSim.setVisibility(View.VISIBLE);
                if (model.getSimSlot() == 1) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim1);
                } else if (model.getSimSlot() == 2) {
                    mIvSim.setImageResource(R.drawable.cc_contacts_sim2);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(dp140);
                mTvNumber.setLayoutParams(layoutParams);

            }else{
                mIvSim.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvNumber.getLayoutParams();
                layoutParams.setMarginStart(dp114);
                mTvNumber.setLayoutParams(layoutParams);
            }
            // The name is centered vertically only when there is neither a SIM icon nor a number,
            // and copying the current params keeps its size. A type 3 contact with a number is not
            // centered even though its number is hidden.
            if(mIvSim.getVisibility() == View.GONE&&TextUtils.isEmpty(number)){
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mTvName.getLayoutParams());
                mParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                mParams.setMarginStart(dp114);
                mTvName.setLayoutParams(mParams);
            }else{
                // Fresh wrap-content params place the name dp19 from the top with start margin
                // dp114. Building new params drops any centering rule left from an earlier bind.
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                mParams.setMarginStart(dp114);
                mParams.setMargins(0,dp19,0,0);
                mTvName.setLayoutParams(mParams);
            }

            // In both branches, type 3 contacts load a group photo, and others go through
            // loadPhotoAndHeadTv, which also gets the initials TextView and the pinyin.
            if(mContactListView.isScrolling()) {
                if(mCurrentContact.getContactType() == 3)
                    GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(), mcontactImage, null,mCurrentContact.getNumber());
                else
                    GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mcontactImage, mTvHead, mCurrentContact.getPinyin(),mCurrentContact.getNumber(),false);
            } else {
                if(mCurrentContact.getContactType() == 3)
                    GlidePhotoLoader.getInstance(App.getAppContext()).loadGroupPhoto(App.getAppContext(), mcontactImage, null,mCurrentContact.getNumber());
                else
                    GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mcontactImage, mTvHead, mCurrentContact.getPinyin(),mCurrentContact.getNumber(),false);
            }
            displayAlphabetIndex(mCurrentContact);
            // The listener is replaced on every bind and reads mCurrentContact at click time, so
            // it invites the latest bound contact; an empty number sends nothing.
            mTvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (!TextUtils.isEmpty(mCurrentContact.getNumber())){
                        UmengUtil.buryPoint(v.getContext(), "contacts_invite",
                                "通讯录-邀请", 0);
                        InvitationUtils invitationUtils = new InvitationUtils(v.getContext());
                        invitationUtils.sendInvitation(mCurrentContact.getNumber());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        /**
         * 根据参数决定字母索引位置显示
         */
        private void displayAlphabetIndex(SimpleContact currentContact) {
            // Uses the same leading-row and letter rules as the group chat holder.
            int first = 0;
            if (mContactListView.isShowRcsItem()) {
                first = first + 2;
            }

            boolean showIndex;
            String alphabetLowerCase = currentContact.getPinyin().getIndexKey();
            String alphabet = alphabetLowerCase.toUpperCase();
            if (mPosition < first) {//如果还是特殊Item，则不显示字母索引
                mTvAlphabet.setVisibility(View.INVISIBLE);
            } else {
                String preAlpha = null;
                if (mPreContact != null) {
                    preAlpha = mPreContact.getPinyin().getIndexKey().toUpperCase();
                }
                if (alphabet.equals(preAlpha) && (mPreContact != null && mPreContact.getContactType() == currentContact.getContactType())) {
                    //如果和上一条字母相同，并且联系人类型相同
                    showIndex = false;
                } else {
                    showIndex = true;
                }
                if (showIndex) {
                    mTvAlphabet.setVisibility(View.VISIBLE);
                    mTvAlphabet.setText(alphabet);
                } else {
                    mTvAlphabet.setVisibility(View.INVISIBLE);
                }
            }
            // Contact type 2 overrides the index result: the star shows and the letter becomes
            // GONE, giving up its space. Every other type hides the star.
            if(currentContact.getContactType() == 2)
            {
                mIvStar.setVisibility(View.VISIBLE);
                mTvAlphabet.setVisibility(View.GONE);
            }else{
                mIvStar.setVisibility(View.GONE);
            }
        }
    }
}
