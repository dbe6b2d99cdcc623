/*
 * Shows the members of one contact label in a RecyclerView: a head row of four action buttons (add
 * member, group send, multi-party call, multi-party video call) and contact rows with avatar, name
 * and an alphabet index letter. onCreateViewHolder picks the holder by view type. onBindViewHolder
 * gives each contact row its position, the contact before it and its own model, then sizes the row
 * from the global font scale. The adapter's mFontScale, set through onAppFontSizeChanged, is
 * compared with each holder's recorded scale at bind time, so holders are rescaled as they are
 * rebound. Contact-row clicks go to the item click listener and head-button clicks go to
 * LabelListHeadItemsClickListener.
 */
package com.galratec.module_contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_contact.R;
import com.galratec.module_contact.views.LabelContactListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.recycleview.adapter.RecyclerBaseAdapter;
import com.ixvono.common.recycleview.viewholder.SimpleRecyclerViewHolder;
import com.ixvono.common.utils.FontUtil;
import com.ixvono.common.utils.SystemUtil;

/**
 * @Description 标签联系人详情adapter
 */
public class LabelContactListAdapter extends RecyclerBaseAdapter<SimpleContact> {
    /**
     * Used in reSetTextSize as a count of ems, not as a text size: it is divided by the font scale
     * to get the index view's maximum ems.
     */
    private static final float INDEX_CONTENT_FONT_SIZE = 16.0f;
    /**
     * Unscaled size for the name and the letter avatar, multiplied by FontUtil's scale in
     * reSetTextSize.
     */
    private static final float CON_NAME_FONT_SIZE = 18.0f;//dp
    private SimpleRecyclerViewHolder.ViewHolderItemClickListener mViewHolderItemClickListener;
    private LabelListHeadItemsClickListener mLabelListHeadItemsClickListener;
    private LabelContactListView mContactListView;
    /**
     * Unscaled avatar edge, 50dp converted to pixels once when the adapter is built; reSetTextSize
     * multiplies it by the font scale, so scale 1.2 gives a 60dp square.
     */
    private float SV_HEAD_VIEW_SIZE = SystemUtil.dip2px(50);
    /**
     * Last font scale received; starts at 1.0 and is copied into a holder's mViewFontScale when
     * that holder is bound while its recorded value differs.
     */
    private float mFontScale = 1.0f;
    /**
     * Unscaled contact row height, 80dp in pixels, multiplied by the font scale on every bind.
     */
    private float ROOT_VIEW_SIZE = SystemUtil.dip2px(80);

    /**
     * The list view is handed to every contact holder, which asks it whether the RCS item is shown
     * when deciding on index letters.
     */
    public LabelContactListAdapter(LabelContactListView contactListView) {
        mContactListView = contactListView;
    }

