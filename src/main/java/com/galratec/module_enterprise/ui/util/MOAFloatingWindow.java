/*
 * Shows a small coloured text button in a non-focusable PopupWindow near the lower end corner of
 * an activity's window, and hides it again. The text resource and click listener are stored in
 * fields. They are applied to the button whenever one exists and are reused by every later show,
 * so they may be set before or after showPopupWindow.
 */
package com.galratec.module_enterprise.ui.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The floating "mobile office" (MOA) button shown over the workbench while a MOA team is open:
 * a small button at the lower right of the activity's window; a tap runs the given listener.
 */
public class MOAFloatingWindow {

    private PopupWindow mPopupWindow;
    private TextView mButton;
    private View.OnClickListener mListener;
    private int mTextRes;

    public void showPopupWindow(Activity activity) {
        // A null or finishing activity gets no button.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // While a popup is showing, repeated calls do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        mButton = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        mButton.setPadding(pad, pad / 2, pad, pad / 2);
        mButton.setBackgroundColor(0xFF157CF8);
        mButton.setTextColor(0xFFFFFFFF);
        if (mTextRes != 0) {
            mButton.setText(mTextRes);
        }
        mButton.setOnClickListener(mListener);
        // Not focusable, so the activity underneath keeps its touches and keys.
        mPopupWindow = new PopupWindow(mButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        View root = activity.getWindow().getDecorView();
        int margin = (int) (80 * activity.getResources().getDisplayMetrics().density);
        // Showing is posted to the decor view. The token check skips the show when the window is
        // not attached yet, since showAtLocation needs a window token.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow != null && root.getWindowToken() != null) {
                    // Offsets from the lower end corner: x is the 12 dp padding and y is 80 dp.
                    mPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.END, pad, margin);
                }
            }
        });
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Stored for later shows, and applied now if a button exists.
     */
    public void setTextView(int textRes) {
        mTextRes = textRes;
        if (mButton != null) {
            mButton.setText(textRes);
        }
    }

    public void setMOAOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (mButton != null) {
            mButton.setOnClickListener(listener);
        }
    }
}
