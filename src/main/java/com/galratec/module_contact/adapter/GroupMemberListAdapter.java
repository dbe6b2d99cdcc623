/*
 * Shows the members of a group as RecyclerView rows, each with a letter header, a name, a photo, a
 * selection marker and, for one request code, an invite button. The constructor works out the
 * logged-in user's member level once. Each bind then reads the selection state from the shared
 * SelectedContactsData instance. Selectability comes from the optional IContactSelect set through
 * setmIContactSelect. The invite check runs asynchronously, so its callback compares the holder's
 * tag with the address it started from before showing anything.
 */
package com.galratec.module_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.IContactSelect;
import com.ixvono.business.model.GroupMember;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends ContactBaseAdapter {
    private String TAG = "GroupMemberListAdapter";
    /**
     * Replaced by the constructor argument, and getList, getItem and getItemCount all read this
     * one reference.
     */
    private List<GroupMember> list = new ArrayList<GroupMember>();
    private String title = "";
    private IContactSelect mIContactSelect;
    private int mSelectorSource;
    /**
     * The logged-in user's member level in this group, or 1 if the user is not in the list. It is
     * set only in the constructor.
     */
    private int myLevel;

    public GroupMemberListAdapter(Context context, List<GroupMember> groupMembers, String title, int reqCode) {
        super(context);
        this.list = groupMembers;
        this.title = title;
        this.mSelectorSource = reqCode;
        myLevel = getMyLevel(groupMembers);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_group_member_list_layout, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the same list reference that getItemCount sizes, so position is always within
        // range for a list that has not changed since the last refresh.
        final GroupMember groupMember = getList().get(position);

        Holder holder = (Holder) viewHolder;

        holder.position = position;
        holder.mIvHeadSelected.setVisibility(View.GONE);
        handleSelectedStatus(holder, groupMember);

        displayAlphabetIndex(holder, groupMember, position);

        displayName(holder, groupMember);

        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.mcontactImage, groupMember.getAddress());

        handleInvite(holder, groupMember);
    }

    /**
     * A read-only preselected member shows the disabled marker even when isContain is also true,
     * because that branch is checked first. A member gets the plain selector background only if it
     * is selectable and not read-only. An empty address is never selectable, so it gets the top
     * variant.
     */
    private void handleSelectedStatus(Holder holder, GroupMember groupMember) {
        // 如下类似通讯录选择界面，拿数据提供者里面的数据和通讯录比较, 定义selected
        boolean isSelectedOnlyRead = SelectedContactsData.getInstance().isDefaultContain(groupMember.getAddress());
        boolean isSelected = SelectedContactsData.getInstance().isContain(groupMember.getAddress());

        if (canSelectContact(groupMember.getAddress()) && !isSelectedOnlyRead) {
            holder.itemBgRv.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector);
        } else {
            holder.itemBgRv.setBackgroundResource(com.cmic.module_base.R.drawable.contact_item_selector_top);
        }

        if (isSelectedOnlyRead) {
            holder.mIvHeadSelected.setVisibility(View.VISIBLE);
            holder.mIvHeadSelected.setImageResource(com.cmic.module_base.R.drawable.enterprise_select_disable);
        } else if (isSelected) {
            holder.mIvHeadSelected.setVisibility(View.VISIBLE);
            holder.mIvHeadSelected.setImageResource(com.cmic.module_base.R.drawable.groupcall_selected);
        } else {
            holder.mIvHeadSelected.setVisibility(View.GONE);
        }
    }

    private void handleInvite(Holder holder, GroupMember groupMember) {
        // Only request code 22 runs the check. For any other code the invite view and head label
        // are never touched here and keep what the layout defines.
        if (mSelectorSource == 22) {
            String address = groupMember.getAddress();
            // The tag records which address this holder currently shows, so a late callback can
            // tell whether the holder has been rebound since.
            holder.mTvInvite.setTag(address);

            // 判断一下相应的item上是否需要显示邀请
            CheckOpeningIxvoNoUtil.getInstance().checkOpeningIxvoNo(address, new CheckOpeningIxvoNoUtil.OnGetResultCodeListener() {
                @Override
                public void onGetResultCode(int resultCode) {
                    // Both views are shown only if the tag still equals the address and the result
                    // code is 2. Any other outcome hides the head label and the invite. This
                    // includes a callback whose holder has since been rebound to another address,
                    // so that callback hides the new row's views.
                    if (TextUtils.equals(address, (String) holder.mTvInvite.getTag()) && resultCode == 2) {
                        LogF.d(TAG, "checkOpeningIxvoNo number = " + address);
                        // Box types 3 and 2 may get an invite. Any other box type hides it,
                        // although the head label is still shown below.
                        if (groupMember.getBoxType() == 3
                                || groupMember.getBoxType() == 2) {
                            // A member is invitable only if its level does not exceed the user's
                            // own. For example, with myLevel 1, a member at level 2 has the invite
                            // hidden.
                            if (groupMember.getMemberLevel() <= myLevel) {
                                holder.mTvInvite.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PureContactUtil.getInstance()
                                                .handleInvitationClick(mContext, groupMember.getPerson(), groupMember.getAddress());
                                    }
                                });

                                holder.mTvInvite.setVisibility(View.VISIBLE);
                            } else {
                                holder.mTvInvite.setVisibility(View.GONE);
                            }

                        } else {
                            holder.mTvInvite.setVisibility(View.GONE);
                        }

                        holder.headTv.setVisibility(View.VISIBLE);
                        holder.headTv.setBackgroundResource(com.cmic.module_base.R.drawable.cc_chat_personal_default_notopen_notv);
                        // Box type 3 gets the background with no text. Every other type, including
                        // 2, gets the unregistered label.
                        if (groupMember.getBoxType() == 3) {
                            holder.headTv.setText("");
                        } else {
                            holder.headTv.setText(mContext.getResources().getString(R.string.unregistered));
                        }

                    } else {
                        holder.headTv.setVisibility(View.GONE);
                        holder.mTvInvite.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView mMemberName;
        TextView mAlphabetIndexTextView;
        ImageView mcontactImage, mIvHeadSelected;
        TextView headTv;
        TextView mTvInvite;
        RelativeLayout itemBgRv;
        int position;

        public Holder(View itemView) {
            super(itemView);
            itemBgRv = (RelativeLayout) itemView.findViewById(R.id.rl_group_list_item);
            mMemberName = (TextView) itemView.findViewById(R.id.contact_name);
            mAlphabetIndexTextView = (TextView) itemView.findViewById(R.id.contact_index);
            mcontactImage = (ImageView) itemView.findViewById(R.id.contact_image);
            mIvHeadSelected = (ImageView) itemView.findViewById(R.id.iv_head_selected);
            mTvInvite = (TextView) itemView.findViewById(R.id.rcs_invite);
            headTv = (TextView) itemView.findViewById(R.id.head_tv);

        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBottom() {
        return title;
    }

    public List<GroupMember> getList() {
        return list;
    }

    /**
     * Returns false for an empty number and true when no IContactSelect is set. Otherwise the
     * listener decides, given the min-match form of the number.
     */
    private boolean canSelectContact(String number) {
        boolean canSelect = true;

        if (TextUtils.isEmpty(number)) {
            return false;
        }

        if (mIContactSelect != null) {
            canSelect = mIContactSelect.canSelectForAdapter(PhoneUtils.getMinMatchNumber(number));
        }

        return canSelect;
    }

    public void setmIContactSelect(IContactSelect mIContactSelect) {
        this.mIContactSelect = mIContactSelect;
    }

    /**
     * Both the login name and each member address are normalised with
     * getDialablePhoneWithCountryCode before comparing. The first matching member's level wins,
     * and the default of 1 stays if none match.
     */
    private int getMyLevel(List<GroupMember> list) {
        int result = 1;

        String sp_tmp = NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName());
        for (GroupMember groupMember : list) {
            if (TextUtils.equals(sp_tmp, NumberUtils.getDialablePhoneWithCountryCode(groupMember.getAddress()))) {
                result = groupMember.getMemberLevel();
                break;
            }
        }

        return result;
    }

    /**
     * The header letter is shown only on the first row of each run of equal letters, so the list
     * must already be grouped by letter. For example, letters A, A, B give visible, gone, visible.
     * The previous member's letter is dereferenced, so it must not be null.
     */
    private void displayAlphabetIndex(Holder holder, GroupMember groupMember, int position) {
        holder.mAlphabetIndexTextView.setText(groupMember.getLetter());

        if (position > 0) {
            if (getList().get(position - 1).getLetter().equals(groupMember.getLetter())) {
                holder.mAlphabetIndexTextView.setVisibility(View.GONE);
            } else {
                holder.mAlphabetIndexTextView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mAlphabetIndexTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to a name looked up from the address when the member carries no person name.
     */
    private void displayName(Holder holder, GroupMember groupMember) {
        if (!TextUtils.isEmpty(groupMember.getPerson())) {
            holder.mMemberName.setText(groupMember.getPerson());
        } else {
            holder.mMemberName.setText(NickNameUtils.getProOrContactName(mContext, groupMember.getAddress()));
        }
    }
}
