/*
 * Binds a mixed list of departments, employees and other entries to rows that share one layout,
 * showing the department, employee or select-all sub-layout according to each item's type. getView
 * reuses a cached ViewHolder, resets the separator lines on every call, then checks the item
 * before the current one to choose separators and, in check mode, to spot repeated contacts. Check
 * mode and the checked-number list are fixed at construction. The select-all flag and the
 * ICanSelectCheck callback are set afterwards through setters, none of which refreshes the list.
 * The callback controls which numbers can be selected or are preselected, with simple fallbacks
 * when it is absent.
 */
package com.galratec.module_contact.enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_contact.R;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;

import java.util.List;

/**
 * 企业通讯录适配器
 */

public class EnterpriseContactAdapter extends BaseAdapter{
	/**
	 * Keeps the caller's list references as given, so later changes to dataSet or
	 * checkedPhoneDataSet appear at the next getView; either list may be null.
	 */
	public EnterpriseContactAdapter(Context context, List<BaseModel> dataSet, boolean isCheckMode, List<String> checkedPhoneDataSet) {
		mContext = context;
		mDataSet = dataSet;

		mIsCheckMode = isCheckMode;
		mCheckedPhoneDataSet = checkedPhoneDataSet;
	}

	/**
	 * Read only when the select-all row is drawn in check mode; changing it has no visible effect
	 * until the row is drawn again.
	 */
	public boolean isIsCheckAll() {
		return mIsCheckAll;
	}
	public void setIsCheckAll(boolean mIsCheckAll) {
		this.mIsCheckAll = mIsCheckAll;
	}

	public int getCheckedCount() {
		return mCheckedCount;
	}
	public void setCheckedCount(int mCheckedCount) {
		this.mCheckedCount = mCheckedCount;
	}

	private List<BaseModel> mDataSet = null;
	private boolean mIsCheckMode;
	private boolean mIsCheckAll;
	private int mCheckedCount = 0;
	private List<String> mCheckedPhoneDataSet;

	private Context mContext;
	private static final String TAG = "EnterpriseContactAdapter";

