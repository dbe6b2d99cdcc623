/*
 * Lists contacts for picking, with optional extra rows placed ahead of them: a spacer, and for
 * adapter type 0 an entry labelled 选择一个群 when the login-out state is false. Positions below
 * getExtraViewNum come from mExtraDataList and the rest from mDataList, offset by that count.
 * getItemViewType, getItemId and getItem all apply that same split. Each item's view type picks
 * the holder: a spacer, a label, a head row for types 0 to 2, or a contact row. In multi-select
 * mode, a contact whose id is a key of the selected map shows a checkmark instead of its avatar.
 * Head and contact clicks are sent to OnContactPickItemClickListener.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.beans.MutiContactItem;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ContactPickAdapter";
    protected Context mContext;
    private ArrayList<MutiContactItem> mDataList;
    /**
     * Rows shown before mDataList. Their count shifts every data position by the same amount.
     */
    private ArrayList<MutiContactItem> mExtraDataList;
    private OnContactPickItemClickListener mOnContactPickItemClickListener;
    //当前在选择联系人界面，选择模式：是不是多选
    private boolean mIsMultiSelect = false;
    //当前在选择联系人界面，已经选择的联系人
    private Map<Integer, ArrayList<Contact.SingContactData>> mSelectedContactMap = new HashMap<>();
    // 是否已登出
    private boolean mIsLoginOut = true;


    public ContactPickAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
        mExtraDataList = new ArrayList<>();
        // With stable ids on, RecyclerView uses getItemId, which builds ids from the view type,
        // the label or the contact id rather than the position.
        setHasStableIds(true);
    }


    @MainThread
    public void refreshData(ArrayList<MutiContactItem> dataList) {
        // Replaces the data list reference and leaves the extra rows as they are.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * @param adapterType          adapter 类型
     * @param isMultiSelect        是否多选
     * @param selectedContactGroup 多选时，已经选择的联系人
     */
    @MainThread
    public void refreshExtraData(int adapterType, boolean isMultiSelect, Map<Integer, ArrayList<Contact.SingContactData>> selectedContactGroup) {
        // Type 0 builds a spacer and, when not logged out, the group label entry. Type 2 builds
        // only the spacer. Any other type leaves the previous extra rows in place, while the
        // selection settings below are still updated.
        if (adapterType == 0) {
            ArrayList<MutiContactItem> dataList = new ArrayList<>();
            dataList.add(MutiContactItem.createEmptyItem(10));
            // 登出状态不显示选择群的入口
            if (!MainProxy.g.getServiceInterface().getLoginOutState()) {
                dataList.add(MutiContactItem.createLabelItem("选择一个群", 2));
            }
            mExtraDataList = dataList;
        } else if (adapterType == 2) {
            ArrayList<MutiContactItem> dataList = new ArrayList<>();
            dataList.add(MutiContactItem.createEmptyItem(10));
            mExtraDataList = dataList;
        }

        this.mIsMultiSelect = isMultiSelect;
        // The map is kept by reference. bindContactViewHolder looks up contact ids among its keys.
        this.mSelectedContactMap = selectedContactGroup;

        notifyDataSetChanged();
    }

    public void setOnContactPickItemClickListener(OnContactPickItemClickListener listener) {
        mOnContactPickItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 9 gets a plain View 10 dp tall, which bindEmptyViewHolder later resizes to the
        // item's height. Types 1 and 2 share the group layout, type 10 uses the label layout, and
        // any unlisted type, such as 11, uses the contact layout.
        if (viewType == 9) {
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(mContext, 10));
            view.setLayoutParams(params);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick_mass, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick_group, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick_group, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick_label, parent, false);
            holder = new LabelViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_pick, parent, false);
            holder = new ContactViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 9, 10, 11 and 2 are bound. Rows of types 0 and 1 show their layout as
        // inflated.
        final int viewType = getItemViewType(position);

        if (viewType == 9) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            MutiContactItem item = getItem(position);
            bindEmptyViewHolder(emptyViewHolder, item);
        } else if (viewType == 10) {
            LabelViewHolder labelHolder = (LabelViewHolder) holder;
            MutiContactItem item = getItem(position);
            bindPhoneLabel(labelHolder, item);
        } else if (viewType == 11) {
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            MutiContactItem item = getItem(position);
            Contact contact = item.getContact();
            bindContactViewHolder(contactHolder, contact);
        } else if (viewType == 2) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            MutiContactItem item = getItem(position);
            bindHeadViewHolder(headHolder, item, viewType);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + getExtraViewNum();
    }

    public int getDataSize() {
        return mDataList.size();
    }

    public int getExtraViewNum() {
        return mExtraDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Extra rows come first. With 2 extras, position 1 reads mExtraDataList index 1 and
        // position 5 reads mDataList index 3.
        if (position < getExtraViewNum()) {
            viewType = mExtraDataList.get(position).getViewType();
        } else {
            viewType = mDataList.get(position - getExtraViewNum()).getViewType();
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        long id;
        int viewType = getItemViewType(position);

        // Header and spacer types use their type number as the id. A label shifts its label number
        // left 14 bits, so label 3 gives 3 << 14 = 49152. A contact shifts its id left 15 bits, so
        // id 2 gives 65536.
        if (viewType == 9) {
            id = 9;
        } else if (viewType == 0) {
            id = 0;
        } else if (viewType == 1) {
            id = 1;
        } else if (viewType == 2) {
            id = 2;
        } else if (viewType == 10) {
            MutiContactItem item = getItem(position);
            id = (Contact.getLabelInt(item.getLabel())) << 14;
        } else if (viewType == 11) {
            Contact contact = getItem(position).getContact();
            id = contact.getId() << 15;
        } else {
            id = viewType;
        }
        return id;
    }

    public MutiContactItem getItem(int position) {
        MutiContactItem item = null;
        if (position < getExtraViewNum()) {
            item = mExtraDataList.get(position);
        } else {
            int realPos = position - getExtraViewNum();
            // An out-of-range index is only logged. The list lookup below still runs and throws
            // IndexOutOfBoundsException.
            if (realPos > mDataList.size() - 1 || realPos < 0) {
                LogF.e(TAG, "getItem error when trying to get an item from position : " + position + " real position : " + realPos);
            }
            item = mDataList.get(realPos);
        }
        return item;
    }

    private void bindEmptyViewHolder(EmptyViewHolder holder, MutiContactItem item) {
        // The item supplies the height in dp, which is converted to pixels here, so spacers can
        // differ in height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(mContext, item.getHeight()));
        holder.itemView.setLayoutParams(params);
    }

    private void bindPhoneLabel(LabelViewHolder holder, MutiContactItem mutiContactItem) {
        holder.sTvLabel.setText(mutiContactItem.getLabel());
    }

    private void bindHeadViewHolder(HeadViewHolder holder, MutiContactItem mutiContactItem, int viewType) {
        // 只处理本地群组的情况
        if (viewType == 2) {
            holder.sTvLabel.setText(mutiContactItem.getLabel());
        }
    }

    private void bindContactViewHolder(ContactViewHolder holder, Contact contact) {
        holder.sTvName.setText(contact.getDisplayName());
        // Only the first stored number is shown, formatted for display. A contact with an empty
        // number list makes get(0) throw.
        holder.sTvNum.setText(NumberUtils.formatToShow((String) contact.getNums().get(0)));

        boolean isSelect = false;
        // A contact counts as selected only in multi-select mode and only when its id is a key of
        // the selected map. Outside multi-select the map is never consulted.
        if (mIsMultiSelect && mSelectedContactMap.keySet().contains(contact.getId())) {
            isSelect = true;
        }

        if (isSelect) {
            holder.sIvHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checkmark_circle_blue));
        } else {
            // Unselected rows load the avatar from the photo thumbnail URI, passing the display
            // name and first number along.
            ContactHeadLoader.fetchContactPhotoLocalUri(mContext, contact.getPhotoThumbUri(), contact.getDisplayName(), (String) contact.getNums().get(0), holder.sIvHead);
        }
    }


    /**
     * Row click callbacks. A listener must be set before any head or contact row is clicked,
     * because the holders call it without a null check.
     */
    public interface OnContactPickItemClickListener {
        void onContactPickItemClick(Contact contact);

        void onMassHeadItemClick();

        void onGroupHeadItemClick();

        void onLocalGroupHeadItemClick();
    }

    /**
     * Spacer row with no content. Its height is set each time it is bound.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView sTvLabel;

        public LabelViewHolder(View itemView) {
            super(itemView);
            sTvLabel = (TextView) ViewUtil.findById(itemView, R.id.tv_label);
        }
    }

    @NBSInstrumented
    class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sTvLabel;

        public HeadViewHolder(View itemView) {
            super(itemView);
            sTvLabel = (TextView) ViewUtil.findById(itemView, R.id.tv_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // NO_POSITION means the holder currently has no adapter position, so the click is
            // logged and dropped. The exit call still runs on this path, keeping enter and exit
            // paired.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                // The view type picks the callback: 0 calls onMassHeadItemClick, 1 calls
                // onGroupHeadItemClick and 2 calls onLocalGroupHeadItemClick. Any other type does
                // nothing.
                int viewType = ContactPickAdapter.this.getItemViewType(position);
                if (viewType == 0) {
                    mOnContactPickItemClickListener.onMassHeadItemClick();
                } else if (viewType == 1) {
                    mOnContactPickItemClickListener.onGroupHeadItemClick();
                } else if (viewType == 2) {
                    mOnContactPickItemClickListener.onLocalGroupHeadItemClick();
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView sIvHead;
        TextView sTvName;
        TextView sTvNum;

        public ContactViewHolder(View itemView) {
            super(itemView);
            sIvHead = (ImageView) ViewUtil.findById(itemView, R.id.iv_head);
            sTvName = (TextView) ViewUtil.findById(itemView, R.id.tv_name);
            sTvNum = (TextView) ViewUtil.findById(itemView, R.id.tv_num);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The item is resolved at click time from the current adapter position, not from the
            // position at bind time.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                LogF.e(TAG, "onClick getAdapterPosition() == -1");
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                Contact contact = getItem(position).getContact();
                mOnContactPickItemClickListener.onContactPickItemClick(contact);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
