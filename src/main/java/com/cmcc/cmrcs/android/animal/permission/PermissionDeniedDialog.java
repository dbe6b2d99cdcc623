/*
 * Centred dialog that reports a denied permission, with an optional title, an optional hint line
 * and two buttons. Each button first dismisses the dialog, then calls its listener if one is set:
 * ok runs the listener from setOnDeleteClickListener, and cancel runs the one from
 * setOnCancelClickListener. The click handlers read the fields when clicked, so listeners may be
 * set after construction.
 */
package com.cmcc.cmrcs.android.animal.permission;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PermissionDeniedDialog extends Dialog
{
  private Button mBtnCancel;
  private Button mBtnOk;
  /**
   * Null means the button only dismisses.
   */
  private PermissionDeniedDialog.OnDeleteClickListener mOnCancelItemClickListener;
  private PermissionDeniedDialog.OnDeleteClickListener mOnOprationItemClickListener;
  
  public PermissionDeniedDialog(Context context, CharSequence title, CharSequence toast)
  {
    super(context, R.style.dialog_style);
    setContentView(R.layout.ui_dialog_permission_denied);
    TextView tvTitle = (TextView)findViewById(R.id.textview_message);
    // An empty title keeps the layout's default text.
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
    TextView tvOprationToast = (TextView)findViewById(R.id.tv_opration_toast);
    if (!TextUtils.isEmpty(toast)) {
      tvOprationToast.setText(toast);
    } else {
      // An empty hint hides the view so it leaves no blank gap.
      tvOprationToast.setVisibility(View.GONE);
    }
    mBtnOk = ((Button)findViewById(R.id.btn_ok));
    mBtnCancel = ((Button)findViewById(R.id.btn_cancel));
    
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.alpha = 1.0F;
    params.dimAmount = 0.7F;
    window.setGravity(Gravity.CENTER);
    // -2 is WRAP_CONTENT, so the window sizes to its content.
    window.setLayout(-2, -2);
    window.setAttributes(params);
    // Flag 2 is FLAG_DIM_BEHIND, which makes the dim amount set above take effect.
    window.addFlags(2);
    
    mBtnOk.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The trace enter and exit calls wrap the whole handler, including the listener.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        PermissionDeniedDialog.this.dismiss();
        if (mOnOprationItemClickListener != null) {
          mOnOprationItemClickListener.onClick();
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    mBtnCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        PermissionDeniedDialog.this.dismiss();
        if (mOnCancelItemClickListener != null) {
          mOnCancelItemClickListener.onClick();
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }
  
  /**
   * Returns the listener that the ok button runs.
   */
  public PermissionDeniedDialog.OnDeleteClickListener getMessageItemClickListener()
  {
    return mOnOprationItemClickListener;
  }
  
  public void setOnDeleteClickListener(PermissionDeniedDialog.OnDeleteClickListener onMessageItemClickListener)
  {
    mOnOprationItemClickListener = onMessageItemClickListener;
  }
  
  public void setOnCancelClickListener(PermissionDeniedDialog.OnDeleteClickListener onMessageItemClickListener)
  {
    mOnCancelItemClickListener = onMessageItemClickListener;
  }
  
  public void setPositiveName(String name)
  {
    mBtnOk.setText(name);
  }
  
  public void setNegativeName(String name)
  {
    mBtnCancel.setText(name);
  }
  
  public void hideTitle()
  {
    ((TextView)findViewById(R.id.textview_message)).setVisibility(View.GONE);
  }
  
  /**
   * No-argument callback used by both buttons.
   */
  public static abstract class OnDeleteClickListener
  {
    public abstract void onClick();
  }
}
