/*
 * Builds a title bar from an inflated layout holding a left button, a title and a right button,
 * and adds it as the first child of this LinearLayout. The public setters store each value and
 * apply it to the matching view at once. Taps on either button are reported to one
 * OnTitlebarClickListener, with CLICK_BACK_ICON or CLICK_RIGHT_ICON as the flag.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CustomToolBar extends LinearLayout {

    /**
     * Public and also returned by the getters, so callers can change these views directly without
     * going through the stored fields.
     */
    public Button leftBtn;
    public TextView titleTv;
    public Button rightBtn;

    public static final int CLICK_BACK_ICON = 1;
    public static final int CLICK_RIGHT_ICON = 2;

    /**
     * Boxed, so an unset value is null. initView tests these with Boolean.TRUE.equals, which
     * treats null as not visible and avoids unboxing null.
     */
    private Boolean isLeftBtnVisible;
    private Boolean isRightBtnVisible;
    private Boolean isRightTvVisible;
    private Boolean isTitleVisible;
    private int leftResId;
    private int rightResId;
    private int titleColor;
    private String titleText;
    private float titleTextSize;
    private String rightTvText;
    private int rightTextColor;
    private int backgroundResId;
    /**
     * Both button handlers call this directly, so it must be set before either button can be
     * tapped.
     */
    private OnTitlebarClickListener mOntitlebarClickListener;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Runs from the constructor, before any setter can be called, so the fields read below still
     * hold their Java defaults. Later setters store values and update the views directly.
     */
    public void initView(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.online_hall_layout_custom_toolbar, null);
        leftBtn = view.findViewById(R.id.toolbar_left_btn);
        titleTv = view.findViewById(R.id.toolbar_title_tv);
        rightBtn = view.findViewById(R.id.toolbar_right_btn);
        RelativeLayout relativeLayout = view.findViewById(R.id.toolbar_content_rlyt);

        if (Boolean.TRUE.equals(isLeftBtnVisible)) {
            leftBtn.setVisibility(VISIBLE);
        }
        if(Boolean.TRUE.equals(isRightBtnVisible)) {
            rightBtn.setVisibility(VISIBLE);
        }

        // titleText is still null here, so the title starts empty until setTitleText is called.
        titleTv.setText(titleText);
        if(titleColor != 0) {
            titleTv.setTextColor(titleColor);
        }

        if(leftResId != 0) {
            leftBtn.setBackgroundResource(leftResId);
        }

        if(rightResId != 0) {
            rightBtn.setBackgroundResource(rightResId);
        }

        // backgroundResId holds its default of 0 at this point, so the check passes and the
        // content area gets the emoji_shop_bg_toolbar color.
        if(backgroundResId != -1) {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.emoji_shop_bg_toolbar));
        }

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mOntitlebarClickListener.click(CLICK_BACK_ICON, view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mOntitlebarClickListener.click(CLICK_RIGHT_ICON, view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Added during construction, so the bar comes before any children the layout inflater
        // appends later.
        addView(view, 0);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setIsLeftBtnVisible(boolean isLeftBtnVisible) {
        this.isLeftBtnVisible = isLeftBtnVisible;
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
        leftBtn.setVisibility(isLeftBtnVisible ? VISIBLE : GONE);
    }

    public void setIsRightBtnVisible(boolean isRightBtnVisible){
        this.isRightBtnVisible = isRightBtnVisible;
        rightBtn.setVisibility(isRightBtnVisible ? VISIBLE : GONE);
    }

    public void setTitleText(String titleText){
        this.titleText = titleText;
        titleTv.setText(titleText);
    }

    public interface OnTitlebarClickListener {
        void click(int flag, View v);
    }

    public void setOnTitlebarClickListener(OnTitlebarClickListener listener) {
        mOntitlebarClickListener = listener;
    }
}
