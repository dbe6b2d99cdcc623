/*
 * Turns a list of Conversation objects into rows for picking where to forward a message. Each row
 * gets a display name resolved from its address and box type, an avatar chosen by box type, and a
 * badge chosen from box-type bits or group type. Its selection mark comes from the shared
 * SelectedContactsData singleton. Selectability combines an optional IContactSelect filter with
 * whether the address is already selected by default. When the resolved name equals the address,
 * an asynchronous stranger lookup may later replace the row's name through
 * GetStrangerNameListener. The multi-select flag and the filter are set through setters and take
 * effect at the next bind.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.StrangerEnterpriseUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.IContactSelect;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.model.Conversation;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.List;

public class MsgForwardContactsAdapter extends RecyclerView.Adapter<MsgForwardContactsAdapter.ViewHolder> implements ISearchAdapter{

    private static final String TAG = "MsgForwardAdapter";
    private Context mContext;
    /**
     * Held by reference; getItemCount treats null as zero, while getItemData and onBindViewHolder
     * index into it directly.
     */
    private List<Conversation> contactList;

    /**
     * 是否是多选
     */
    private boolean isMultiSelect = false;
    /**
     * Handed to each ViewHolder when it is created, so it must be set before holders exist to
     * reach them.
     */
    private MyItemClickListener mItemClickListener;
    private IContactSelect mIContactSelect;

    // 构造器  
    public MsgForwardContactsAdapter(Context context, List<Conversation> list) {
        super();
        this.mContext = context;
        this.contactList = list;
    }
    
    @Override
    public String getTitle() {
        return mContext.getString(R.string.chat_recently);
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.chat_recently);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public Conversation getItemData(int  position){
        return contactList.get(position);
    }

    /**  
     * 利用内部类 定义自己的viewHolder  
     *    
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        private MyItemClickListener mListener;

        RelativeLayout itemRl;
        TextView tvRecentText;
        ImageView ivPhoto;
        ImageView ivSelect;
        TextView tvName;
        ImageView ivCompanyIron;
        ImageView groupPartyImg;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            itemRl = v.findViewById(R.id.item_rl);
            tvRecentText = v.findViewById(R.id.recent_text);
            ivPhoto = v.findViewById(R.id.iv_photo);
            ivSelect = v.findViewById(R.id.iv_select);
            tvName = v.findViewById(R.id.tv_name);
            ivCompanyIron = v.findViewById(R.id.iv_photo_type);
            groupPartyImg = v.findViewById(R.id.group_party);

            mListener = listener;

        }
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.isMultiSelect = multiSelect;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_forward_contacts, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 只在第一项显示"最近聊天"标题
        if(position == 0){
            holder.tvRecentText.setVisibility(View.VISIBLE);
        }else{
            // Reset explicitly, because a recycled holder that last showed position 0 would
            // otherwise keep the header visible.
            holder.tvRecentText.setVisibility(View.GONE);
        }

        Conversation conv = contactList.get(position);
        String number = conv.getAddress();
        String name = NickNameUtils.getPersonForForward(mContext,number,conv.getBoxType());
        // Writes the resolved name back into the shared Conversation, so getItemData callers see
        // the name that is displayed.
        conv.setPerson(name);
        Log.d(TAG, "number :" + number +
                ",name:" + name + ",type:"+conv.getBoxType());

        // 判断头像
        switch (conv.getBoxType()) {
            // Types 1, 513 and 1025 load a contact photo by address; 513 and 1025 also carry the
            // 0x200 and 0x400 bits tested below.
            case 1:
            case 513:
            case 1025:
                Log.e(TAG,"2===========TYPE_BOX_MESSAGE:" + name);
                holder.tvName.setText(name);
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.ivPhoto, number);
                break;
            case 8: {// 群聊头像
                Log.e(TAG,"1===========groupname:" + name);
                holder.tvName.setText(name);
                // Uses the group photo keyed by address when there is one, otherwise the default
                // group drawable.
                if (!TextUtils.isEmpty(number)) {
                    GlidePhotoLoader.getInstance(mContext).loadGroupPhoto(mContext, holder.ivPhoto, null, number);
                } else {
                    holder.ivPhoto.setImageResource(R.drawable.cc_chat_group_default);
                }
                break;
            }
            case 512:
            case 1024: {
                Log.e(TAG,"2===========name:" + name);
                holder.tvName.setText(name);
                // These types load a photo only when multi-select mode is off.
                if(!isMultiSelect){
                    GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.ivPhoto, number);
                }
                break;
            }
            case 256: {
                Log.e(TAG,"1=========== PC:" + name);
                holder.tvName.setText(name);
                GlidePhotoLoader.getInstance(mContext).loadPcMsgPhoto(holder.ivPhoto, number, true);
                break;
            }
            default:
                holder.tvName.setText(name);
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext,holder.ivPhoto,number);
                break;
        }

        int boxType = conv.getBoxType();
        // Tests bits rather than exact values: 512 (0x200), 513, 1024 (0x400) and 1025 all take
        // this branch, while 1, 8 and 256 fall through to the group-type check.
        if ((boxType & 0x400) > 0 || (boxType & 0x200) > 0) {
            holder.ivCompanyIron.setImageResource(R.drawable.cc_chat_message);
            holder.ivCompanyIron.setVisibility(View.VISIBLE);
        } else {
            // Group type 2 shows the badge view, 3 shows the party image, and any other value
            // hides both.
            if (conv.getGroupType() == 2) {
                holder.ivCompanyIron.setVisibility(View.VISIBLE);
                holder.groupPartyImg.setVisibility(View.GONE);
            } else if (conv.getGroupType() == 3) {
                holder.ivCompanyIron.setVisibility(View.GONE);
                holder.groupPartyImg.setVisibility(View.VISIBLE);
            } else {
                holder.ivCompanyIron.setVisibility(View.GONE);
                holder.groupPartyImg.setVisibility(View.GONE);
            }
        }

        // Rows that pass the filter and are not default-selected get the normal selector
        // background; all others get the _top variant.
        if (canSelect(number) && !isOnlyRead(number)) {
            holder.itemRl.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector);
        } else {
            holder.itemRl.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector_top);
        }

        // Checked first, so an address in the default set shows the disabled mark even if it is
        // also in the selected set.
        if (isOnlyRead(number)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(com.cmic.module_base.R.drawable.enterprise_select_disable);
        } else if (isSelected(number)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(com.cmic.module_base.R.drawable.groupcall_selected);
        } else {
            holder.ivSelect.setVisibility(View.GONE);

        }

        // Equal name and address means no nickname was found. The lookup passes the logged-in user
        // name, and its listener keeps this row's TextView and conversation.
        if(name.equals(number)){
            StrangerEnterpriseUtil.getStrangerPairInfo(mContext,number,MainProxy.g.getServiceInterface().getLoginUserName(),new GetStrangerNameListener(holder.tvName,conv));
        }

    }

    @Override
    public int getItemCount() {
        return contactList != null ? contactList.size() : 0;
    }

    /**
     * Called with the row address; true when SelectedContactsData holds it in its default set.
     */
    private boolean isOnlyRead(String name) {
        return SelectedContactsData.getInstance().isDefaultContain(name);
    }

    private boolean isSelected(String name) {
        return SelectedContactsData.getInstance().isContain(name);
    }


    /**
     * A null or empty address is never selectable. With no filter set, any other address is.
     * Otherwise the filter decides on the PhoneUtils minimum-match form of the number.
     */
    private boolean canSelect(String number) {
        if (TextUtils.isEmpty(number)){
            return false;
        }
        if (mIContactSelect == null) {
            return true;
        } else {
            return mIContactSelect.canSelectForAdapter(PhoneUtils.getMinMatchNumber(number));
        }
    }

    public void setmIContactSelect(IContactSelect mIContactSelect) {
        this.mIContactSelect = mIContactSelect;
    }


    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    /**
     * Receives stranger lookup results and fills in a name for a row whose address had no
     * nickname.
     */
    private class GetStrangerNameListener implements ContactPandorasBoxUtil.OnOpenBoxesListener {
        public TextView mNameTv;
        public Conversation mConv;
        public GetStrangerNameListener(TextView textView,Conversation conversation) {
            mNameTv = textView;
            mConv = conversation;
        }

        @Override
        public void onOpenBoxes(List<ContactPandorasBox> boxes) {
            // A null result is logged and ignored; an empty list leaves the name unchanged.
            if(boxes == null){
                LogF.e(TAG,"onOpenBoxes is null");
                return;
            }
            if (boxes.size() != 0) {
                ContactPandorasBox pandorasBox = boxes.get(0);
                // Only the first box is used, and only when its company is non-empty; then its
                // name replaces both the shown text and the conversation's person.
                if(!TextUtils.isEmpty(pandorasBox.getCompany())){
                    mNameTv.setText(pandorasBox.getName());
                    mConv.setPerson(pandorasBox.getName());
                }

            }
        }
    }
}
