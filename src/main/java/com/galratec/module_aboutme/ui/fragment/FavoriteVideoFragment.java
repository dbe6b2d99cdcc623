/*
 * Plays a saved video inline through FavoriteVideoPresenter: the fragment implements
 * FavoriteVideoContract.View and hands the presenter its surface holder and seek bar, while the
 * presenter drives the play button, time labels, control bar and container size through the view
 * methods. The calls run in order: init creates the presenter, initViews looks up the views and
 * starts it, and initData sets the data source and calls handleControl once. Tapping the video
 * reads its metadata and opens FavoriteVideoActivity with the view's screen bounds, the video
 * size, the rotation and the saved volume, then stops inline playback. onResume forwards to the
 * presenter only on returns, and onDestroy passes the teardown to it.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.FavoriteVideoContract;
import com.galratec.module_aboutme.presenter.FavoriteVideoPresenter;
import com.galratec.module_aboutme.ui.activity.FavoriteVideoActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FavoriteVideoFragment extends BaseFragment implements FavoriteVideoContract.View{
    private TextView mTvFrom;
    private TextView mTvDate;
    private SurfaceView mSvVideo;
    private ImageView mControlImageView;
    private TextView mCurrentPositionTextView;
    private TextView mEndPositionTextView;
    private SeekBar mControlSeekBar;
    private FrameLayout mFlControl;
    private LinearLayout mLlRootControl;
    private FavoriteVideoPresenter mPresenter;
    private FrameLayout mFrameLayout;
    /**
     * Refreshed from the presenter on every onResume and forwarded to the full-screen activity as
     * the "current" extra.
     */
    private int mCurrentSystemVolume;

    @Override
    public void init() {
        super.init();
        // init must run before initViews, because initViews calls mPresenter.start().
        mPresenter=new FavoriteVideoPresenter(this, getActivity());
    }

    @Override
    public void updateSurfaceView(LinearLayout.LayoutParams layoutParams) {
        // The presenter uses this to resize the video container.
        mFrameLayout.setLayoutParams(layoutParams);
    }
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mSvVideo = (SurfaceView) rootView.findViewById(R.id.sv_video);
        mControlImageView = (ImageView) rootView.findViewById(R.id.control_imageView);
        mCurrentPositionTextView = (TextView) rootView.findViewById(R.id.currentPosition_textView);
        mEndPositionTextView = (TextView) rootView.findViewById(R.id.endPosition_textView);
        mControlSeekBar = (SeekBar) rootView.findViewById(R.id.control_seekBar);
        mFlControl =  (FrameLayout) rootView.findViewById(R.id.fl_control);
        mLlRootControl = (LinearLayout) rootView.findViewById(R.id.layout_control);
        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.framelayout);
        // Started only after every view field has been assigned.
        mPresenter.start();
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String person = arguments.getString("person");
            long date = arguments.getLong("date");
            final String ext_file_path = arguments.getString("ext_file_path");
            String ext_thumb_path = arguments.getString("ext_thumb_path");

            mTvFrom.setText(getString(R.string.collect_from,person));
            mTvDate.setText(TimeUtil.getDate(date));

            // The file path from the "ext_file_path" argument is given to the presenter as the
            // data source.
            mPresenter.setDataSource(ext_file_path);

            // The control starts with the play icon; setControlViewPlay switches it later.
            mControlImageView.setImageResource(R.drawable.playbar_video_selector);

            mFlControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mPresenter.handleControl();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // One retriever serves every tap, and its data source is set again on each tap.
            final android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
            mSvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mmr.setDataSource(getActivity(), Uri.parse(ext_file_path));
                    String widthStr = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightStr = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String rotate = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // Missing metadata falls back to 0, e.g. a rotation of "90" becomes 90 and an
                    // absent one becomes 0; a non-numeric value would throw NumberFormatException.
                    int mRotate = rotate == null ? 0 : Integer.valueOf(rotate);
                    int mVideoWidth = widthStr == null ? 0 : Integer.valueOf(widthStr);
                    int mVideoHeight = heightStr == null ? 0 : Integer.valueOf(heightStr);


                    // The tapped view's screen position and size are passed as left, top, width
                    // and height.
                    int[] screenPosition = new int[2];
                    v.getLocationOnScreen(screenPosition);
                    Intent intent = new Intent(getActivity(), FavoriteVideoActivity.class);
                    intent.putExtra("left", screenPosition[0]);
                    intent.putExtra("top", screenPosition[1]);
                    intent.putExtra("height", v.getHeight());
                    intent.putExtra("width", v.getWidth());
                    intent.putExtra("path", ext_file_path);
                    intent.putExtra("mediaWidth", mVideoWidth);
                    intent.putExtra("mediaHeight", mVideoHeight);
                    intent.putExtra("rotateAngle", mRotate);
                    intent.putExtra("current", mCurrentSystemVolume);
                    getActivity().startActivity(intent);
                    // Inline playback is stopped after the full-screen activity has been launched.
                    mPresenter.stop();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        // Runs the same control action as a tap on the control area, and only when arguments were
        // present.
        mPresenter.handleControl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_video;
    }

    /**
     * Counts onResume calls so that the first resume, which comes right after setup, does not
     * reach the presenter: the first call sees 0 and skips, and later returns such as coming back
     * from full screen see 1 or more and call mPresenter.onResume().
     */
    int count=0;

    @Override
    public void onResume() {
        super.onResume();
        if(count>0){
            mPresenter.onResume();
        }
        count++;
        // 获取当前系统音量
        mCurrentSystemVolume = mPresenter.getCurrentSystemVolume();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base class finishes destroying the fragment.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSvVideo.getHolder();
    }

    @Override
    public void setControlViewPlay(boolean isplay) {
        // false shows the play icon and true shows the pause icon.
        if (!isplay) {
            mControlImageView.setImageResource(R.drawable.playbar_video_selector);
        } else {
            mControlImageView.setImageResource(R.drawable.pausebar_video_selector);
        }
    }

    @Override
    public SeekBar getSeekBar() {
        return mControlSeekBar;
    }

    @Override
    public void updateCurrentTextView(String progress) {
        mCurrentPositionTextView.setText(progress);
    }

    @Override
    public void updateEndPositionTextView(String endProgress) {
        mEndPositionTextView.setText(endProgress);
    }

    /**是否显示控制view*/
    @Override
    public void showVideController(boolean isplayStart) {
        // INVISIBLE hides the control bar but keeps its space, so the layout does not shift.
        if (isplayStart) {
            mLlRootControl.setVisibility(View.VISIBLE);
        } else {
            mLlRootControl.setVisibility(View.INVISIBLE);
        }
    }


}
