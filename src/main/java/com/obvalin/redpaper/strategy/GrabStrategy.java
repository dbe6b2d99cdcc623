/*
 * Base class for the grab and send strategies. Subclasses implement one-to-one grabs, group grabs
 * and group sends against an Activity, and use the shared helpers here to show and hide a loading
 * dialog and to close the grab dialog. Both dialogs are held in fields, so show and dismiss calls
 * must happen on the same strategy instance.
 */
package com.obvalin.redpaper.strategy;

import android.app.Activity;
import android.content.DialogInterface;

import com.obvalin.redpaper.ui.self.Dialog4GrabRedPaper;
import com.obvalin.redpaper.views.LoadingDialog;

/**
 * 具体抢红包/发红包方式<br>
 */
public abstract class GrabStrategy {
    protected long elapsedTime;
    /**
     * The three kinds of red packet calls: one-to-one, a grab in a group chat and a send in a
     * group.
     */
    protected enum Call_Type {
        oneToOne, oneToGroupChat, oneToGroupSend
    }
    private LoadingDialog loadingDialog;
    /**
     * Package-visible so that strategies in this package can assign it, since no method here sets
     * it.
     */
    Dialog4GrabRedPaper dialog;

    /**
     * 一对一抢<p>
     */
    public abstract void grab(Activity grabThis, String phone,  String token, String redPaperId);
    
    /**
     * 群聊抢<p>
     */
    public abstract void grabInGroup(Activity grabThis, String phone,  String token, String redPaperId, String gounpId);
    
    /**
     * 群聊发<p>
     */
    public abstract void sendInGroup(Activity sendThis, String phone,  String token, String redPaperId, String groupId);
    
    protected void showLoading(Activity context) {
        loadingDialog = new LoadingDialog(context);
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            // The dialog is shown only while the activity is not finishing, because showing a
            // window for a finishing activity fails.
            if (!context.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    protected void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a repeated call does
        // nothing.
        loadingDialog = null;
    }

    /**
     * dismiss the dialog
     */
    public void dismissDialog() {
        if ((null != dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared afterwards, so a second call or a call before any dialog was set does nothing.
        dialog = null;
    }

}
