/*
 * Shows a list of UserInfo contacts as rows with name, position and avatar, and lets the user pick
 * contacts by tapping rows. Selection lives in the static list ContactListHolder.selectedUsers,
 * which getView reads and each row's click listener changes. ContactListHolder.existingUsers marks
 * contacts that are already members, and those contacts can't be toggled. The mode value picks
 * which decorations a row gets: a check mark, a phone number, or both.
 */
package com.chinamobile.addressbook.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.addressbook.activity.CompanyContactListActivity;
import com.chinamobile.addressbook.activity.CreateNewGroupMemberActivity;
import com.chinamobile.email.account.AccountPrefs;
import com.chinamobile.email.account.ContactListHolder;
import com.chinamobile.todoview.R;
import com.chinamobile.todoview.bean.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人集合
 */
public class ContactUsersAdapter extends BaseAdapter {

	private Activity activity;

	private List<UserInfo> users;

	/**
	 * The constructor replaces this list with ContactListHolder.selectedUsers, so adds and removes
	 * here change that shared list rather than a private copy.
	 */
	private ArrayList<UserInfo> selectedUsers=new ArrayList<UserInfo>();
	/**
	 * Modes 3 and 8 show the check mark, and modes 2, 5, 6, 7 and 8 show the phone number. Mode 8
	 * gets both.
	 */
	private int mode = 0;
	public ContactUsersAdapter(Activity activity, List<UserInfo> users, int mode) {
		this.activity = activity;
		this.users = users;
		this.mode = mode;
		selectedUsers = ContactListHolder.selectedUsers;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserInfo user = users.get(position);
		// Rows are recycled, so every state a row might carry over (check background, divider
		// lines, phone text) is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.contact_users_item, null, false);
		}
		ImageView tv_header = (ImageView) convertView.findViewById(R.id.tv_header);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_position = (TextView) convertView.findViewById(R.id.tv_position);
		TextView line1 = (TextView) convertView.findViewById(R.id.line1);
		TextView line3 = (TextView) convertView.findViewById(R.id.line3);
		final TextView tv_checkstate = (TextView) convertView.findViewById(R.id.tv_checkstate);
		TextView tv_phonenumber = (TextView) convertView.findViewById(R.id.phonenumber_tv);
		//选择时的样式定义
		if (mode == 3 || mode == 8) {
			tv_checkstate.setVisibility(View.VISIBLE);
			boolean is = false;
			List<UserInfo> existus=ContactListHolder.existingUsers;
			if (users != null && existus.size() > 0) {
				for (int i = 0; i < existus.size(); i++) {
					if (existus.get(i).getId().equalsIgnoreCase(user.getId())) {
						is = true;
						// This marks the user object itself, so its click handler ignores taps on
						// it from then on.
						user.setExist(true);
						tv_checkstate.setBackgroundResource(R.drawable.contact_check_exist);
						break;
					}
				}
			}
			if (!is) {
				for (int i = 0; i < selectedUsers.size(); i++) {
					if (selectedUsers.get(i).getId().equalsIgnoreCase(user.getId())) {
						is = true;
						tv_checkstate.setBackgroundResource(R.drawable.contact_check_selected);
						break;
					}
				}
			}
			if (!is) {
				tv_checkstate.setBackgroundResource(R.drawable.contact_check_nomal);
			}
			// The last row shows line3 in place of line1. With 5 items, only position 4 takes this
			// branch.
			if (position == (getCount() - 1)) {
				line1.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
			} else {
				line1.setVisibility(View.VISIBLE);
				line3.setVisibility(View.GONE);
			}
		}

		tv_name.setText(user.getName());
		tv_position.setText(user.getPosition());
		//拨号时的样式定义
		if (mode == 2 || mode == 5 || mode == 6 || mode == 7 || mode == 8) {
			if (position == (getCount() - 1)) {
				line1.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
			} else {
				line1.setVisibility(View.VISIBLE);
				line3.setVisibility(View.GONE);
			}
			// A number is shown only if it is non-empty and has no '*', so a masked value such as
			// "138****0000" is hidden.
			if (!TextUtils.isEmpty(user.getMobile()) && !user.getMobile().contains("*")) {
				tv_phonenumber.setVisibility(View.VISIBLE);
				tv_phonenumber.setText(user.getMobile());
			} else {
				tv_phonenumber.setVisibility(View.GONE);
				tv_phonenumber.setOnClickListener(null);
			}
		}

		// The avatar URL is the holder's base URL followed by the user's photo path.
		String imageurl = ContactListHolder.photoBaseUrl + user.getPhoto();
        Glide.with(activity).load(imageurl).into(tv_header);
		// The listener captures this row's user and check view, so each bind replaces the listener
		// from the previous one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				AccountPrefs.getUserId();
				if (!user.isExist()) {
					boolean is = false;
					// Tapping removes the user if already selected and adds it otherwise. The loop
					// breaks right after remove(i), so the index shift doesn't matter.
					for (int i = 0; i < selectedUsers.size(); i++) {
						if (selectedUsers.get(i).getId().equalsIgnoreCase(user.getId())) {
							is = true;
							tv_checkstate.setBackgroundResource(R.drawable.contact_check_nomal);
							selectedUsers.remove(i);
							break;
						}
					}
					if (!is) {
						selectedUsers.add(user);
						tv_checkstate.setBackgroundResource(R.drawable.contact_check_selected);
					}
					// Only these two host activities get notified to refresh after the selection
					// changes.
					if (activity instanceof CompanyContactListActivity) {
						((CompanyContactListActivity) activity).onSelectionChanged();
					} else if (activity instanceof CreateNewGroupMemberActivity) {
						((CreateNewGroupMemberActivity) activity).onSelectionChanged();
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
}
