package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.ixvono.common.utils.FileUtil;

import java.io.File;

/**
 * Plays one video file full screen: a tap on the picture shows or hides the controls, the play
 * buttons pause and resume, the more-menu opens the file in another app.
 */
public class VideoMessagePlayActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_PATH = "video_path";

    private VideoView mVideoView;
    private ImageView mMidPlayBtn;
    private ImageView mPlayBtn;
    private View mControls;
    private String mVideoPath;

    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoMessagePlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_message_play);
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        initView();
        if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            BaseToast.show(this, getString(R.string.video_not_exit));
            finish();
            return;
        }
        mVideoView.setVideoURI(Uri.fromFile(new File(mVideoPath)));
        mVideoView.setOnCompletionListener(mp -> updatePlayState());
        mVideoView.setOnPreparedListener(mp -> mVideoView.post(this::updatePlayState));
        mVideoView.start();
        updatePlayState();
    }

    private void initView() {
        mVideoView = findViewById(R.id.textureview);
        mMidPlayBtn = findViewById(R.id.mid_play_btn);
        mPlayBtn = findViewById(R.id.btn_start);
        mControls = findViewById(R.id.layout_container);
        findViewById(R.id.iv_back).setOnClickListener(new VideoMessagePlayActivityBackClickListener(this));
        mMidPlayBtn.setOnClickListener(new VideoMessagePlayActivityMidPlayClickListener(this));
        mPlayBtn.setOnClickListener(new VideoMessagePlayActivityPlayClickListener(this));
        findViewById(R.id.iv_more).setOnClickListener(new VideoMessagePlayActivityMoreClickListener(this));
        findViewById(R.id.root_view).setOnClickListener(new VideoMessagePlayActivityScreenClickListener(this));
    }

    /** Back. */
    void onBackClick(View view) {
        finish();
    }

    /** The play button in the middle of the picture. */
    void onMidPlayClick(View view) {
        togglePlay();
    }

    /** The play/pause button of the control bar. */
    void onPlayClick(View view) {
        togglePlay();
    }

    /** The more-menu: open the video with another app. */
    void onMoreClick(View view) {
        final String openWith = getString(R.string.open_file_via_other);
        MessageOprationDialog dialog = new MessageOprationDialog(this, null, new String[]{openWith}, null);
        dialog.setOnMessageItemClickListener((item, position, info) -> {
            if (openWith.equals(item)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileUtil.getFileUriViaPath(this, mVideoPath), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    BaseToast.show(this, getString(R.string.file_broken_or_lost));
                }
            }
        });
        dialog.show();
    }

    /** A tap on the picture shows or hides the controls. */
    void onScreenClick(View view) {
        mControls.setVisibility(mControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void togglePlay() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        updatePlayState();
    }

    private void updatePlayState() {
        boolean playing = mVideoView.isPlaying();
        mMidPlayBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
        mPlayBtn.setImageResource(playing ? R.drawable.preview_video_pause : R.drawable.preview_video_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            updatePlayState();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
