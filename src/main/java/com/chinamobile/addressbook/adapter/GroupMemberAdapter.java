/*
 * Fills a list of contact rows, each with a name, a photo loaded from
 * ContactListHolder.photoBaseUrl plus the user's photo path, and an optional letter header. With
 * mode 1 the check indicator is hidden and a row click goes to onMemberSelected. In any other mode
 * each row shows one of three check states and a click toggles the user in the selection list.
 * That list is the same object as the static ContactListHolder.selectedUsers, so toggles here are
 * seen by every other holder of it. Users found in ContactListHolder.existingUsers are drawn as
 * already present and ignore clicks.
 */
package com.chinamobile.addressbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.addressbook.activity.CreateNewGroupMemberActivity;
import com.chinamobile.email.account.ContactListHolder;
import com.chinamobile.todoview.R;
import com.chinamobile.todoview.activity.BaseActivity;
import com.chinamobile.todoview.bean.UserInfo;
import com.chinamobile.todoview.utils.ImageLoader2;
import com.chinamobile.todoview.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter
{
    
    private BaseActivity activity = null;
    
    private LayoutInflater inflater;
    
    /**
     * Row order decides the letter headers, because each row compares its initial only with the
     * row directly above it; for example initials B, A, B give three headers, B then A then B.
     */
    private ArrayList<UserInfo> members;
    
    /**
     * Starts empty, but the constructor replaces it with ContactListHolder.selectedUsers, so adds
     * and removes in the click handler change that shared list.
     */
    private ArrayList<UserInfo> selectedMembers = new ArrayList<UserInfo>();
    
    /**
     * 1 selects the plain-click rows with no check indicator; any other value enables the
     * three-state check toggle.
     */
    private int mode = 0;
    
    public GroupMemberAdapter(BaseActivity context, ArrayList<UserInfo> members,
        int mode)
    {
        activity = context;
        inflater = LayoutInflater.from(activity);
        this.members = members;
        this.selectedMembers = ContactListHolder.selectedUsers;
        this.mode = mode;
    }
    
    @Override
    public int getCount()
    {
        return members.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return members.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates only when there is no recycled view; the child views are looked up again on
        // every call because no holder is kept in the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.choose_group_member_item,
                null);
        }
        
        TextView tvGroupName = (TextView) convertView
            .findViewById(R.id.tv_groupname);
        
        CircleImageView ivPhoto = (CircleImageView) convertView
            .findViewById(R.id.iv_photo);
        
        TextView line1 = (TextView) convertView.findViewById(R.id.line1);
        TextView line2 = (TextView) convertView.findViewById(R.id.line2);
        TextView line4 = (TextView) convertView.findViewById(R.id.line4);
        
        final TextView tvCheckState = (TextView) convertView
            .findViewById(R.id.tv_checkstate);
        final UserInfo user = members.get(position);
        // Prefixing an empty string makes a null name display as the text null.
        tvGroupName.setText("" + user.getName());
        if (mode == 1)
        {
            tvCheckState.setVisibility(View.GONE);
            // A new listener is set on every bind so a recycled row never keeps the previous
            // user's click target.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onMemberSelected(user);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        else
        {
            
            // First pass: a case-insensitive id match against the users already present marks the
            // row with the exist icon and stops the search. Each entry in that list needs a
            // non-null id, since its id is the receiver of equalsIgnoreCase.
            boolean exist = false;
            List<UserInfo> meetingList = ContactListHolder.existingUsers;
            if (meetingList != null && meetingList.size() > 0)
            {
                for (int i = 0; i < meetingList.size(); i++)
                {
                    UserInfo userInfo = meetingList.get(i);
                    
                    if (userInfo.getId().equalsIgnoreCase(user.getId()))
                    {
                        exist = true;
                        tvCheckState
                            .setBackgroundResource(R.drawable.contact_check_exist);
                        break;
                    }
                }
            }
            
            // The second pass runs only for users not already present, so an existing user never
            // shows the selected icon even if it is also in the selection list.
            boolean selected = false;
            // 若不存在已选入会人中则判断选中与否
            if (!exist)
            {
                for (int i = 0; i < selectedMembers.size(); i++)
                {
                    UserInfo userInfo = selectedMembers.get(i);
                    if (userInfo.getId().equalsIgnoreCase(user.getId()))
                    {
                        selected = true;
                        tvCheckState
                            .setBackgroundResource(R.drawable.contact_check_selected);
                        break;
                    }
                }
            }
            
            // 既未入会也未选中时显示未选状态
            if (!selected && !exist)
            {
                tvCheckState
                    .setBackgroundResource(R.drawable.contact_check_nomal);
            }
            // Captures exist, not selected, for the click handler: users already present ignore
            // clicks, while everyone else toggles.
            final boolean tempSelected = exist;
            
            convertView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (!tempSelected)
                    {
                        // Toggle by id: a matching entry in the shared list is removed and the
                        // icon reset, otherwise the user is added. Clicking an unselected user
                        // adds it; a second click removes it again.
                        boolean isRemove = false;
                        for (int i = 0; i < selectedMembers.size(); i++)
                        {
                            UserInfo userInfo = selectedMembers.get(i);
                            if (userInfo.getId()
                                .equalsIgnoreCase(user.getId()))
                            {
                                isRemove = true;
                                tvCheckState
                                    .setBackgroundResource(R.drawable.contact_check_nomal);
                                selectedMembers.remove(i);
                                break;
                            }
                        }
                        
                        if (!isRemove)
                        {
                            selectedMembers.add(user);
                            tvCheckState
                                .setBackgroundResource(R.drawable.contact_check_selected);
                        }
                        
                        // Only this host type is told about the change; for any other host the
                        // list still changes but no callback runs.
                        if (activity instanceof CreateNewGroupMemberActivity)
                        {
                            ((CreateNewGroupMemberActivity) activity).onSelectionChanged();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        String faceURL = user.getPhoto();
        // A null photo path is appended as the text null by string concatenation.
        ImageLoader2.displayImage(ContactListHolder.photoBaseUrl + faceURL, ivPhoto, null);
        
        TextView tvHide = (TextView) convertView.findViewById(R.id.tv_hide);
        
        // ABCDEF...
        String initial = user.getInitial();
        // Letter header: shown when the upper-cased first letter is A to Z and differs from the
        // previous row's. For initials ann, bob, ben the rows get headers A, B and none. A
        // non-letter initial gets # only while hLetter keeps its '0' starting value, as at
        // position 0 or after a row whose initial is null or empty.
        if (initial != null && !"".equalsIgnoreCase(initial))
        {
            char fLetter = initial.toUpperCase().charAt(0);
            // '0' marks that no previous letter was found.
            char hLetter = '0';
            if (position >= 1)
            {
                initial = members.get(position - 1).getInitial();
                if (initial != null && !"".equalsIgnoreCase(initial))
                {
                    hLetter = initial.toUpperCase().charAt(0);
                }
            }
            
            if (fLetter >= 'A' && fLetter <= 'Z' && hLetter != fLetter)
            {
                tvHide.setText("" + fLetter);
                tvHide.setVisibility(View.VISIBLE);
                // With a header, line1 and line4 are shown and line2 hidden; rows without a header
                // show only line2.
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
            }
            else if (fLetter < 'A' || fLetter > 'Z')
            {
                if (hLetter == '0')
                {// 第一个或上一个无首字母时显示#
                    tvHide.setText("#");
                    tvHide.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line4.setVisibility(View.VISIBLE);
                }
                else
                { // 不显示
                    tvHide.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line4.setVisibility(View.GONE);
                }
            }
            else
            {
                tvHide.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
            }
        }
        else
        {
            tvHide.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    private void onMemberSelected(UserInfo user)
    {
        
    }
}
