/*
 * Builds its view tree in code: a black root holding a full-size SmoothImageView and a centred
 * ProgressBar that starts hidden. init forwards the image's transform events to a
 * HeadPhotoTransformListener made with this page and the number, starts the big photo load from
 * cache, gives the image the thumbnail's size and position, and runs the transform in. exit() runs
 * the transform out, and the page finishes only when that completes in STATE_TRANSFORM_OUT.
 * mExiting makes exit() act once.
 */
package com.galratec.module_aboutme.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.widget.SmoothImageView;
import com.galratec.module_aboutme.R;
import com.ixvono.core.db.LoginDaoImpl;

/**
 * The head-photo viewer: the small avatar (its place on screen in locationX/Y, width, height)
 * grows to full screen, then the big photo of "number" (or mine when no "type" is given) is
 * loaded. A tap shrinks it back and closes the page.
 */
public class HeadPhotoDetailActivity extends BaseActivity {

    /** Non-empty: show the photo of the given number (with a progress); empty: my own photo. */
    String type;
    /**
     * Package-private, so other classes in this package can reach it.
     */
    SmoothImageView imageView;
    private ProgressBar mProgress;
    /**
     * Set on the first exit; later taps and back presses are ignored while the shrink runs.
     */
    private boolean mExiting;

    @Override
    protected void initContentView() {
        super.initContentView();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The id lets findViews look the root up again with findViewById.
        root.setId(R.id.head_photo_root);
        imageView = new SmoothImageView(this);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(this);
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void findViews() {
        // One listener is shared by the image and the background, so a tap on either starts the
        // exit.
        ExitClickListener exit = new ExitClickListener(this);
        imageView.setOnClickListener(exit);
        findViewById(R.id.head_photo_root).setOnClickListener(exit);
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        String number = getIntent().getStringExtra("number");
        final HeadPhotoTransformListener loader = new HeadPhotoTransformListener(this, number);
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformStart(int mode) {
                loader.onTransformStart(mode);
            }

            @Override
            public void onTransformComplete(int mode) {
                loader.onTransformComplete(mode);
                // Finishing waits for the shrink to end, and overridePendingTransition(0, 0) turns
                // off the window's own close animation.
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        // Example: number N with a non-empty type shows N; a null or empty type, or a null number,
        // shows the login user's photo.
        String who = number != null && type != null && !type.isEmpty() ? number
                : LoginDaoImpl.getInstance().queryLoginUser(this);
        GlidePhotoLoader.getInstance(getApplicationContext()).loadBigPhotoFromCache(getApplicationContext(), imageView, who);
        // Missing extras fall back to 0 for the size and the position.
        imageView.setOriginalInfo(getIntent().getIntExtra("width", 0), getIntent().getIntExtra("height", 0),
                getIntent().getIntExtra("locationX", 0), getIntent().getIntExtra("locationY", 0));
        imageView.transformIn();
    }

    void exit() {
        if (mExiting) {
            return;
        }
        mExiting = true;
        // The progress is hidden first, so it does not stay on screen during the shrink.
        hideProcess();
        imageView.transformOut();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same animated exit as a tap instead of finishing at once.
        exit();
    }

    void showProcess() {
        mProgress.setVisibility(View.VISIBLE);
    }

    void hideProcess() {
        mProgress.setVisibility(View.GONE);
    }
}
