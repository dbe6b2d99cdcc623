/*
 * Shows one video message inside the media preview: a thumbnail, a TextureView that the
 * presenter's player draws into, a centre play button and overlay layers for failed, overdue and
 * unsupported states. A play request goes through startPlayInside; if the TextureView has no valid
 * Surface yet, it sets a flag under lock, and the texture listener does the reset, prepare and
 * start once the Surface arrives. updateSupernatant recomputes every overlay and the play button
 * from the message status, type and file state. bindView must run before init, release,
 * updateSupernatant or any click, since they all read mMessage.
 */
package com.galratec.module_message.media.preview;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.PreviewMediaActivity;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VideoViewHolder extends MediaViewHolder {

    private static final String TAG = "VideoViewHolder";
    private ImageView mThumbView;
    private TextureView mTextureView;
    private View mFailedView;
    private ImageView mMidPlayBtn;
    private View mOverDueView;
    private View mNotSupportView;
    private VampireMediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * Set when a play request finds no valid Surface; read by onSurfaceTextureAvailable to start
     * playback later. It is read and written inside the lock block.
     */
    private boolean shouldPlayWhenSurfaceValid = false;
    private boolean isSurfaceViewValid = false;
    /**
     * Guards the Surface check together with shouldPlayWhenSurfaceValid, so a play request and the
     * Surface becoming ready run their check-and-set one at a time.
     */
    private Object lock = new Object();
    /**
     * Read by the delayed runnable in onRenderStart, so the thumbnail is not hidden again after
     * release has restored it.
     */
    private boolean isReleased =false;
    private TextureView.SurfaceTextureListener mTextureViewListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Wraps the new texture in a Surface that startPlayInside will also use later; a
            // deferred play request is finished here rather than in startPlayInside.
            mSurface = new Surface(surface);
            if (mSurface !=null&&mSurface.isValid()){
                synchronized (lock){
                    if (shouldPlayWhenSurfaceValid){
                        try {
                            // Reset first so the player drops any earlier source before this
                            // Surface and this message's file are set.
                            mMediaPlayer.reset();
                            mMediaPlayer.setSurface(mSurface);
                            mMediaPlayer.setDataSource(mMessage.getExtFilePath());
                            LogF.i(TAG, "surfaceTextureAvailable: paepare");
                            mMediaPlayer.prepare();
                            mMediaPlayer.start();
                            mMidPlayBtn.setVisibility(View.GONE);
                        } catch (IOException e) {
                            LogF.e(TAG, "MediaPlayer, IOException!"+e.getMessage());
                            // A file that cannot be opened marks the message with status 10;
                            // updateSupernatant then shows the failed layer with the not-supported
                            // view and hides the play button.
                            mMessage.setStatus(10);
                            updateSupernatant();
                            mPresenter.switchVideoControllerVisible(-1);
                        } catch (IllegalStateException e) {
                            LogF.e(TAG, "MediaPlayer, State Error!");
                        }
                    }
                }
            }else {
                BaseToast.show(R.string.ipos_flashactivity_initfail);
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Clearing mSurface makes the next startPlayInside see no Surface and defer through
            // the flag instead of binding a released one.
            mSurface.release();
            mSurface = null;
            // Returning true lets the TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public VideoViewHolder(View itemView) {
        super(itemView);
        mThumbView = (ImageView) itemView.findViewById(R.id.thumb);
        mTextureView = (TextureView) itemView.findViewById(R.id.textureview);
        mFailedView = itemView.findViewById(R.id.fail_layer);
        mMidPlayBtn = (ImageView) itemView.findViewById(R.id.mid_play_btn);
        mOverDueView = itemView.findViewById(R.id.overdue);
        mNotSupportView = itemView.findViewById(R.id.not_support);

        // Taps on the thumbnail, the texture and the failed layer all forward the same toggle call
        // to the presenter.
        mThumbView.setOnClickListener(v -> {
            mPresenter.switchVideoControllerVisible(-1);
        });
        mMidPlayBtn.setOnClickListener(v -> {
            // A prepared player only resumes; otherwise the full reset, source and prepare path
            // runs.
            if (mMediaPlayer.isPrepared()) {
                mMediaPlayer.start();
                mMidPlayBtn.setVisibility(View.GONE);
            } else {
                startPlayInside();
            }
        });
        mTextureView.setSurfaceTextureListener(mTextureViewListener);
        mTextureView.setOnClickListener(v -> {
            mPresenter.switchVideoControllerVisible(-1);
        });

        mTextureView.setOnLongClickListener(v ->{
            longCLicked();
            return true;
        });
        mThumbView.setOnLongClickListener(v -> {
            longCLicked();
            return true;
        });

        mFailedView.setOnClickListener(v -> {
            mPresenter.switchVideoControllerVisible(-1);
        });
        mFailedView.setOnLongClickListener(v -> {
            // The menu opens only for a message that is not status 255, whose file is on disk and
            // whose status is 10.
            File f = new File(mMessage.getExtFilePath());
            if (mMessage.getStatus() != 255
                    && f.exists()) {
                if (mMessage.getStatus() == 10)// 状态失败，长按转发到第三方
                    longCLicked();
            }
            return true;
        });
    }
    /**
     * Only this constructor sets the presenter, activity and player; with the one-argument
     * constructor alone, the click handlers would dereference null fields.
     */
    public VideoViewHolder(PreviewMediaActivity activity, PreviewMediaPresenter presenter, View itemView) {
        this(itemView);
        mActivity = activity;
        mPresenter = presenter;
        mMediaPlayer = mPresenter.getMediaPlayer();
    }

    @Override
    public void bindView(Message msg, int position) {
        this.position = position;

        // The transition name uses the anim id when it is zero or more, otherwise the message id
        // times 100, so id 7 gives "msg_700".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (msg.getAnimId() >= 0) {
                mThumbView.setTransitionName("msg_" + msg.getAnimId());
            }else {
                mThumbView.setTransitionName("msg_" + msg.getId()*100L);
            }
        }
            // Assigned before updateSupernatant, which reads mMessage.
            mMessage = msg;
        updateSupernatant();

        GlideApp.with(itemView)
                .load(msg.getExtThumbPath())
                .into(mThumbView);
    }

    @Override
    public void release() {
        // Clearing the pending-play flag stops a later Surface callback from starting playback for
        // a holder that has been released.
        isReleased = true;
        shouldPlayWhenSurfaceValid = false;
        mThumbView.setVisibility(View.VISIBLE);
        mMidPlayBtn.setVisibility(View.VISIBLE);
        LogF.d(TAG, "release: "+mMessage.getId());
    }

    @Override
    public void init() {
        // Re-enables the delayed thumbnail hide and redraws the overlays for the current message.
        isReleased = false;
        updateSupernatant();
    }

    @Override
    public View getTransitionView() {
        return mThumbView;
    }

    /**
     * Hides the play button first; if the Surface is not ready, the method returns with the button
     * still hidden and the texture listener starts playback later. prepare is synchronous, so it
     * blocks the calling thread until the file is ready.
     */
    private void startPlayInside(){
        mMidPlayBtn.setVisibility(View.GONE);
        mMediaPlayer.reset();
        try {
            synchronized (lock){
                if  (mSurface!=null && mSurface.isValid()){
                    shouldPlayWhenSurfaceValid  = false;
                    mMediaPlayer.setSurface(mSurface);
                }else {
                    LogF.i(TAG, "startPlayVideo failed: surface is not valid");
                    shouldPlayWhenSurfaceValid  = true;
                    return;
                }
            }
            LogF.d(TAG, "startPlayInside: "+mMessage.getId()+","+mMessage.getExtFilePath());
            mMediaPlayer.setDataSource(mMessage.getExtFilePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMidPlayBtn.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
            mMessage.setStatus(10);
            updateSupernatant();
            mPresenter.switchVideoControllerVisible(-1);
        } catch (IllegalStateException e){

        }

    }
    @Override
    public void startPlay() {
        startPlayInside();
    }

    /**
     * Fits the TextureView inside its parent while keeping the video's aspect ratio.
     */
    public void onVideoSizeChanged(int videoWidth, int videoHeight){
        //根据视频的属性调整TextureView的大小

        final View textureView = mTextureView;
        final ViewGroup textureViewParent = (ViewGroup) textureView.getParent();
        final int screenWidth = textureViewParent.getWidth();
        final int screenHeight = textureViewParent.getHeight();

        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        // The side whose ratio to the parent is larger is fitted to the parent. A 1920x1080 video
        // in a 1080x1920 parent gives 1.78 against 0.56, so the width becomes 1080 and the height
        // 1080*1080/1920, which is 607 after integer division.
        if (videoWidth * 1.0f / screenWidth > videoHeight * 1.0f / screenHeight) {
            lp.width = screenWidth;
            lp.height = videoHeight * screenWidth / videoWidth;
        } else {
            lp.width = videoWidth * screenHeight / videoHeight;
            lp.height = screenHeight;
        }
        textureView.setLayoutParams(lp);
    }

    private void clearSurface(Surface surface){
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, null);

        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, attribList, configs, configs.length,
                numConfigs);
        EGLConfig config = configs[0];
        EGLContext context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE
                });
        EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surface,
                new int[]{
                        EGL10.EGL_NONE
                });

        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        egl.eglSwapBuffers(display, eglSurface);

        egl.eglDestroySurface(display, eglSurface);

        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

        egl.eglDestroyContext(display, context);

        egl.eglTerminate(display);
    }

    /**
     * The thumbnail is hidden at once and again 100 ms later unless release has run in between,
     * since release sets it back to visible.
     */
    public void onRenderStart() {
        mThumbView.setVisibility(View.GONE);
        LogF.d(TAG, "onRenderStart!"+mMessage.getId());
        mThumbView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isReleased)
                    mThumbView.setVisibility(View.GONE);
            }
        },100);

    }

    /**
     * Pauses playback before showing the menu; any pause failure is only logged. updateSupernatant
     * runs afterwards so the play button reappears once the player is no longer playing this file.
     */
    private void longCLicked(){
        try {
            mMediaPlayer.pause();
        }catch (Exception e){
            Log.e(TAG, "longClick pause Error!");
        }
        updateSupernatant();
        final String[] menuItemList = {mActivity.getString(R.string.forwarld), mActivity.getString(R.string.save_video), mActivity.getString(R.string.open_file_via_other)};
        final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(
                mActivity, null, menuItemList, null);
        messageOprationDialog
                .setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {

                    @Override
                    public void onClick(String item, int pos, String content) {
                        // Menu entries are matched by their label text, so each branch must use
                        // the same string resource as the label in menuItemList.
                        if (mMessage != null) {
                            if (item.equals(mActivity.getString(R.string.forwarld))) {
                                mPresenter.sendMedia(mMessage);
                            } else if (item.equals(mActivity.getString(R.string.collect))) {
                                mPresenter.addToFavorite(mMessage);
                            } else if (item.equals(mActivity.getString(R.string.save_video))) {
                                mPresenter.saveVideo(mMessage);
                            } else if (item.equals(mActivity.getString(R.string.open_file_via_other))) {
                                FileUtil.openFileViaOs(mActivity, mMessage.getExtFilePath());
                            }
                        }
                    }

                });
        messageOprationDialog.show();
    }


    /**
     * Called when playback ends, so the user can start it again.
     */
    public void  onMediaPlayerComplete(){
        mMidPlayBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Runs four passes in order, and later passes override earlier ones. For status 10, type not
     * 50 and a downloaded file on disk: the first pass hides the button, the second hides all
     * overlays, the third changes nothing and the fourth shows the failed and not-supported views.
     * For status 255 the fourth pass is skipped because the failed layer is already visible.
     */
    public void updateSupernatant() {
        Message msg = mMessage;
        File f = new File(msg.getExtFilePath());
        if (msg.getStatus() == 2 || msg.getType() == 50) {
            if (mMediaPlayer == null){
                mMidPlayBtn.setVisibility(View.VISIBLE);
            } else {
                // The button is hidden only while the player's data source is this message's file
                // and it is playing; another message's playback leaves it visible.
                boolean isPlaying = mMessage.getExtFilePath().equals(mMediaPlayer.getDataSource())  && mMediaPlayer.isPlaying();
                mMidPlayBtn.setVisibility(isPlaying?View.GONE:View.VISIBLE);
            }
        } else {
            mMidPlayBtn.setVisibility(View.GONE);
        }
        if (msg.getStatus()==255){
            mFailedView.setVisibility(View.VISIBLE);
            mOverDueView.setVisibility(View.VISIBLE);
            mNotSupportView.setVisibility(View.GONE);
        }else {
            mOverDueView.setVisibility(View.GONE);
            mNotSupportView.setVisibility(View.GONE);
            mFailedView.setVisibility(View.GONE);
        }

        if (msg.getType() == 50){
            if (!f.exists()){
                mFailedView.setVisibility(View.VISIBLE);
                mMidPlayBtn.setVisibility(View.GONE);
            }
        }else {
            // For types other than 50, a missing file counts as a failure only once the downloaded
            // size reaches the file size. With 500 of 1000 bytes and no file on disk, the failed
            // layer stays hidden.
            if (msg.getExtDownSize() >= msg.getExtFileSize() && !f.exists()) {
                mFailedView.setVisibility(View.VISIBLE);
                mMidPlayBtn.setVisibility(View.GONE);
            }
        }

        // Status 10 shows the failed layer with the not-supported view only if no earlier pass has
        // already shown the failed layer.
        if (mFailedView.getVisibility() == View.GONE &&
                msg.getStatus() == 10 ) {
            mFailedView.setVisibility(View.VISIBLE);
            mOverDueView.setVisibility(View.GONE);
            mNotSupportView.setVisibility(View.VISIBLE);
            mMidPlayBtn.setVisibility(View.GONE);
        }
    }
}