	@Override
	public int getCount() {
		// A null data set gives zero rows, so getView is not reached with it.
		return mDataSet != null ? mDataSet.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null only when the data set is null; a bad position still throws from the list itself.
		return mDataSet != null ? mDataSet.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the layout params of the list
			// while letting the list attach the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_contactlist_fragment, parent, false);
			holder = new ViewHolder();

			holder.line_contactlist_top = convertView.findViewById(R.id.line_contactlist_top);

			//员工布局
			holder.layout_personal_contactlist = convertView.findViewById(R.id.layout_personal_contactlist);

			holder.line_search_contactlist_top = convertView.findViewById(R.id.line_search_contactlist_top);
			holder.img_icon_contactlist =  (ImageView)convertView.findViewById(R.id.img_icon_contactlist);
			//员工的名字
			holder.tv_name_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_name_personal_contactlist);
			//员工的电话号码
			holder.tv_number_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_number_personal_contactlist);
			//员工的职位
			holder.tv_position_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_position_personal_contactlist);
			//虚拟网图标
			holder.img_vnet = (ImageView)convertView.findViewById(R.id.img_vnet);

			holder.line_search_contactlist = convertView.findViewById(R.id.line_search_contactlist);
			holder.line_big_contactlist = convertView.findViewById(R.id.line_big_contactlist);
			//部门布局
			holder.layout_department_contactlist = convertView.findViewById(R.id.layout_department_contactlist);
			//部门的名字
			holder.tv_name_department_contactlist = (TextView) convertView.findViewById(R.id.tv_title_department);

			holder.line_contactlist = convertView.findViewById(R.id.line_contactlist1);
			//全选
			holder.layout_allcheck_contactlist = (LinearLayout)convertView.findViewById(R.id.layout_allcheck_contactlist);
			holder.contact_check_all = (CheckBox) convertView.findViewById(R.id.contact_check_all);
			// The holder is stored as the view's tag, so recycled views skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep the state of the last item they showed, so padding and the four
		// optional lines are cleared before each row decides what to show.
		holder.tv_name_personal_contactlist.setPadding(0, 0, 0, 0);
		holder.line_contactlist_top.setVisibility(View.GONE);
		holder.line_search_contactlist_top.setVisibility(View.GONE);
		holder.line_search_contactlist.setVisibility(View.GONE);
		holder.line_big_contactlist.setVisibility(View.GONE);

		if(  mDataSet != null && mDataSet.size() > 0){
			BaseModel bean = mDataSet.get(position);

			BaseModel preBean = null;
			// The first row has no predecessor, so it never gets the thick line and is never
			// treated as a repeated contact.
			if(position > 0){
				preBean = mDataSet.get(position - 1);
			}

			//前一个数据是否是员工
			boolean preIsEmployee = false;
			//当前数据是否和前一个数据相同
			boolean isSameToPrebean = false;
			// Only an Employee predecessor changes anything below; other predecessor types leave
			// both flags false.
			if(preBean != null){
				if(preBean instanceof Employee){
					preIsEmployee = true;
				}else if(preBean instanceof Department){
				}else{
					if(mIsCheckMode){
					}
				}
			}
			// The bottom divider is shown by default; employee and select-all rows hide it again.
			holder.line_contactlist.setVisibility(View.VISIBLE);
			if(bean instanceof Department){
				//当前数据为部门
				Department department = (Department)bean;
				//隐藏员工布局
				holder.layout_personal_contactlist.setVisibility(View.GONE);
				//隐藏全选布局
				holder.layout_allcheck_contactlist.setVisibility(View.GONE);
				//显示部门布局
				holder.layout_department_contactlist.setVisibility(View.VISIBLE);
				holder.tv_name_department_contactlist.setText(department.name);
				//如果前一个数据是员工，显示大线
				if(preIsEmployee){
					// For example, a department right after an employee gets a thick line that
					// separates the two groups; after another department or at position 0 it does
					// not.
					holder.line_big_contactlist.setVisibility(View.VISIBLE);
				}
			}else if(bean instanceof  Employee){
				//当前数据为员工
				Employee employee = (Employee)bean;
				// Two neighbouring employees with the same non-null contactId mark the second as a
				// repeat; a null contactId never matches.
				if(preIsEmployee && employee.contactId != null && employee.contactId.equals(((Employee) preBean).contactId)){
					isSameToPrebean = true;
				}
				//隐藏部门布局
				holder.layout_department_contactlist.setVisibility(View.GONE);
				//隐藏全选布局
				holder.layout_allcheck_contactlist.setVisibility(View.GONE);
				//显示员工布局
				holder.layout_personal_contactlist.setVisibility(View.VISIBLE);
				//隐藏分割线
				holder.line_contactlist.setVisibility(View.GONE);
				holder.line_search_contactlist.setVisibility(View.VISIBLE);

				//员工号码
				String number = employee.regMobile;
				holder.tv_name_personal_contactlist.setText(employee.name == null ? "" : employee.name.trim());
				// In check mode the registered number appears in the position text view. Outside
				// it, the number view is hidden and the position view shows the job title, or is
				// hidden when there is none.
				if(mIsCheckMode){
					if(TextUtils.isEmpty(number)){
						holder.tv_position_personal_contactlist.setVisibility(View.GONE);
					}else{
						holder.tv_position_personal_contactlist.setVisibility(View.VISIBLE);
						holder.tv_position_personal_contactlist.setText(number);
					}
				}else{
					holder.tv_number_personal_contactlist.setVisibility(View.GONE);
					//员工职位
					if(TextUtils.isEmpty(employee.positions)){
						holder.tv_position_personal_contactlist.setVisibility(View.GONE);
					}else{
						holder.tv_position_personal_contactlist.setVisibility(View.VISIBLE);
						holder.tv_position_personal_contactlist.setText(employee.positions);
					}
				}

				//虚拟网号码状态，在同一个虚拟网中的号码状态为1
				if(!TextUtils.isEmpty(employee.vNumber) && TextUtils.equals(employee.sameGroup, "1")){
					// The icon appears only when a virtual number exists and sameGroup is exactly
					// "1"; a null sameGroup counts as different.
					holder.img_vnet.setVisibility(View.VISIBLE);
				}else{
					holder.img_vnet.setVisibility(View.GONE);
				}
				// Outside check mode the avatar is always visible. Only colours and background
				// mark whether the number can be selected.
				if(!mIsCheckMode){
					holder.img_icon_contactlist.setVisibility(View.VISIBLE);
					//检查一下，默认图片
					if(TextUtils.isEmpty(number)){
						holder.img_icon_contactlist.setImageResource(R.drawable.cc_chat_personal_default);
					}else{
						GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.img_icon_contactlist, number);
					}
					//不可选择的样式
					if(!canSelect(number)){
						// Both branches set every style explicitly, because a recycled row may
						// still carry the other style.
						holder.layout_personal_contactlist.setBackgroundResource(R.color.color_f5f5f5);
						holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
						holder.tv_position_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
					}else{
						//可以选择的样式
						holder.layout_personal_contactlist.setBackgroundDrawable(null);
						holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
						holder.tv_position_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_6f6f6f));
					}
				}else{
					//在选择模式下如果和前面的那条数据是一样的，就隐藏图片
					if(mIsCheckMode && isSameToPrebean){
						holder.img_icon_contactlist.setVisibility(View.INVISIBLE);
					}else{
						holder.img_icon_contactlist.setVisibility(View.VISIBLE);
						// Preselection is checked before selectability, so a number reported as
						// default always gets the disabled icon, even if canSelect would accept
						// it.
						if (isDefault(number)) {
							holder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id, null);
							holder.img_icon_contactlist.setImageResource(R.drawable.enterprise_select_disable);
							holder.layout_personal_contactlist.setBackgroundResource(R.drawable.contact_item_selector_top);
							holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
						}else if(!canSelect(number)){
							//不可选择的样式
							holder.layout_personal_contactlist.setBackgroundResource(R.color.color_f5f5f5);
							holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));

							//检查一下，默认图片
							if(TextUtils.isEmpty(number)){
								holder.img_icon_contactlist.setImageResource(R.drawable.cc_chat_personal_default);
							}else{
								GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.img_icon_contactlist, number);
							}
						}else{
							//可以选择的样式
							holder.layout_personal_contactlist.setBackgroundResource(R.drawable.list_item_selector);
							holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
							//已选中的号码显示选中图标
							if(mCheckedPhoneDataSet != null && mCheckedPhoneDataSet.contains(PhoneUtils.getMinMatchNumber(number))){
								holder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id, null);
								holder.img_icon_contactlist.setImageResource(R.drawable.groupcall_selected);
							}else{
								//检查一下，默认图片
								if(TextUtils.isEmpty(number)){
									holder.img_icon_contactlist.setImageResource(R.drawable.cc_chat_personal_default);
								}else{
									GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.img_icon_contactlist, number);
								}
							}
						}
					}
				}
			}else{
				//当前数据为全选框
				if(mIsCheckMode) {
					//隐藏部门布局
					holder.layout_department_contactlist.setVisibility(View.GONE);
					holder.layout_personal_contactlist.setVisibility(View.GONE);
					//显示全选布局
					holder.layout_allcheck_contactlist.setVisibility(View.VISIBLE);
					// The box reflects the adapter flag on every redraw, so a tap on it is lost
					// unless the flag is updated before the next redraw.
					holder.contact_check_all.setChecked(mIsCheckAll);
					//隐藏底部线
					holder.line_contactlist.setVisibility(View.GONE);
				}else{
					// Outside check mode an item that is neither a department nor an employee is
					// only logged; its sub-layouts keep whatever visibility the recycled row had.
					LogF.d(TAG, "getView---数据类型出错！！！");
				}
			}
		}else{
			LogF.d(TAG, "getView---数据为空！！！");
		}

		return convertView;
	}

	/**
	 * With a callback, the decision is delegated using the normalized number. Without one, any
	 * non-empty number can be selected, so an employee with no registered mobile is shown as not
	 * selectable.
	 */
	private boolean canSelect(String number){
		if(iCanSelectCheck != null){
			return iCanSelectCheck.canSelect(PhoneUtils.getMinMatchNumber(number));
		}else{
			return !TextUtils.isEmpty(number);
		}
	}

	/**
	 * 是否是默认选择的
	 */
	private boolean isDefault(String number){
		// Without a callback no number is preselected, so the disabled-icon branch in getView is
		// never taken.
		if(iCanSelectCheck != null){
			return iCanSelectCheck.defaultSelect(PhoneUtils.getMinMatchNumber(number));
		}else{
			return false;
		}
	}

	/**
	 * Holds the views found once per inflated row, so that getView only updates their content and
	 * visibility.
	 */
	private class ViewHolder {
		View line_contactlist_top;
		View line_search_contactlist_top;

		View layout_department_contactlist;
		View layout_personal_contactlist;

		//头像
		ImageView img_icon_contactlist;
		//员工的名字
		TextView tv_name_personal_contactlist;
		//员工的电话号码
		TextView tv_number_personal_contactlist;
		//员工的职位
		TextView tv_position_personal_contactlist;

		//虚拟网图标
		ImageView img_vnet;
		//部门的名字
		TextView tv_name_department_contactlist;

		View line_contactlist;
		View line_search_contactlist;
		//大线条
		View line_big_contactlist;

		//全选布局
		LinearLayout layout_allcheck_contactlist;
		//全选
		CheckBox contact_check_all;
	}

	/**
	 * Optional; while it is null, canSelect and isDefault use their built-in fallbacks.
	 */
	private ICanSelectCheck iCanSelectCheck;

	public void setiCanSelectCheck(ICanSelectCheck iCanSelectCheck) {
		this.iCanSelectCheck = iCanSelectCheck;
	}

}
