/*
 * Builds a centered dialog from a layout the caller names, which back-press and outside taps
 * cannot close, and forwards clicks on a chosen set of view IDs to one listener. The constructors
 * only store the theme, layout and ID list. onCreate inflates the layout and makes this dialog the
 * click handler of each listed view. The listener set through setOnItemClickListener must
 * therefore be in place before any of those views is tapped.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 自定义样式的Dialog
 */
@NBSInstrumented
public class UVDialog extends Dialog implements View.OnClickListener {
    /**
     * Dialog的Button点击事件的监听接口对象
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Dialog的布局文件的ID
     */
    private int mLayoutResID;
    /**
     * 指定需要监听的控件ID
     */
    private int[] mListenedItems;

    /**
     * Only stores the arguments; the layout is not inflated until onCreate, so no view can be
     * looked up here.
     */
    public UVDialog(@NonNull Context context, @StyleRes int themeResId,int layoutResID, int[] listenedItems) {
        super(context, themeResId);
        this.mContext = context;
        this.mLayoutResID = layoutResID;
        this.mListenedItems = listenedItems;
    }

    /** No item of the layout is listened to (the caller wires its own views). */
    public UVDialog(@NonNull Context context, @StyleRes int themeResId, int layoutResID) {
        this(context, themeResId, layoutResID, new int[0]);
    }

    public UVDialog(@NonNull Context context, int layoutResID, int[] listenedItems) {
        // Falls back to the module's dialog_style theme when no theme is given.
        this(context, R.style.dialog_style, layoutResID, listenedItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(mLayoutResID);

        // Together these keep the back key and outside taps from closing the dialog, so it closes
        // only when code, such as the listener, dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 循环添加ItemID的监听
        for(int id : mListenedItems) {
            // Each listed ID must exist in the inflated layout, since the result of findViewById
            // is used without a check.
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 设置Dialog的监听事件
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 当点击事件发生时，回调监听事件
        mOnItemClickListener.onItemClick(this, v);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 当Dialog的控件被点击时的回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(UVDialog dialog, View view);
    }
}