    @Override
    public void onAppFontSizeChanged(float scale) {
        if (mFontScale != scale) {
            mFontScale = scale;
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        // view type 10 is the head item with the action buttons
        if (viewType == 10) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_contact_head_item, parent, false);
            holder = new ContactListHeadItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            holder = new LabelContactListViewHolder(view, mContactListView);
        }
        return holder;
    }

    /**
     * Null-tolerant wrapper that lets each holder type apply its own font-scale layout.
     */
    private void itemFontChanged(BaseViewHolder holder, float scale) {
        if (holder != null) {
            holder.updateViewHolderFontScale(scale);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LabelContactListViewHolder) {
            LabelContactListViewHolder viewHolder = (LabelContactListViewHolder) holder;
            // The previous contact is looked up only past the first mRcsItemNumber positions. With
            // mRcsItemNumber 1, position 1 gets null and position 2 gets the item at 1. A row with
            // no predecessor shows its letter unless displayAlphabetIndex places it in the RCS
            // range.
            SimpleContact preContact = position > mRcsItemNumber ? datas.get(position - 1) : null;
            // bind must run before updateFromModel, because the index-letter logic inside
            // updateFromModel reads the position and predecessor that bind stores.
            viewHolder.bind(position, preContact);
            viewHolder.updateFromModel(datas.get(position));
            // Applied on every bind with FontUtil's current scale. When the block below runs after
            // it, it overwrites the name size and the avatar size using the holder's own formulas.
            reSetTextSize((LabelContactListViewHolder) holder);
        }
        // Runs for both holder types, including the head row. Because the new scale is recorded
        // first, it runs only once per scale change for each holder.
        if (mFontScale != holder.mViewFontScale) {
            holder.mViewFontScale = mFontScale;
            itemFontChanged(holder, mFontScale);
        }
    }

    /**
     * Scales the row height, the avatar container, the avatar image, the letter view and the text
     * sizes by FontUtil.getFontScale(). At scale 1.25 the row becomes 100dp and the avatar 62.5dp,
     * truncated to whole pixels.
     */
    private void reSetTextSize(LabelContactListViewHolder holder) {
        ViewGroup.LayoutParams headLayoutParams = holder.mRootView.getLayoutParams();
        headLayoutParams.height = (int) (ROOT_VIEW_SIZE * FontUtil.getFontScale());
        holder.mRootView.setLayoutParams(headLayoutParams);

        headLayoutParams = holder.nameHeadRl.getLayoutParams();
        headLayoutParams.height = (int) (SV_HEAD_VIEW_SIZE * FontUtil.getFontScale());
        headLayoutParams.width = headLayoutParams.height;
        holder.nameHeadRl.setLayoutParams(headLayoutParams);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mcontactImage.getLayoutParams();
        lp.height = (int) (SV_HEAD_VIEW_SIZE * FontUtil.getFontScale());
        lp.width = lp.height;
        holder.mcontactImage.setLayoutParams(lp);
        // headTv is given the very same params object as mcontactImage, so both keep one size, and
        // later edits made through either view's params affect both.
        holder.headTv.setLayoutParams(lp);
        holder.mContactName.setTextSize(CON_NAME_FONT_SIZE * FontUtil.getFontScale());
        // Fewer ems as the font grows: scale 1.0 allows 16, and scale 1.5 gives 16 / 1.5 = 10.67,
        // cast down to 10.
        holder.mAlphabetIndexTextView.setMaxEms((int) (INDEX_CONTENT_FONT_SIZE / FontUtil.getFontScale()));
        holder.headTv.setTextSize(CON_NAME_FONT_SIZE * FontUtil.getFontScale());
    }

    @Override
    public int getItemCount() {
        // No extra row is added here, so every row, the head row included, has to be one of the
        // positions in datas.
        return datas.size();
    }

    @Override
    public void setViewHolderItemClickListener(SimpleRecyclerViewHolder.ViewHolderItemClickListener listener) {
        // The contact rows read this field when clicked, not when built, so a listener set after
        // the holders exist still takes effect.
        mViewHolderItemClickListener = listener;
    }

    public void setLabelListHeadItemsClickListener(LabelListHeadItemsClickListener mListener) {
        mLabelListHeadItemsClickListener = mListener;
    }

    /**
     * Callbacks for the head buttons. showDialog is called in place of the group send and call
     * callbacks when the adapter holds one item or fewer.
     */
    public interface LabelListHeadItemsClickListener {
        void addMemberClick();

        void groupSendClick();

        void MultiCallClick();

        void MultiVideoCallClick();

        void showDialog();

    }

    /**
     * Contact row holder: shows the name, the photo or letter avatar through GlidePhotoLoader, and
     * an index letter only where the letter or the contact type changes.
     */
    public class LabelContactListViewHolder extends BaseViewHolder {

        /**
         * Per-holder sizes used by updateViewHolderFontScale, kept apart from the adapter
         * constants that reSetTextSize uses.
         */
        private float INDEX_FONT_SIZE = 16.0f;
        private float CONTACT_NAME_FONT_SIZE = 18.0f;//dp
        private float AVATAR_BASE_HEIGHT = SystemUtil.dip2px(50);
        TextView mAlphabetIndexTextView;
        ImageView mcontactImage;
        TextView headTv;
        TextView mContactName;
        RelativeLayout nameHeadRl;
        SimpleContact mCurrentContact;
        LabelContactListView mContactListView;
        SimpleContact mPreContact;
        ConstraintLayout mRootView;
        private int mPosition;

        public LabelContactListViewHolder(View itemView, LabelContactListView contactListView) {
            super(itemView);
            mContactListView = contactListView;
            mRootView = itemView.findViewById(R.id.rl_group_list_item);
            mContactName = (TextView) itemView.findViewById(R.id.contact_name);
            mAlphabetIndexTextView = (TextView) itemView.findViewById(R.id.contact_index);
            mcontactImage = (ImageView) itemView.findViewById(R.id.contact_image);
            headTv = (TextView) itemView.findViewById(R.id.head_tv);
            nameHeadRl = (RelativeLayout) itemView.findViewById(R.id.name_head_rl);
            // Hidden until the first bind, where displayAlphabetIndex switches it to VISIBLE or
            // INVISIBLE; INVISIBLE, unlike GONE here, keeps its layout space.
            mAlphabetIndexTextView.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mViewHolderItemClickListener != null) {
                        // Reads the layout position at click time, so the reported index matches
                        // the row's current place even after items move.
                        int position = getLayoutPosition();
                        mViewHolderItemClickListener.onClick(position, view);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public void updateViewHolderFontScale(float scale) {
            super.updateViewHolderFontScale(scale);
            mAlphabetIndexTextView.setTextSize(INDEX_FONT_SIZE * scale);
            mContactName.setTextSize(CONTACT_NAME_FONT_SIZE * scale);
            float delHeight = SystemUtil.dip2px((scale - 1) * CONTACT_NAME_FONT_SIZE);
            ViewGroup.LayoutParams layoutParams = mcontactImage.getLayoutParams();
            layoutParams.height = (int) (AVATAR_BASE_HEIGHT + delHeight);
            layoutParams.width = layoutParams.height;
            mcontactImage.setLayoutParams(layoutParams);
        }

        /**
         * Must run before updateFromModel in each bind, so the index logic sees this row's own
         * position and predecessor.
         */
        public void bind(int position, SimpleContact preContact) {
            this.mPosition = position;
            this.mPreContact = preContact;
        }

        private void updateFromModel(SimpleContact model) {
            this.mCurrentContact = model;
            mContactName.setText(this.mCurrentContact.getName());
            // Passes both the image view and the letter view to the loader, together with the
            // contact's pinyin and number, using the application context rather than the view's
            // context.
            GlidePhotoLoader.getInstance(App.getAppContext()).loadPhotoAndHeadTv(App.getAppContext(), mcontactImage,
                    headTv, mCurrentContact.getPinyin(), mCurrentContact.getNumber(), false);
            displayAlphabetIndex(mCurrentContact);
        }

        private void displayAlphabetIndex(SimpleContact currentContact) {
            // When the RCS item is shown, position 0 never displays a letter.
            int rcsLetterNum = mContactListView.isShowRcsItem() ? 1 : 0;
            String letter = currentContact.getPinyin().getIndexKey().toUpperCase();
            if (mPosition < rcsLetterNum) {
                mAlphabetIndexTextView.setVisibility(View.INVISIBLE);
            } else {
                String preLetter = null;
                if (mPreContact != null) {
                    preLetter = mPreContact.getPinyin().getIndexKey().toUpperCase();
                }
                // A letter shows when it differs from the previous row's letter, or when the
                // contact type changes under the same letter. With no predecessor, preLetter stays
                // null, equals fails and the letter shows. For example, 'A' after 'B' shows, while
                // 'A' after an 'A' of the same type is hidden.
                boolean needShowLetter = !letter.equals(preLetter) || (mPreContact != null && mPreContact.getContactType() != currentContact.getContactType());
                if (needShowLetter) {
                    mAlphabetIndexTextView.setVisibility(View.VISIBLE);
                    mAlphabetIndexTextView.setText(letter);
                } else {
                    mAlphabetIndexTextView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Head row holder: four buttons mapped to add member, group send, multi call and multi video
     * call, and a row height that grows with the font scale.
     */
    public class ContactListHeadItemViewHolder extends BaseViewHolder {

        private float ITEM_HEIGHT = SystemUtil.dip2px(64);
        private float GROUP_CHAT_TEXT_SIZE = 18.0f;
        private LinearLayout firstItem;
        private LinearLayout secItem;
        private LinearLayout thirdItem;
        private LinearLayout fourthItem;
        private View mItemRootView;


        public ContactListHeadItemViewHolder(View itemView) {
            super(itemView);
            mItemRootView = itemView.findViewById(R.id.item_label_contact_head_item_id);
            firstItem = (LinearLayout) itemView.findViewById(R.id.layout_first_item);
            secItem = (LinearLayout) itemView.findViewById(R.id.layout_second_item);
            thirdItem = (LinearLayout) itemView.findViewById(R.id.layout_third_item);
            fourthItem = (LinearLayout) itemView.findViewById(R.id.layout_fourth_item);
            firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mLabelListHeadItemsClickListener != null) {
                        mLabelListHeadItemsClickListener.addMemberClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            secItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mLabelListHeadItemsClickListener != null) {
                        // With more than one item in the adapter the action runs; otherwise
                        // showDialog is called. The add-member button in the first item has no
                        // such check.
                        if(getItemCount() > 1){
                            mLabelListHeadItemsClickListener.groupSendClick();
                        }else{
                            mLabelListHeadItemsClickListener.showDialog();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            thirdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mLabelListHeadItemsClickListener != null) {
                        if(getItemCount() > 1){
                            mLabelListHeadItemsClickListener.MultiCallClick();
                        }else{
                            mLabelListHeadItemsClickListener.showDialog();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            fourthItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mLabelListHeadItemsClickListener != null) {
                        if(getItemCount() > 1){
                            mLabelListHeadItemsClickListener.MultiVideoCallClick();
                        }else{
                            mLabelListHeadItemsClickListener.showDialog();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public void updateViewHolderFontScale(float scale) {
            float delHeight = (scale - 1) * SystemUtil.dip2px(GROUP_CHAT_TEXT_SIZE);
            ViewGroup.LayoutParams layoutParams = mItemRootView.getLayoutParams();
            layoutParams.height = (int) (ITEM_HEIGHT + delHeight * 2);
            mItemRootView.setLayoutParams(layoutParams);
        }
    }

}
