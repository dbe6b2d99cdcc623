/*
 * Binds and unbinds the views of a MeetChooseMemberAdapter.ViewHolder, under the class name that
 * ButterKnife.bind looks up for that target. The constructor fills each holder field with the view
 * of the matching id in the row. unbind clears those fields and drops the holder reference, so a
 * binding can be released only once.
 */
package com.chinamobile.addressbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.todoview.R;
import com.chinamobile.todoview.view.CircleImageView;

public class MeetChooseMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeetChooseMemberAdapter.ViewHolder holder;

  /**
   * Each lookup throws if the id is missing from the row or the view is not of the requested type,
   * and the quoted field name goes into that error message. Both row layouts the adapter inflates
   * must therefore contain all twelve ids.
   */
  @UiThread
  public MeetChooseMemberAdapter$ViewHolder_ViewBinding(MeetChooseMemberAdapter.ViewHolder holder,
       View source) {
    this.holder = holder;

    holder.tvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide, "field 'tvHide'", TextView.class);
    holder.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.ivMobileCheck = Utils.findRequiredViewAsType(source, R.id.iv_mobile_check, "field 'ivMobileCheck'", ImageView.class);
    holder.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    holder.rlMobile = Utils.findRequiredViewAsType(source, R.id.rl_mobile, "field 'rlMobile'", RelativeLayout.class);
    holder.ivPhoneCheck = Utils.findRequiredViewAsType(source, R.id.iv_phone_check, "field 'ivPhoneCheck'", ImageView.class);
    holder.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    holder.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    holder.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    holder.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder reference is cleared before the fields, so a second call finds null and throws
    // instead of clearing twice.
    MeetChooseMemberAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvHide = null;
    holder.ivHead = null;
    holder.tvName = null;
    holder.ivMobileCheck = null;
    holder.tvMobile = null;
    holder.rlMobile = null;
    holder.ivPhoneCheck = null;
    holder.tvPhone = null;
    holder.rlPhone = null;
    holder.rlItem = null;
    holder.line1 = null;
    holder.line2 = null;
  }
}
