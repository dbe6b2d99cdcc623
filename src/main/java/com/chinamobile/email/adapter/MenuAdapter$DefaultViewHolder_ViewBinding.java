/*
 * Looks up the views of one mail row from an inflated row view and stores them in the matching
 * holder fields, then lets them be released again. The constructor resolves each required view by
 * id inside source and writes it into the holder. unbind() clears every one of those fields and
 * drops the holder reference. It may run only once: a second call finds the reference already null
 * and throws IllegalStateException.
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

public class MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind() sets it to null, which is how a repeated
   * unbind is detected.
   */
  private MenuAdapter.DefaultViewHolder target;

  @UiThread
  public MenuAdapter$DefaultViewHolder_ViewBinding(MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when source lacks the id or the view is not of
    // the given class, so the row layout must contain all ten ids.
    target.contentIcon = Utils.findRequiredViewAsType(source, R.id.content_icon, "field 'contentIcon'", TextView.class);
    target.contentIsunread = Utils.findRequiredViewAsType(source, R.id.content_isunread, "field 'contentIsunread'", ImageView.class);
    target.layout99 = Utils.findRequiredViewAsType(source, R.id.layout99, "field 'layout99'", LinearLayout.class);
    target.contentTheme = Utils.findRequiredViewAsType(source, R.id.content_theme, "field 'contentTheme'", TextView.class);
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", TextView.class);
    target.contentTime = Utils.findRequiredViewAsType(source, R.id.content_time, "field 'contentTime'", TextView.class);
    target.contentIsstar = Utils.findRequiredViewAsType(source, R.id.content_isstar, "field 'contentIsstar'", ImageView.class);
    target.contentIsatt = Utils.findRequiredViewAsType(source, R.id.content_isatt, "field 'contentIsatt'", ImageView.class);
    target.contentAdd = Utils.findRequiredViewAsType(source, R.id.content_add, "field 'contentAdd'", TextView.class);
    target.rlMail = Utils.findRequiredViewAsType(source, R.id.rl_mail, "field 'rlMail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.DefaultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentIcon = null;
    target.contentIsunread = null;
    target.layout99 = null;
    target.contentTheme = null;
    target.contentDetail = null;
    target.contentTime = null;
    target.contentIsstar = null;
    target.contentIsatt = null;
    target.contentAdd = null;
    target.rlMail = null;
  }
}
