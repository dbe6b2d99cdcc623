/*
 * Shows a focusable popup menu with one row per title, and each row can show an icon from a
 * parallel icon array. The constructors store the arrays and call initView, which inflates the
 * container and builds the rows through bindItemView. Rows are built only then, so the setters for
 * titles, icons and the icon flag change fields but do not rebuild what is shown. Each row carries
 * its index as its tag, and a tap dismisses the popup and passes that index to the registered
 * listener.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ToolBarPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private int[] icos;
    private String[] titles;

    private OnToolBarPopItemClick mOnToolBarPopItemClick;

    private LinearLayout mItemLayout;

    private boolean displayIconFlag = false; //设置是否显示图标

    /**
     * titles stays null, so bindItemView returns early and the popup has no rows.
     */
    public ToolBarPop(Context context) {
        this.mContext = context;
        initView();
    }

    public ToolBarPop(Context context, int[] icos, String[] titles) {
        this.mContext = context;
        this.icos = icos;
        this.titles = titles;
        // Icons show only when an array is given, and it must hold at least as many entries as
        // titles, because row i reads icos[i].
        displayIconFlag = icos != null;
        initView();
    }

    public ToolBarPop(Context context, String[] titles) {
        this.mContext = context;
        this.titles = titles;
        displayIconFlag = false;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View contentView = LinearLayout.inflate(mContext, R.layout.toolbar_main_pop, null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // ColorDrawable() has color 0, which gives the popup a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        //设置可以获取焦点
        setFocusable(true);
        //设置点击外部可以消失
        setOutsideTouchable(true);

        mItemLayout = (LinearLayout) ViewUtil.findById(contentView, R.id.ll_item_layout);

        bindItemView();
    }

    private void bindItemView() {

        // Clears earlier rows so that binding again does not duplicate them.
        if (mItemLayout.getChildCount() > 0) {
            mItemLayout.removeAllViews();
        }

        if (titles == null || titles.length <= 0) return;

        for (int i = 0; i < titles.length; i++) {

            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.toolbar_main_pop_item, mItemLayout, false);
            // The row index is stored as a boxed Integer tag and unboxed again in onClick.
            itemLayout.setTag(i);
            itemLayout.setOnClickListener(this);

            ImageView imageView = (ImageView) ViewUtil.findById(itemLayout, R.id.iv_item);
            TextView textView = (TextView) ViewUtil.findById(itemLayout, R.id.tv_item);

            textView.setText(titles[i]);
            if (displayIconFlag) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(icos[i]);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mItemLayout.addView(itemLayout, layoutParams);

            if (i == titles.length - 1) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end of the method, so the click is traced as one
        // event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The popup is dismissed before the callback runs; with no listener set, a tap only closes
        // it.
        dismiss();
        int position = (int) v.getTag();

        if (mOnToolBarPopItemClick != null) mOnToolBarPopItemClick.onToolBarPopItemClick(position);
        NBSEventTraceEngine.onClickEventExit();
    }

    public int[] getIcos() {
        return icos;
    }

    public void setIcos(int[] icos) {
        this.icos = icos;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public OnToolBarPopItemClick getOnToolBarPopItemClick() {
        return mOnToolBarPopItemClick;
    }

    public void setOnToolBarPopItemClick(OnToolBarPopItemClick onToolBarPopItemClick) {
        this.mOnToolBarPopItemClick = onToolBarPopItemClick;
    }

    public boolean isDisplayIconFlag() {
        return displayIconFlag;
    }


    public void setDisplayIconFlag(boolean displayIconFlag) {
        this.displayIconFlag = displayIconFlag;
    }

    public interface OnToolBarPopItemClick {
        public void onToolBarPopItemClick(int position);
    }

}
