/*
 * Offers once to make the work-platform tab the default and stores the user's answer. A
 * process-wide instance holds one private preferences file with two booleans: whether the offer is
 * still pending (missing means pending) and whether the work platform is the default (missing
 * means not). checkIfNeedShowDialog checks a tab-visibility flag and the pending flag, then asks
 * for the login state asynchronously. On the main thread, after a short delay, it clears the
 * pending flag, switches the home tab and shows a two-button dialog. The dialog's buttons write
 * the default flag, which isDefaultWorkPlatform reads.
 */
package com.galratec.module_enterprise.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.galratec.module_enterprise.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

/**
 * 设置默认工作平台辅助工具类
 */
public class DefaultWorkPlatformHelper {

    private static final String TAG = "DefaultWorkPlatformHelp";

    /**
     * Key for whether the work platform is the default.
     */
    private static final String KEY_SHARED_PRE = "set_default_work_platform";

    /**
     * Key for whether the offer is still pending. True means it has not been shown yet.
     */
    private static final String KEY_SHARED_PRE_DIALOG_SHOWED = "default_work_platform_dialog_showed";

    private static final String SHARED_PRE_NAME = "default_work_platform_pre";

    /**
     * volatile, so the double-checked locking in create sees a fully built instance.
     */
    private static volatile DefaultWorkPlatformHelper sHelper;

    private Context mAppContext;
    private final SharedPreferences mSharedPreferences;

    private DefaultWorkPlatformHelper(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        mAppContext = context.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored.
     */
    public static DefaultWorkPlatformHelper create(Context context) {
        if (sHelper == null) {
            synchronized (DefaultWorkPlatformHelper.class) {
                if (sHelper == null) {
                    sHelper = new DefaultWorkPlatformHelper(context);
                }
            }
        }
        return sHelper;
    }

    public void checkIfNeedShowDialog(final Activity activity, final HomeTab homeTab) {

        // Nothing happens unless the tab is visible and the offer is still pending.
        boolean isShouldShowTabValue = EnterPriseProxy.g.getServiceInterface().getWorkBranchTabVisible();

        if (!(isShouldShowTabValue && isShow())) {
            return;
        }

        // onFailed does nothing, so the pending flag stays set and a later call tries again.
        EnterpriseRequestUtil.getDefaultLoginState(
                activity,
                new EnterpriseRequestUtil.ResponseCallback<EnterpriseRequestUtil.LoginState>() {
                    @Override
                    public void onSuccess(final EnterpriseRequestUtil.LoginState loginState) {

                        // Waits 100 ms on the main looper before touching the tab and dialog, so
                        // UI work runs on the main thread.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Other login states leave the pending flag set, so
                                                    // the offer is checked again next time.
                                                    if (loginState
                                                            == EnterpriseRequestUtil.LoginState.IN_WORK_PLATFORM) {

                                                        // The flag is cleared before the activity checks, so
                                                        // the offer counts as shown even if the activity is
                                                        // already gone.
                                                        setTipShowed(false);

                                                        if (activity.isFinishing()) {
                                                            return;
                                                        }

                                                        if (activity.isDestroyed()) {
                                                            return;
                                                        }

                                                        homeTab.setCurrentTab(
                                                                HomeTab.BottomTab.TAB_WORK_BRANCH);

                                                        InternalDialog internalDialog =
                                                                new InternalDialog(
                                                                        activity,
                                                                        new InternalDialog
                                                                                .OnActionListener() {
                                                                            @Override
                                                                            public void onEnable() {
                                                                                setDefaultWorkPlatform(
                                                                                        true);
                                                                            }

                                                                            @Override
                                                                            public void
                                                                            onDisable() {
                                                                                setDefaultWorkPlatform(
                                                                                        false);
                                                                            }
                                                                        });
                                                        internalDialog.show();
                                                    }
                                                } catch (Exception e) {

                                                    // Any exception in this step is logged and not
                                                    // rethrown.
                                                    LogF.d(TAG, "onSuccess: " + e.getMessage());
                                                }
                                            }
                                        },
                                        100);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    public void setDefaultWorkPlatform(boolean isDefault) {
        // apply writes asynchronously, but later reads through this same preferences object see
        // the new value.
        mSharedPreferences.edit().putBoolean(KEY_SHARED_PRE, isDefault).apply();
    }

    /**
     * Passing false marks the offer as no longer pending.
     */
    private void setTipShowed(boolean shouldShowDialog) {
        mSharedPreferences.edit().putBoolean(KEY_SHARED_PRE_DIALOG_SHOWED, shouldShowDialog).apply();
    }

    private boolean isShow() {
        return mSharedPreferences.getBoolean(KEY_SHARED_PRE_DIALOG_SHOWED, true);
    }

    public boolean isDefaultWorkPlatform() {
        return mSharedPreferences.getBoolean(KEY_SHARED_PRE, false);
    }


    /**
     * Can be closed with back but not by touching outside. Closing with back calls neither
     * callback, so the default flag keeps its old value.
     */
    private static class InternalDialog extends Dialog {

        private TextView mTvDialogTitle;
        private TextView mTvDialogMsg;
        private View mViewHLine;
        private View mViewVLine;
        private TextView mTvPositiveButton;
        private TextView mTvNegativeButton;

        public InternalDialog(@NonNull Context context, final OnActionListener listener) {
            super(context);

            setContentView(R.layout.dialog_default_team);

            setCanceledOnTouchOutside(false);
            setCancelable(true);

            mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
            mTvDialogMsg = (TextView) findViewById(R.id.tv_dialog_msg);
            mViewHLine = findViewById(R.id.view_h_line);
            mViewVLine = findViewById(R.id.view_v_line);
            mTvPositiveButton = (TextView) findViewById(R.id.tv_positive_button);
            mTvNegativeButton = (TextView) findViewById(R.id.tv_negative_button);

            mTvPositiveButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These calls bracket the click for the tracing engine.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Dismisses before calling the listener, so the dialog is closed
                            // whatever the listener does.
                            dismiss();
                            if (listener != null) {
                                listener.onEnable();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

            mTvNegativeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dismiss();
                            if (listener != null) {
                                listener.onDisable();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }

        private interface OnActionListener {

            void onEnable();

            void onDisable();
        }
    }
}
