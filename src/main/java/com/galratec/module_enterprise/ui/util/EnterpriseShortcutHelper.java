/*
 * Shows a one-entry popup menu next to a shortcut, and shows a guide view once on the home screen.
 * showShortcutMenu places the popup from the anchor's screen position and its index in a
 * four-column layout, runs the listener after dismissing, and closes the popup when the anchor's
 * root view detaches. checkIfNeedShowGuidePage keeps a preferences flag that starts as true, and
 * clears it the first time it runs on the home activity.
 */
package com.galratec.module_enterprise.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.RestrictTo;

import com.galratec.module_enterprise.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * 描述：企业号
 * <p>
 * 工具类
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnterpriseShortcutHelper {

    private static final String SHARED_PRE_NAME = "shortcut_setting_pre";

    private static final String KEY_SHARED_PRE = "key_shortcut_guide_need_showed";

    private static final int BACKGROUND_PADDING = 22;

    public static void showShortcutMenu(View v, int index, final View.OnClickListener listener) {
        // Get anchor coordinate.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        DisplayMetrics displayMetrics = v.getResources().getDisplayMetrics();

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflate content view and add click listener.
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        // Inflated without a parent, so the popup window hosts it directly.
        final View contentView = inflater.inflate(R.layout.item_shortcut_menu, null, false);

        contentView.findViewById(R.id.tv_menu_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dismisses before calling the listener, so the menu never stays open behind any
                // follow-up action.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Measure content view.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Calculate X, Y coordinate.
        int offsetY = location[1] + v.getHeight() / 2;
        int offsetX;
        // Adds 45/360 of the screen width as a margin. On a 1080 px screen that is 135 px, so a
        // 300 px menu needs 435 px.
        int contentViewWidth = contentView.getMeasuredWidth() + displayMetrics.widthPixels * 45 / 360;
        // Indexes in the third and fourth columns (index % 4 equal to 2 or 3) are aligned to the
        // right edge: 1080 - 435 = 645. The other columns start at the anchor's horizontal centre.
        if ((index + 1) % 4 == 3 || (index + 1) % 4 == 0) {
            offsetX = displayMetrics.widthPixels - contentViewWidth;
        } else {
            offsetX = location[0] + v.getWidth() / 2;
        }
        // Config popup window and pop up.
        popupWindow.setTouchable(true);
        // Focusable with outside touch enabled, so a tap outside the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                offsetX,
                offsetY);

        // Add listener to anchorView's attach state, dismiss first if anchorView be detached.
        v.getRootView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Do nothing.
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 首次在首页打开时显示引导页面
     *
     * @param activity 首页activity
     * @param parent   父容器
     */
    public static void checkIfNeedShowGuidePage(final Activity activity, final ViewGroup parent) {

        final SharedPreferences preferences = activity.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);

        // The flag starts as true when missing, so the guide is due on first run.
        boolean needShow = preferences.getBoolean(KEY_SHARED_PRE, true);

        if (!needShow) {
            return;
        }

        // The flag is cleared before the guide is inflated. The guide then appears only once, even
        // if it is never closed.
        if (MainProxy.g.getUiInterface().isHomeActivity(activity)) {
            preferences.edit().putBoolean(KEY_SHARED_PRE, false).apply();
        } else {
            return;
        }

        final View content = LayoutInflater.from(activity).inflate(R.layout.item_shortcut_guide, null, false);

        ImageView ivShortcutClose = (ImageView) content.findViewById(R.id.iv_shortcut_close);

        ivShortcutClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Closing only removes the guide view, and the flag is already cleared.
                        parent.removeView(content);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        if (content.getParent() == null) {
            parent.addView(content);
        }
    }
}
