/*
 * Keeps one overlay window for the incoming-call show per application context. show and dismiss
 * may be called from any thread; both hop to the main thread, where removeView always clears the
 * previous view before a new one is built and added, so at most one show is on screen. mShown and
 * mEntity are set and cleared together there, and a failed addView leaves nothing marked as shown.
 */
package com.chinamobile.precall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.utils.DisplayUtils;
import com.chinamobile.precall.utils.PhoneUtils;

/**
 * The SDK's own incoming-call show: an overlay at the top of the screen with the caller's number, enterprise and
 * position, or the number's mark and how many people marked it. Tapping it closes it.
 */
public class RingingCallView {
    private static RingingCallView sInstance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * The view currently held by the window manager, or null. isShowing reads only this field.
     */
    private View mShown;
    private InComingCallInfoEntity mEntity;

    private RingingCallView(Context context) {
        // The application context keeps the singleton from holding an activity; the given context
        // serves when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized RingingCallView getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, so this check reduces the context
        // the same way the constructor does.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new RingingCallView(context);
        }
        return sInstance;
    }

    /** Shows entity (replacing a show already on screen). */
    public void show(final InComingCallInfoEntity entity) {
        if (entity == null) {
            return;
        }
        // Runs inline when already on the main thread, and only then does isShowing right after
        // show reflect the result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeView();
                mEntity = entity;
                View view = build(entity);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                PhoneUtils.setWindowFloatType(mContext, params);
                params.format = PixelFormat.TRANSLUCENT;
                // The window is not focusable, so key input stays with the window below, and it
                // also shows above the lock screen.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.TOP;
                // Offset by the status bar height, so the card sits just below the status bar.
                params.y = DisplayUtils.getStatusBarHeight(mContext);
                try {
                    mWindowManager.addView(view, params);
                    // Set only after addView succeeds, so removeView never tries to remove a view
                    // that was never added.
                    mShown = view;
                } catch (RuntimeException e) {
                    mShown = null; // no overlay permission
                }
            }
        });
    }

    public boolean isShowing() {
        return mShown != null;
    }

    /** The data on screen, null when nothing is shown. */
    public InComingCallInfoEntity getShownEntity() {
        // mEntity is set before addView, so after a failed add it may hold data that is not on
        // screen; checking mShown hides that data.
        return mShown == null ? null : mEntity;
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        });
    }

    private void removeView() {
        if (mShown != null) {
            try {
                // removeView can throw when the view is no longer attached; the fields are cleared
                // either way.
                mWindowManager.removeView(mShown);
            } catch (RuntimeException e) {
                // already gone
            }
            mShown = null;
            mEntity = null;
        }
    }

    private View build(InComingCallInfoEntity entity) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dip2px(mContext, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6222222"));
        bg.setCornerRadius(DisplayUtils.dip2px(mContext, 8));
        root.setBackground(bg);
        root.addView(text(entity.getPhone(), 20));
        if (!TextUtils.isEmpty(entity.getEnterprise())) {
            root.addView(text(entity.getEnterprise(), 15));
        }
        if (!TextUtils.isEmpty(entity.getPosition())) {
            root.addView(text(entity.getPosition(), 14));
        }
        if (!TextUtils.isEmpty(entity.getMark())) {
            String mark = entity.getMark();
            // The count is added only when present and not "0": mark M with count 35 reads
            // M（35人标记）.
            if (!TextUtils.isEmpty(entity.getMarkNum()) && !"0".equals(entity.getMarkNum())) {
                mark = mark + "（" + entity.getMarkNum() + "人标记）";
            }
            root.addView(text(mark, 14));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card dismisses it through the same main-thread path as dismiss().
                dismiss();
            }
        });
        return root;
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        // setTextSize(float) uses sp units, so these sizes follow the user's font scale.
        tv.setTextSize(sp);
        return tv;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMain.post(r);
        }
    }
}
