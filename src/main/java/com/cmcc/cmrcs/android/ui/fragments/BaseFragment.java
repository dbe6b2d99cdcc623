/*
 * Base fragment that builds its view either from a View the subclass supplies or from a layout ID.
 * It then calls initViews and, once the activity is created, initData. It reports page start and
 * page end to the analytics agent on resume and pause. On each resume it compares the app font
 * scale with the last value seen. It calls onAppFontSizeChanged on the first resume after
 * creation, and after that only when the scale has changed. Subclasses supply getLayoutId and
 * initData and may override the empty hooks.
 */
package com.cmcc.cmrcs.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixvono.common.utils.FontUtil;
import com.ixvono.common.utils.LogF;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends RxFragment{

    private static final String TAG = "BaseFragment";
    private static final String TAGFIND = "findaa";
    protected View mView; // 布局文件
    private ViewGroup container;
    protected Context mContext; // 上下文
    protected LayoutInflater inflater;
    /**
     * The last font scale handed to onAppFontSizeChanged; it is read when the object is built and
     * refreshed in checkFontSize.
     */
    private float mFontScale = FontUtil.getFontScale();
    /**
     * Set in onCreate so that the first checkFontSize after creation always fires the callback,
     * even when the scale has not changed.
     */
    private boolean mResumeFromCreate = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void initViews(View v){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity and stays unset until onCreate runs.
        mContext = getActivity();
        init();
        mResumeFromCreate = true;
        LogF.d(TAGFIND, getClass().getSimpleName());
        LogF.d(TAG, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        checkFontSize();
    }

    protected void checkFontSize() {
        if (mResumeFromCreate) {
            mResumeFromCreate = false;
            mFontScale = FontUtil.getFontScale();
            onAppFontSizeChanged(mFontScale);
        } else if (!(mFontScale > FontUtil.getFontScale() - 0.00001f && mFontScale < FontUtil.getFontScale() + 0.00001f)) {
            mFontScale = FontUtil.getFontScale();
            onAppFontSizeChanged(mFontScale);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * app字体大小变化
     */
    protected void onAppFontSizeChanged(float scale){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The overloaded hook fills mView; if it leaves mView null, the default view of the parent
        // class is returned instead.
        onCreateView(savedInstanceState);
        return mView == null ? super.onCreateView(inflater, container, savedInstanceState) : mView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
        // When getLayoutView returns a view it is called a second time, and that second result
        // becomes mView, so an override should return the same view on each call.
        if (getLayoutView(inflater, container) != null) {
            mView = getLayoutView(inflater, container);
        } else {
            // With a null parent, the layout_* attributes of the XML root are not resolved against
            // the container.
            mView = inflater.inflate(getLayoutId(), null);
        }
        initViews(mView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after onCreateView and initViews, so the views already exist when it is
        // called.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public View getContentView() {
        return mView;
    }

    public abstract int getLayoutId();

    public void init() {
    }

    public View getLayoutView(LayoutInflater inflate, ViewGroup container) {
        return null;
    }

    public abstract void initData();

    /**
     * Empty override, so results delivered to this fragment are not handled unless a subclass
     * overrides it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only replaces the field; a view already returned from onCreateView stays on screen.
     */
    public void setContentView(View view) {
        mView = view;
    }

}
