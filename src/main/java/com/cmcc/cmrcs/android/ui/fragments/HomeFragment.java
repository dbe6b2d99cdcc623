/*
 * Builds a pager page lazily. If the page is created while hidden, it shows a loading placeholder
 * inside a FrameLayout and builds the real layout only once the visibility hint turns true.
 * setUserVisibleHint waits 50ms on a Handler, then builds the view if needed and fires the lazy
 * start or stop hook. onStart, onStop, onResume, onPause and onDestroyView forward to the lazy
 * hooks only while isInitView is true. onStart and onStop check isStart so they do not repeat a
 * hook that has already fired. setContentView places the real content inside the placeholder when
 * the placeholder is already attached.
 */
package com.cmcc.cmrcs.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

/**
 * 懒加载fragment
 */
@NBSInstrumented
public abstract class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    /**
     * Placeholder container; it is assigned only in the hidden branch of onCreateView and later
     * receives the real layout through setContentView.
     */
    private FrameLayout layout_2;
    private Bundle savedInstanceState;
    private boolean mShowPaddingTop = true;
    FrameLayout.LayoutParams layoutParams = null;

    /*
     * 标识当前页是否初始化
     */
    protected boolean isInitView = false;
    /**
     * 标识当前页Fragment是否start
     */
    private boolean isStart = false;

    /**
     * 标识当前页Fragment的位置
     */
    private int mCurPosition = -1;

    /**
     * 如果当前fragment可见且未初始化，就执行onCreateViewLazy加载真正的布局；
     * 否则先显示加载中的占位布局。
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        LogF.d(TAG, "onCreateView() called");
        // savedInstanceState is stored for both branches, and the deferred load in
        // setUserVisibleHint passes this same field.
        this.savedInstanceState = savedInstanceState;
        // A visible page with no view yet builds the real layout at once; otherwise the loading
        // placeholder is shown.
        if (getUserVisibleHint() && !isInitView) {
            onCreateViewLazy(savedInstanceState);
            isInitView = true;
        } else {
            // The placeholder is wrapped in a MATCH_PARENT FrameLayout so that the real layout can
            // later replace its children while layout_2 stays the fragment's root view.
            View view = inflater.inflate(R.layout.layout_lazy_loading, null);
            layout_2 = new FrameLayout(getContext());
            layout_2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout_2.addView(view);
            // Calls the base setter directly so that layout_2 itself becomes the content view,
            // skipping the placeholder logic of this class's own setContentView.
            super.setContentView(layout_2);
        }
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lazy page sets the status bar to color_2c2c2c when its view is created.
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(getContext(), R.color.color_2c2c2c));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void initData() {
        // For a placeholder page this skips initDataLazy; the delayed visibility code calls it
        // after building the real view.
        if (isInitView) {
            initDataLazy();
        }
    }

    /**
     * 子类继承的初始化方法，只在视图初始化后回调
     */
    protected void initDataLazy() {
        LogF.d(TAG, "initDataLazy() called");
    }

    protected abstract int getPageIndex();

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogF.d(TAG, "setUserVisibleHint() called : isVisibleToUser = [" + isVisibleToUser + "]");
        /**
         * 设置主页ConvListFragment是否为当前Fragment
         */
        if ("ConvListFragment".equals(getClass().getSimpleName())) {
            // Follows the visibility hint, on both show and hide.
            MessageProxy.g.getServiceInterface().setMsgMotifIsCurrentConvList(isVisibleToUser);
        }
        /**
         * 延时50ms后再处理可见性变化
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler uses the looper of the thread that called setUserVisibleHint, so
                // this runs there 50ms later with the hint value captured at call time.
                LogF.d(TAG, "setUserVisibleHint() runnable called : isVisibleToUser = [" + isVisibleToUser + "]");
                if (isVisibleToUser) {
                    // getContentView() is null until onCreateView has run, so a hint that arrives
                    // earlier does nothing here and onCreateView handles visibility itself.
                    if (!isInitView && getContentView() != null) {
                        onCreateViewLazy(savedInstanceState);
                        // isInitView is set before the hooks run, because checkFontSize does
                        // nothing while it is false; the three calls then replay for this page the
                        // data, resume and font steps it skipped as a placeholder.
                        isInitView = true;
                        initDataLazy();
                        onResumeLazy();
                        checkFontSize();
                    }

                    // This check also passes right after a first-time build, so a newly built
                    // visible page gets onFragmentStartLazy in the same run.
                    if (isInitView && getContentView() != null) {
                        isStart = true;
                        onFragmentStartLazy();
                    }
                } else {
                    // Unlike onStop, this does not check isStart; any built page gets the stop
                    // hook when it is hidden.
                    if (isInitView && getContentView() != null) {
                        isStart = false;
                        onFragmentStopLazy();
                    }
                }
            }
        }, 50);
    }

    /**
     * onCreateViewLazy()中实现了初始化布局文件,并在此回调方法中使用View控件对象
     */
    public void onCreateViewLazy(Bundle savedInstanceState) {
        LogF.d(TAG, "--onCreateViewLazy--");
        View view;
        // layout_2 is passed as the container; it is null when the page was built visible straight
        // from onCreateView.
        if (getLayoutView(inflater, layout_2) != null) {
            view = getLayoutView(inflater, layout_2);
        } else {
            view = inflater.inflate(getLayoutId(), null);
        }

        // Goes through this class's setContentView, which places the view inside layout_2 when the
        // placeholder is attached and otherwise just sets mView.
        setContentView(view);
        initViews(view);
    }

    protected boolean isStart() {
        return isStart;
    }

    /**
     * 子类继承的start方法的实现
     */
    protected void onFragmentStartLazy() {
        LogF.d(TAG, "onFragmentStartLazy() called with: ");
    }

    protected void onFragmentStopLazy() {
        LogF.d(TAG, "onFragmentStopLazy() called with: ");
    }

    /**
     * 子类继承的onresume方法，只在视图初始化后回调
     */
    protected void onResumeLazy() {
        LogF.d(TAG, "onResumeLazy() called with: " + getClass().getCanonicalName());
    }

    /**
     * 子类继承的pause方法
     */
    protected void onPauseLazy() {
        LogF.d(TAG, "onPauseLazy() called with: ");
    }

    /**
     * 子类继承的视图销毁的方法
     */
    protected void onDestroyViewLazy() {
        LogF.d(TAG, "onDestroyViewLazy() called with: ");
    }

    @Override
    public void onStart() {
        LogF.d(TAG, "onStart() : getUserVisibleHint():" + getUserVisibleHint());
        super.onStart();
        // On a lifecycle start, fires the start hook only for a built page the user can see that
        // has not started yet; hidden pages wait for the visibility hint.
        if (isInitView && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogF.d(TAG, "onStop() called: getUserVisibleHint():" + getUserVisibleHint());
        // Only a visible, started page gets the stop hook here; hidden pages were already stopped
        // through setUserVisibleHint.
        if (isInitView && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        LogF.d(TAG, "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        super.onResume();
        if (isInitView) {
            onResumeLazy();
        }
    }

    @Override
    protected void checkFontSize() {
        // Placeholder pages skip the check, and the base class's mResumeFromCreate stays set, so
        // the first check after the lazy build still fires onAppFontSizeChanged.
        if (isInitView) {
            super.checkFontSize();
        }
    }

    @Override
    public final void onPause() {
        LogF.d(TAG, "onPause() : getUserVisibleHint():" + getUserVisibleHint());
        super.onPause();
        if (isInitView) {
            onPauseLazy();
        }
    }

    @Override
    public final void onDestroyView() {
        LogF.d(TAG, "onDestroyView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onDestroyView();
        if (isInitView) {
            onDestroyViewLazy();
        }
        // Reset so that a recreated view starts again as either a placeholder or a fresh direct
        // build.
        isInitView = false;
    }


    /**
     * 当前视图已挂载时，替换占位布局中的内容
     */
    @Override
    public void setContentView(View view) {
        // An attached content view means the placeholder is on screen, so mView stays layout_2 and
        // only its child is replaced; otherwise the view becomes mView directly.
        if (getContentView() != null && getContentView().getParent() != null) {
            layout_2.removeAllViews();
            layout_2.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Only logs the two positions; subclasses override it to react when the pager changes page.
     */
    public void onPageSelected(int current, int prev) {
        LogF.d(TAG, "onPageSelected() called: " + "current position:" + current + "prev position: " + prev);
    }
}
