/*
 * Connects the eleven view fields of one SearchResultAdapter.ViewHolder to the views of a row and
 * later releases them. The constructor looks up each view by id in the row and stores it in the
 * holder. unbind clears every field and drops the holder, so the binding can be released once; a
 * second unbind throws.
 */
package com.chinamobile.email.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.todoview.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolder target;

  @UiThread
  public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.line = Utils.findRequiredViewAsType(source, R.id.email_line, "field 'line'", TextView.class);
    target.contentIcon = Utils.findRequiredViewAsType(source, R.id.email_content_icon, "field 'contentIcon'", TextView.class);
    target.contentIsunread = Utils.findRequiredViewAsType(source, R.id.email_content_isunread, "field 'contentIsunread'", ImageView.class);
    target.layout99 = Utils.findRequiredViewAsType(source, R.id.email_layout99, "field 'layout99'", LinearLayout.class);
    target.contentTheme = Utils.findRequiredViewAsType(source, R.id.email_content_theme, "field 'contentTheme'", TextView.class);
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.email_content_detail, "field 'contentDetail'", TextView.class);
    target.contentTime = Utils.findRequiredViewAsType(source, R.id.email_content_time, "field 'contentTime'", TextView.class);
    target.contentIsstar = Utils.findRequiredViewAsType(source, R.id.email_content_isstar, "field 'contentIsstar'", ImageView.class);
    target.contentIsatt = Utils.findRequiredViewAsType(source, R.id.email_content_isatt, "field 'contentIsatt'", ImageView.class);
    target.contentAdd = Utils.findRequiredViewAsType(source, R.id.email_content_add, "field 'contentAdd'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.ViewHolder target = this.target;
    // The holder reference is cleared first, so a repeat call finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the row's views be freed even if the holder object stays alive.
    target.line = null;
    target.contentIcon = null;
    target.contentIsunread = null;
    target.layout99 = null;
    target.contentTheme = null;
    target.contentDetail = null;
    target.contentTime = null;
    target.contentIsstar = null;
    target.contentIsatt = null;
    target.contentAdd = null;
    target.layout = null;
  }
}
