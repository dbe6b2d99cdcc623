/*
 * Pull-to-refresh header for SwipeToLoadLayout that shows a looping GIF and a tip line. The GIF is
 * loaded paused, starts when the user releases the pull, and is paused and rewound to its first
 * frame on reset. The other trigger callbacks only log.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.cmic.module_base.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageRefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private static final String TAG = "GifImageRefreshHeaderView";
    private GifImageView mLoadingGif;
    private GifDrawable mGifDrawable;
    private TextView mGifTips;

    public GifImageRefreshHeaderView(Context context) {
        this(context, null);
    }

    public GifImageRefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageRefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.refresh_header_gif, this);
        mLoadingGif= (GifImageView) findViewById(R.id.iv_loading_gif);
        mGifTips = (TextView) findViewById(R.id.tv_tip);

        // If the GIF fails to load, mGifDrawable stays null and startAnim and stopAnim do nothing,
        // leaving the image view without the drawable.
        try {
            mGifDrawable = new GifDrawable(getResources(), R.drawable.gif_loadding_refresh);
            // The loop count is set to 65535 so the animation repeats. It is paused right away so
            // nothing plays until onRelease.
            mGifDrawable.setLoopCount(65535);
            mGifDrawable.pause();
            mLoadingGif.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setGifTipsText(String tipsInfo) {

        // findViewById returns null when the layout has no tv_tip; in that case the text is
        // ignored.
        if (mGifTips != null) {
            mGifTips.setText(tipsInfo);
        }
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: "); //正在刷新
    }

    private void startAnim() {
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    private void stopAnim() {
        if (mGifDrawable != null) {
            mGifDrawable.pause();
            // Seeking to frame 0 after pausing makes the next pull start the animation from the
            // beginning.
            mGifDrawable.seekToFrame(0);
        }
    }

    @Override
    public void onPrepare() {
        Log.d(TAG, "onPrepare: ");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        Log.d(TAG, "onMove: ");
    }

    @Override
    public void onRelease() {
        Log.d(TAG, "onRelease: "); //开始刷新
        startAnim();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete: "); //完成刷新
    }

    @Override
    public void onReset() {
        Log.d(TAG, "onReset: "); //重置
        stopAnim();
    }

}
