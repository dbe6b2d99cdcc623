/*
 * Shows one hang-up show full screen over a translucent dark background: a VideoView for type 13,
 * otherwise an ImageView that a posted loader fills. Tapping the background or the close button
 * finishes the activity, and onDestroy then stops sound and video and logs whether the link was
 * followed. play starts the video directly, or for type 11 prepares a MediaPlayer for the GIF's
 * sound.
 */
package com.chinamobile.precall.view;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.chinamobile.precall.utils.LogUtils;

/**
 * Hang-up show (挂电秀) shown after a call with an enterprise: type "12" a picture (tapping it opens "url"), "11" a
 * GIF ("url") with its sound ("mp3url"), "13" a video ("url"). Extras: type, url, staticlink, phone, cardid, mp3url.
 */
public class PreDialogAc extends Activity {
    String type;
    String url;
    String staticLink;
    String phone;
    String cardId;
    String mp3Url;
    /** "有" once the user followed the show's link, logged when the show closes. */
    String redirectBtnClicked = "无";

    /**
     * Holds at most one player: play returns early while one exists, and releaseAudio sets it back
     * to null.
     */
    private MediaPlayer audio;
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        staticLink = getIntent().getStringExtra("staticlink");
        phone = getIntent().getStringExtra("phone");
        cardId = getIntent().getStringExtra("cardid");
        mp3Url = getIntent().getStringExtra("mp3url");

        FrameLayout root = new FrameLayout(this);
        // Translucent black sits behind the show, and the root also takes taps outside the
        // content.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        root.setOnClickListener(new PreDialogAcBackgroundClickListener(this));
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if ("13".equals(type)) {
            video = new VideoView(this);
            root.addView(video, center);
            if (!TextUtils.isEmpty(url)) {
                video.setVideoURI(Uri.parse(url));
            }
            // The video starts at once from 0 ms; onCreate starts no audio itself.
            play(0);
        } else {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            root.addView(image, center);
            // for a picture the link to open is "url"; for a GIF the animation is "url"
            root.post(new PreDialogAcImageLoader(this, type, staticLink, image, url));
        }
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new PreDialogAcCloseButtonListener(this));
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    /** Starts the show's sound (GIF) or video from position ms. */
    void play(int position) {
        if (video != null) {
            // Seeking first makes start begin at position rather than where playback last stopped.
            video.seekTo(position);
            video.start();
            return;
        }
        // Sound plays only for GIF shows with an mp3 url, and never from a second player.
        if (!"11".equals(type) || TextUtils.isEmpty(mp3Url) || audio != null) {
            return;
        }
        try {
            audio = new MediaPlayer();
            audio.setDataSource(this, Uri.parse(mp3Url));
            audio.setOnPreparedListener(mp -> {
                mp.seekTo(position);
                mp.start();
            });
            // Preparing asynchronously keeps the fetch off the main thread; the listener then
            // seeks and starts.
            audio.prepareAsync();
        } catch (Exception e) {
            // Any setup failure drops the half-built player so a later play can try again.
            releaseAudio();
        }
    }

    private void releaseAudio() {
        if (audio != null) {
            audio.release();
            audio = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseAudio();
        if (video != null) {
            video.stopPlayback();
        }
        // Runs after playback is released, so the log is written however the activity was closed.
        LogUtils.saveHangupShowData(this, LogUtils.getHandupShow(phone, "展示完成,跳转" + redirectBtnClicked, type, cardId));
        super.onDestroy();
    }
}
