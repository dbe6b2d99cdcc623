/*
 * A loading dialog with a spinning image and an optional message. The rotation animation is loaded
 * in the constructor and started each time the dialog is shown. Touch downs are swallowed, and
 * cancelling can be switched on or off.
 */
package com.obvalin.redpaper.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalin.red.R;

/**
 * 进度条对话框
 */
public class LoadingDialog extends Dialog {
    private Context mContext;
    private TextView mTextView;// 提示文字
    private ImageView mImageView;// 正在加载图片

    private AnimationDrawable mAnimationDrawable;
    private Animation mAnimation;

    /**
     * 构造器
     *
     * @param context
     */
    public LoadingDialog(Context context) {
        super(context, R.style.WinDialog);
        setContentView(R.layout.rp_dialog_loading);
        mContext = context;
        mTextView = (TextView) findViewById(android.R.id.message);
        mImageView = (ImageView) findViewById(R.id.loading_image);
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rp_loading);
        mAnimation.setInterpolator(new LinearInterpolator());// 使其匀速转动
    }

    @Override
    public void show() {
        super.show();
        // Starting the animation is posted to the message view's queue, so it runs after show has
        // attached the window rather than inside show itself.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                mImageView.startAnimation(mAnimation);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mAnimationDrawable != null)
            mAnimationDrawable.stop();
    }

    public void setText(String strMessage) {
        if (mTextView != null) {
            // Setting text also makes the message visible, whatever visibility the layout gave it.
            mTextView.setText(strMessage);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(int idMsg) {
        if (mTextView != null) {
            mTextView.setText(idMsg);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down events are reported as unhandled and not passed on; other events go to the default
        // Dialog handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets cancelling by outside touch and by the back key together.
     */
    public void setCancelEnable(boolean enable) {
        setCanceledOnTouchOutside(enable);
        setCancelable(enable);
    }
}
