/*
 * Shows and removes a floating message banner that is added straight to the WindowManager; a
 * lazily created instance is available from getInstance. showPermissionDialog builds a toast-type
 * window near the bottom of the screen, fills in its text and wires the close button. That button
 * and closePermissionDialog both remove the view held in mFloatLayout and then clear it, so
 * mWindowManager and mFloatLayout are the state shared between these calls.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;

public class PermissionNavigationListener {

	private Application mApplication;
    private View popView;
    private ImageView ivScreenIcon;
    private TextView tvScreenAddress;
    private TextView tvScreenName;
    private TextView tvScreenMark;
    private View topWindow;
    private float yStart;
    private float yEnd;

 private static final String TAG = "PermissionNavigationListener";



    private LinearLayout mFloatLayout;

	public static final String CALL_EVENT_NOTIFICATION_BAR = "com.cmic.chatbotapp.ui.activity.call.CallIncomingOutListener.callback";
	public static final String SMS_EVENT_NOTIFICATION_BAR = "com.cmic.chatbotapp.ui.activity.call.CallIncomingOutListener.sendmessage";
	private Cursor cursor;
    static String mAppName;
	private String currentNumber;
	static String mPackage;
	public static int MissedCallCount = 0;

	private long IdleTime = 0;
	private long RingStartTime = 0;
	private boolean isHaveNotified = false;

	private NotificationManager mNotifyMgr;
    WindowManager.LayoutParams params;
    private WindowManager mWindowManager;

	private static PermissionNavigationListener mInstance;

	/**
	 * Creates the instance on the first call and returns the same one on later calls.
	 */
	public static PermissionNavigationListener getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionNavigationListener();
		}
		return mInstance;
	}

    public void showPermissionDialog(Context mContext,String msgInfo) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // The WindowManager is kept in a field so that closePermissionDialog can later remove the
        // view from the same manager.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int winWidth = dm.widthPixels;
        int winHeight = dm.heightPixels;

        // The banner is a toast-type system window rather than a child of an activity window;
        // RGBA_8888 gives it per-pixel alpha.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable; touches outside the window pass through
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 窗口显示的位置
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;// 下
        // 间隔
        params.x = 0;
        // Anchored at bottom centre, the banner sits AndroidUtil.dip2px(15) pixels above the
        // bottom edge and is dip2px(30) pixels narrower than the screen, leaving 15 dp each side.
        // On a 1080-pixel-wide screen where dip2px gives 90 for 30, the width is 1080 - 90 = 990.
        params.y = (int) AndroidUtil.dip2px(mContext,15.0f);
        // 窗体宽高
        params.width = winWidth - (int) AndroidUtil.dip2px(mContext,30.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 获得浮动窗口视图
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated with no parent, so its root gets its size and position from
        // params when it is added.
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout,
                null);
        // The layout is added at once: a task posted to a view not yet attached would wait for an
        // attach that never comes. The text and close handler below are set on the added view.
        mWindowManager.addView(mFloatLayout, params);

        TextView mFloatView = (TextView) mFloatLayout
                .findViewById(R.id.float_id);
        mFloatView.setText(msgInfo);

        LinearLayout btnClose = (LinearLayout) mFloatLayout
                .findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The null check and reset turn a second tap, or a tap after
                // closePermissionDialog, into a no-op instead of removing a view twice.
                if (mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    /**
     * Does nothing when no banner is showing, including before any showPermissionDialog call, when
     * mWindowManager is still null.
     */
    public void closePermissionDialog() {
        if(mFloatLayout!=null) {
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
        }
    }


	/**
	 * Shared by all instances; 0 marks a value not yet resolved.
	 */
	private static int statusBarHeight = 0;

	// Reads the system status bar height by reflection, 45 if unavailable
	private int getStatusBarHeight(Context context) {
		if (0 == statusBarHeight) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				// The internal dimen class is instantiated only to pass an object to Field.get.
				// The static field holds a resource id, which getDimensionPixelSize turns into
				// pixels.
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
				statusBarHeight = 45;
			}
		}
		return statusBarHeight;
	}
}
