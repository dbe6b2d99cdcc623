/*
 * Fills rows for picking contacts by number. Depending on sourceTag, each row shows a name, photo
 * and letter header plus an email, a mobile number, or both mobile and landline, with a check icon
 * for each number. Selection state is the static ContactListHolder.selectedUsers list, shared by
 * reference, and users in ContactListHolder.existingUsers are drawn as already present. A row
 * click goes to the OnMemberChooseListener when one is set, otherwise to selectMember, which
 * toggles the entry and then notifies a CompanyContactListActivity or CreateNewGroupMemberActivity
 * host. setSourceTag must be called with a non-null tag before the first getView, because the
 * inflate and click-binding paths call contains on it without a null check.
 */
package com.chinamobile.addressbook.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.addressbook.activity.CompanyContactListActivity;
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

public class MeetChooseMemberAdapter extends BaseAdapter {

	private BaseActivity activity = null;
	private LayoutInflater inflater;

	/**
	 * Held by reference, so clearMembers empties the caller's list too.
	 */
	private List<UserInfo> members = null;
	/**
	 * Replaced in the constructor by the shared ContactListHolder.selectedUsers list.
	 */
	private List<UserInfo> selectedMembers = new ArrayList<UserInfo>();

	/**
	 * Only passed through to the listener; the adapter itself never branches on it.
	 */
	private int mode;
	/**
	 * Matched by substring: Email, Attendee, or anything else for the mobile-and-landline rows.
	 */
	private String sourceTag;

	private OnMemberChooseListener selectListener;

	public MeetChooseMemberAdapter(BaseActivity context, List<UserInfo> members) {
		activity = context;
		inflater = LayoutInflater.from(activity);
		this.members = members;
		selectedMembers = ContactListHolder.selectedUsers;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;

	}

	@Override
	public int getCount() {

		return members.size();
	}

