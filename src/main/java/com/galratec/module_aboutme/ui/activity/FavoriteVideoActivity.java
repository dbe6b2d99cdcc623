/*
 * Plays one local file: init reads "path" from the extras, hands a file URI to the VideoView with
 * a MediaController and starts playback. onPause pauses playback, and nothing in this class
 * resumes it.
 */
package com.galratec.module_aboutme.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_aboutme.R;

/**
 * A favourite video full screen (from the inline player): plays the file in "path" with the
 * standard controls; a tap outside the video closes it.
 */
public class FavoriteVideoActivity extends BaseActivity {

    private VideoView mVideoView;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_favorite_video);
    }

    @Override
    protected void findViews() {
        mVideoView = (VideoView) findViewById(R.id.vv_favorite_video);
        findViewById(R.id.fl_favorite_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        String path = getIntent().getStringExtra("path");
        // Without a path there is nothing to play, so the page closes before the player is
        // touched.
        if (path == null) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.fromFile(new java.io.File(path)));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the screen; after returning, the user restarts playback with the
        // controls.
        mVideoView.pause();
    }
}
