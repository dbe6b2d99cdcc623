/*
 * Bottom sheet offering share and page actions. Tapping an action row passes a fixed type code to
 * the ClickCall set through addCilckCall and then dismisses the sheet; the cancel row only
 * dismisses. Arguments stored by the newInstance factories are read into mUrl and mIsShare in
 * onCreateView. On each resume the first row of actions is hidden, the second row gets a 32dp top
 * margin and the sheet gets a minimum height of 139dp.
 */
package com.cmcc.cmrcs.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmic.module_base.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    /**
     * Argument key for the URL that onCreateView reads back.
     */
    public static final String URL = "url";
    /**
     * Argument key under which newInstance(boolean) stores the flag that is read into mIsShare.
     */
    public static final String IS_SHARE = "";
    /**
     * Type codes passed to ClickCall.action, one per row listener; they must stay distinct so the
     * receiver can tell the rows apart.
     */
    public static final int TYPE_CLICK_REFRESH = 51;
    public static final int TYPE_CLICK_BROWSER = 68;
    public static final int TYPE_CLICK_COBY = 34;
    public static final int TYPE_CLICK_SEND = 17;
    public static final int TYPE_CLICK_TO_WECHAT = 85;
    public static final int TYPE_CLICK_TO_WECHAT_MOMENT = 102;
    public static final int TYPE_CLICK_TO_QQ = 119;
    public static final int TYPE_CLICK_TO_SMS = 136;
    private View mRootView;

    /**
     * Called with the tapped row's type code before the sheet is dismissed.
     */
    public interface ClickCall{
        void action(int type);
    }

    /**
     * Must be set before any action row is tapped, because the row listeners call it without
     * checking for null.
     */
    private ClickCall mClickCall;

    public void addCilckCall(ClickCall clickCall){
        mClickCall = clickCall;
    }



    /**
     * Filled from the arguments in onCreateView; null when the fragment was made with
     * newInstance() or newInstance(boolean).
     */
    private String mUrl;

    /**
     * false when the arguments do not hold the flag, since Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean mIsShare;

    /**
     * The factories differ only in what they store; newInstance() sets no arguments at all, so
     * onCreateView leaves mUrl null and mIsShare false.
     */
    public static ShareDialogFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareDialogFragment newInstance(boolean isShare) {
        Bundle args = new Bundle();
        args.putBoolean(IS_SHARE, isShare);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both fields keep their defaults, null and false.
        if(getArguments() != null){
            mUrl = getArguments().getString(URL);
            mIsShare = getArguments().getBoolean(IS_SHARE);

        }
        // Inflated against the container without attaching to it, which gives the root its layout
        // params; the sheet dialog adds the view itself.
        mRootView = inflater.inflate(R.layout.share_bottom_sheet2,container,false);
        // Each row follows the same order: report its type, then dismiss, so the callback runs
        // while the fragment is still attached.
        mRootView.findViewById(R.id.ll_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_SEND);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_open_in_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_BROWSER);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mRootView.findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_COBY);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_REFRESH);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_send_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_TO_WECHAT);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_send_to_wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_TO_WECHAT_MOMENT);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_send_to_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_TO_QQ);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mRootView.findViewById(R.id.ll_send_to_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mClickCall.action(TYPE_CLICK_TO_SMS);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Cancel only dismisses, so ClickCall is never told about a cancel.
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so mRootView is already inflated when these rows are
        // looked up.
        LinearLayout llRow01 = (LinearLayout)mRootView.findViewById(R.id.ll_row_01);
        LinearLayout llRow02 = (LinearLayout)mRootView.findViewById(R.id.ll_row_02);
        // 139dp; if dip2px multiplies by a density of 2, this is 278px.
        int rootViewHeight1 = (int) AndroidUtil.dip2px(this.getActivity(), 139f);
        // GONE also removes the row's space, so the second row moves up.
        llRow01.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llRow02.getLayoutParams();
        // The top margin is written into the existing params object of row 02, giving it 32dp of
        // space in place of the hidden row above it.
        layoutParams.setMargins(0,(int) AndroidUtil.dip2px(this.getActivity(), 32f),0,0);
        // Keeps the sheet at least 139dp tall after row 01 is gone.
        mRootView.setMinimumHeight(rootViewHeight1);
    }
}
