/*
 * Turns CommomDialog into a permission prompt titled 权限申请 with 取消 and 设置 buttons, and the prompt
 * cannot be cancelled. The constructor registers its own handlers through the superclass setters.
 * The overridden setters only store the caller's listeners, which those handlers then call.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PermissionDeniedDialog extends CommomDialog {

    private Activity mActivity;
    private boolean mOnlyUsedMyOnPositiveClick = false;
    private OnClickListener mOnNegative;
    private OnClickListener mOnPositive;

    public PermissionDeniedDialog(final Activity activity, CharSequence message) {
        super(activity, "权限申请", message);
        mActivity = activity;
        setCancelable(false);
        // super is used so the internal wrappers reach CommomDialog; the overrides below would
        // only store them in fields.
        super.setOnNegativeClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                if (mOnNegative != null) {
                    mOnNegative.onClick();
                }
            }
        });
        super.setOnPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                // Unless setUsedMyPositiveClick(true) was called, the system details settings page
                // for this app's package opens first. After that, the caller's positive listener
                // runs, if one was set.
                if (!mOnlyUsedMyOnPositiveClick) {
                    Intent i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                    mActivity.startActivity(i);
                }
                if (mOnPositive != null) {
                    mOnPositive.onClick();
                }
            }
        });
        setNegativeName("取消");
        setPositiveName("设置");
    }

    /**
     * 传true时点击确定不再默认打开应用设置页，只执行自己设置的监听
     *
     * @param onlyUsedMy 默认false
     */
    public void setUsedMyPositiveClick(boolean onlyUsedMy) {
        this.mOnlyUsedMyOnPositiveClick = onlyUsedMy;
    }

    @Override
    public void setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        mOnNegative = onNegativeClickListener;
    }

    /**
     * Replacing the stored listener keeps the settings-opening wrapper in place.
     */
    @Override
    public void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        mOnPositive = onPositiveClickListener;
    }
}