	@Override
	public Object getItem(int position) {

		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final UserInfo user = members.get(position);
		final ViewHolder holder;

		if (convertView == null) {
			// The layout is picked only when inflating, so a recycled view keeps the layout chosen
			// for the tag in force when it was created.
			if (sourceTag.contains("Attendee")) {
				convertView = inflater.inflate(R.layout.choose_receiver_member_item, null);
			} else {
				convertView = inflater.inflate(R.layout.choose_meet_member_item, null);
			}

			// New rows get a holder stored in the tag and recycled rows read it back, so view
			// lookups run only on inflate.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(user.getName());

		// 邮件二级界面
		if (sourceTag != null && sourceTag.contains("Email")) {
			holder.rlPhone.setVisibility(View.GONE);

			String email = user.getEmail();

			if (!TextUtils.isEmpty(email)) {
				holder.rlMobile.setVisibility(View.VISIBLE);
				holder.tvMobile.setText(email);
			} else {
				holder.rlMobile.setVisibility(View.GONE);
			}
		} else if (sourceTag != null && sourceTag.contains("Attendee")) {
			holder.rlPhone.setVisibility(View.GONE);

			String vitual_userId = user.getVitual_userId();

			String mobile = user.getMobile();

			// The mobile row shows only for a user with a virtual id and an unmasked mobile; a
			// mobile such as 12*4 keeps the row hidden.
			if (TextUtils.isEmpty(vitual_userId) || TextUtils.isEmpty(mobile) || mobile.contains("*")) {
				holder.rlMobile.setVisibility(View.GONE);
			} else {
				holder.rlMobile.setVisibility(View.VISIBLE);
				holder.tvMobile.setText("手机:  " + user.getMobile());
			}
		} else {

			String mobile = user.getMobile();
			String phone = user.getPhone();

			// Both labels are set even when empty; only the landline row is hidden for an empty
			// phone, and the mobile row's visibility is not changed here.
			holder.tvMobile.setText("手机:  " + mobile);
			holder.tvPhone.setText("固话:  " + phone);

			// 固话为空时隐藏固话行
			if (TextUtils.isEmpty(phone)) {
				holder.rlPhone.setVisibility(View.GONE);
			} else {
				holder.rlPhone.setVisibility(View.VISIBLE);
			}
		}

		// The last row swaps line1 for line2: with five members, position 4 shows line2 and
		// positions 0 to 3 show line1.
		if (members.size() - 1 == position) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}

		// A matching present user marks the number its numType records, 1 for mobile and 2 for
		// landline, with the exist icon. Null entries are skipped, ids are compared with
		// TextUtils.equals so two null ids match, and other numType values set no icon here.
		boolean exist = false;
		List<UserInfo> meetingList = ContactListHolder.existingUsers;
		if (meetingList != null && meetingList.size() > 0) {
			for (int i = 0; i < meetingList.size(); i++) {
				UserInfo userInfo = meetingList.get(i);
				if (userInfo == null) {
					continue;
				}
				if (TextUtils.equals(userInfo.getId(), user.getId())) {
					exist = true;
					if (userInfo.getNumType() == 1) {
						holder.ivMobileCheck.setBackgroundResource(R.drawable.contact_check_exist);
						holder.ivPhoneCheck.setBackgroundResource(R.drawable.contact_check_nomal);
					} else if (userInfo.getNumType() == 2) {
						holder.ivMobileCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						holder.ivPhoneCheck.setBackgroundResource(R.drawable.contact_check_exist);
					}
					break;
				}
			}
		}

		boolean selected = false;
		// 若不存在已选入会人中则判断选中与否
		if (!exist) {
			for (int i = 0; i < selectedMembers.size(); i++) {
				UserInfo userInfo = selectedMembers.get(i);
				if (TextUtils.equals(userInfo.getId(), user.getId())) {
					selected = true;
					if (userInfo.getNumType() == 1) {
						holder.ivMobileCheck.setBackgroundResource(R.drawable.contact_check_selected);
						holder.ivPhoneCheck.setBackgroundResource(R.drawable.contact_check_nomal);
					} else if (userInfo.getNumType() == 2) {
						holder.ivMobileCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						holder.ivPhoneCheck.setBackgroundResource(R.drawable.contact_check_selected);
					}
					break;
				}
			}
		}

		// 既未入会也未选中时显示未选状态
		if (!selected && !exist) {
			holder.ivPhoneCheck.setBackgroundResource(R.drawable.contact_check_nomal);
			holder.ivMobileCheck.setBackgroundResource(R.drawable.contact_check_nomal);
		}

		// The listener's selected argument therefore carries whether the user is already present,
		// not whether it is in the selection list.
		final boolean tempSelected = exist;
		final ViewHolder tempHolder = holder;

		// 手机点击item,发送手机号
		holder.rlMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (getSelectListener() != null) {
					getSelectListener().onMemberChosen(mode, user, tempSelected, tempHolder.ivMobileCheck,
							tempHolder.ivPhoneCheck, 1);
				} else {
					selectMember(user, tempHolder.ivMobileCheck, tempHolder.ivPhoneCheck, 1);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 入会人界面只响应手机行，其余界面点击整行也选择手机号
		if (sourceTag.contains("Attendee")) {
			holder.rlMobile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (getSelectListener() != null) {
						getSelectListener().onMemberChosen(mode, user, tempSelected, tempHolder.ivMobileCheck,
								tempHolder.ivPhoneCheck, 1);
					} else {
						selectMember(user, tempHolder.ivMobileCheck, tempHolder.ivPhoneCheck, 1);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			holder.rlItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (getSelectListener() != null) {
						getSelectListener().onMemberChosen(mode, user, tempSelected, tempHolder.ivMobileCheck,
								tempHolder.ivPhoneCheck, 1);
					} else {
						selectMember(user, tempHolder.ivMobileCheck, tempHolder.ivPhoneCheck, 1);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}

		// 头像
		String faceURL = user.getPhoto();
		ImageLoader2.displayImage(ContactListHolder.photoBaseUrl +faceURL, holder.ivHead, null);

		// ABCDEF...
		String initial = user.getInitial();

		// Header rule: for initials ann, bob, ben the rows get A, B and none. A non-letter initial
		// gets # only while hLetter keeps its '0' starting value, as at position 0 or after a row
		// whose initial is null or empty.
		if (initial != null && !"".equalsIgnoreCase(initial)) {
			char fLetter = initial.toUpperCase().charAt(0);
			char hLetter = '0';
			if (position >= 1) {
				initial = members.get(position - 1).getInitial();

				if (initial != null && !"".equalsIgnoreCase(initial)) {
					hLetter = initial.toUpperCase().charAt(0);
				}
			} // 首字母为A-Z且与上一个不同
			if ((fLetter >= 'A') && (fLetter <= 'Z') && (hLetter != fLetter)) {
				holder.tvHide.setText("" + fLetter);
				holder.tvHide.setVisibility(View.VISIBLE);
			} else if ((fLetter < 'A') || (fLetter > 'Z')) { // 非字母
				if (hLetter == '0') {// 第一个或上一个无首字母时显示#
					holder.tvHide.setText("#");
					holder.tvHide.setVisibility(View.VISIBLE);
				} else { // 不显示
					holder.tvHide.setVisibility(View.GONE);
				}
			} else { // 字母没变化
				holder.tvHide.setVisibility(View.GONE);
			}
		} else {
			holder.tvHide.setVisibility(View.GONE);
		}

		return convertView;
	}

	public OnMemberChooseListener getSelectListener() {
		return selectListener;
	}

	/**
	 * Toggles one number for a user matched by id in the shared list. For an entry with numType 1,
	 * numType 1 removes it and numType 2 switches its meetNum to the landline; numType 2 entries
	 * mirror this. An entry with any other numType is left unchanged and not re-added. A user with
	 * no entry is added with the given numType, and meetNum is set from mobile or phone. A first
	 * mobile click adds the user with meetNum equal to its mobile; a second click removes it.
	 */
	public void selectMember(UserInfo user, ImageView ivMobileCheck, ImageView ivOfficialPhoneCheck, int numType) {
		boolean selected = false;
		for (int i = 0; i < selectedMembers.size(); i++) {
			// The stored entry may be a different object from user, so updates go to _user.
			UserInfo _user = selectedMembers.get(i);
			if (TextUtils.equals(_user.getId(), user.getId())) {
				selected = true;

				if (_user.getNumType() == 1) {
					if (numType == 1) {
						// 取消选择手机
						ivMobileCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						// Removing at i and then breaking keeps the index loop from reading past
						// the shortened list.
						selectedMembers.remove(i);
						break;
					} else if (numType == 2) {
						// 取消手机选择，选择固话
						ivMobileCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						ivOfficialPhoneCheck.setBackgroundResource(R.drawable.contact_check_selected);
						_user.setName(_user.getName());
						_user.setMeetNum(_user.getPhone());
						_user.setNumType(numType);
					}
				} else if (_user.getNumType() == 2) {
					if (numType == 2) {
						// 取消选择固话
						ivOfficialPhoneCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						selectedMembers.remove(i);
						break;
					} else if (numType == 1) {
						// 取消固话选择，选择手机
						ivOfficialPhoneCheck.setBackgroundResource(R.drawable.contact_check_nomal);
						ivMobileCheck.setBackgroundResource(R.drawable.contact_check_selected);
						_user.setName(_user.getName());
						_user.setMeetNum(_user.getMobile());
						_user.setNumType(numType);
					}
				}
				break;
			}
		}

		// 若之前未添加
		if (!selected) {
			// user is mutated and added by reference, so the same object in members now carries
			// this numType and meetNum.
			user.setNumType(numType);
			selectedMembers.add(user);
			if (numType == 1) {
				user.setMeetNum(user.getMobile());
				ivMobileCheck.setBackgroundResource(R.drawable.contact_check_selected);
			} else if (numType == 2) {
				user.setMeetNum(user.getPhone());
				ivOfficialPhoneCheck.setBackgroundResource(R.drawable.contact_check_selected);
			}
		}

		// The host is notified after every call, including calls that changed nothing.
		if (activity instanceof CompanyContactListActivity) {
			((CompanyContactListActivity) activity).onSelectionChanged();
		} else if (activity instanceof CreateNewGroupMemberActivity) {
			((CreateNewGroupMemberActivity) activity).onSelectionChanged();
		}
	}

	/**
	 * Its fields are filled once per inflated row by the generated binding class.
	 */
	static class ViewHolder {
		@BindView(R.id.rl_mobile) RelativeLayout rlMobile; //手机
		@BindView(R.id.tv_name) TextView tvName; //名字
		@BindView(R.id.iv_mobile_check) ImageView ivMobileCheck; //手机选中icon
		@BindView(R.id.tv_mobile) TextView tvMobile; //手机
		@BindView(R.id.tv_phone) TextView tvPhone; //固话
		@BindView(R.id.iv_head) CircleImageView ivHead; //头像
		@BindView(R.id.line1) TextView line1; //线1
		@BindView(R.id.line2) TextView line2; //线2
		@BindView(R.id.iv_phone_check) ImageView ivPhoneCheck; //电话选中icon
		@BindView(R.id.rl_item) RelativeLayout rlItem; //整个item
		@BindView(R.id.tv_hide) TextView tvHide; //ABCDEF...
		@BindView(R.id.rl_phone) RelativeLayout rlPhone; //固话

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Empties the constructor's list in place, so the caller holding it also sees it empty, then
	 * redraws with a count of zero.
	 */
	public void clearMembers() {
		members.clear();
		notifyDataSetChanged();
	}

	/**
	 * When set, the listener takes over selection on click: the adapter changes no list entries or
	 * icons itself. The implementation receives both icon views and the number type to do so.
	 */
	public interface OnMemberChooseListener {
		void onMemberChosen(int mode, UserInfo user, boolean selected, ImageView ivMobileCheck,
				ImageView ivOfficialPhoneCheck, int type);
	}

	/**
	 * The listener is read at click time through getSelectListener, so setting it after rows are
	 * drawn also affects existing rows.
	 */
	public void setSelectListener(OnMemberChooseListener selectListener) {
		this.selectListener = selectListener;
	}
}
