/*
 * SurfaceView that owns an MVideoRecorder bound to its own holder; init must be called before the
 * surface is created or touched. Surface creation starts a preview at orientation 90 and, once per
 * view, enlarges the layout so the preview is not stretched. Surface destruction stops recording
 * and then the preview. An ACTION_UP touch triggers focus, and myDraw replaces the preview with a
 * bitmap.
 */
package com.cmcc.cmrcs.android.ui.utils.media.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class MVideoRecorderSurfaceView extends SurfaceView {

    /**
     * Created in init; the touch handler and myDraw dereference it.
     */
    private MVideoRecorder recorder;
    /**
     * Camera id used on the next surfaceCreated.
     */
    private int cameraPosition;

    public MVideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MVideoRecorderSurfaceView(Context context) {
        super(context);
    }

    /**
     * Set before the camera checks, so if the first creation finds no camera, no correction is
     * ever made for this view.
     */
    boolean mHasResize = false;
    Canvas canvas;

    public void init(Activity ac, final int cameraPosition) {
        SurfaceHolder holder = getHolder();
        recorder = new MVideoRecorder(holder, ac);
        this.cameraPosition = cameraPosition;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Recording is stopped before the preview, because the recorder holds the unlocked
                // camera.
                recorder.stopRecord();
                recorder.stopPreView();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                recorder.startPreView(90, MVideoRecorderSurfaceView.this.cameraPosition);

                /**
                 * 图像高宽和硬件支持的分辨率大小不一时，SurfaceView会变形，下面是修正
                 */
                if (!mHasResize) {
                    mHasResize = true;
                    if (recorder.getCamera() == null
                            || recorder.getCamera().getParameters() == null
                            || recorder.getCamera().getParameters().getPreviewSize() == null) {
                        return;
                    }
                    // Preview sizes are landscape, so s.width is compared with the view height and
                    // s.height with the view width.
                    Camera.Size s = recorder.getCamera().getParameters().getPreviewSize();

                    int sWidth = getWidth();
                    int sHeight = getHeight();

                    if ((float) s.width / (float) s.height == (float) sHeight / (float) sWidth) {
                        //scale == 1	SurfaceView不会出现缩放变形的问题
                        return;
                    }

                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Four cases, depending on whether the view is at least as large as the
                    // preview along each side; each case enlarges one side by the ratio of the two
                    // scale factors. Example: a 1080x2160 view with a 1280x720 preview gives
                    // 2160/1280=1.6875 and 1080/720=1.5, a ratio of 1.125, so the width becomes
                    // (int)(1080*1.125)=1215.
                    if (sWidth >= s.height && sHeight >= s.width) {
                        float scaleH_heightNeed = ((float) sHeight / (float) s.width);
                        float scaleW_widthNeed = ((float) sWidth / (float) s.height);
                        if ((scaleH_heightNeed / scaleW_widthNeed) > 1) {
                            int needWidth = ((int) (sWidth * (scaleH_heightNeed / scaleW_widthNeed)));
                            params.width = needWidth;
                        } else if ((scaleW_widthNeed / scaleH_heightNeed) > 1) {
                            int needHeight = ((int) (sHeight * (scaleW_widthNeed / scaleH_heightNeed)));
                            params.height = needHeight;
                        }
                    } else if (sWidth >= s.height) {
                        float scaleH_heightNeed = ((float) s.width / (float) sHeight);
                        float scaleW_widthNeed = ((float) sWidth / (float) s.height);
                        if ((scaleH_heightNeed / scaleW_widthNeed) > 1) {
                            int needHeight = ((int) (sHeight * (scaleH_heightNeed / scaleW_widthNeed)));
                            params.height = needHeight;
                        } else if ((scaleW_widthNeed / scaleH_heightNeed) > 1) {
                            int needHeight = ((int) (sHeight * (scaleW_widthNeed / scaleH_heightNeed)));
                            params.height = needHeight;
                        }
                    } else if (sHeight >= s.width) {
                        float scaleH_heightNeed = ((float) sHeight / (float) s.width);
                        float scaleW_widthNeed = ((float) s.height / (float) sWidth);
                        if ((scaleH_heightNeed / scaleW_widthNeed) > 1) {
                            int needWidth = ((int) (sWidth * (scaleH_heightNeed / scaleW_widthNeed)));
                            params.width = needWidth;
                        } else if ((scaleW_widthNeed / scaleH_heightNeed) > 1) {
                            int needWidth = ((int) (sWidth * (scaleW_widthNeed / scaleH_heightNeed)));
                            params.width = needWidth;
                        }
                    } else {
                        float scaleH_heightNeed = ((float) s.width / (float) sHeight);
                        float scaleW_widthNeed = ((float) s.height / (float) sWidth);
                        if ((scaleH_heightNeed / scaleW_widthNeed) > 1) {
                            int needHeight = ((int) (sHeight * (scaleH_heightNeed / scaleW_widthNeed)));
                            params.height = needHeight;
                        } else if ((scaleW_widthNeed / scaleH_heightNeed) > 1) {
                            int needWidth = ((int) (sWidth * (scaleW_widthNeed / scaleH_heightNeed)));
                            params.width = needWidth;
                        }
                    }
                    // The params object is edited in place, and applying it requests a new layout.
                    setLayoutParams(params);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
        // On API 21 and later, when the view fits system windows, it consumes the insets and lays
        // out full screen behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public MVideoRecorder getRecorder() {
        return recorder;
    }

    /**
     * Only records the id for the next surfaceCreated; the open camera is switched by
     * MVideoRecorder.changeCamera.
     */
    public void changeCamera(int cameraPosition){
        this.cameraPosition = cameraPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event so the gesture's ACTION_UP reaches here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                recorder.onFocus();
                break;
        }
        return true;
    }

    /**
     * The preview is stopped and the camera released before locking the canvas for software
     * drawing. The bitmap is stretched to the full view bounds without keeping its aspect ratio.
     */
    public void myDraw(Bitmap bmp) {
        recorder.stopPreView();
        canvas = getHolder().lockCanvas();
        int width = getWidth();
        int height = getHeight();
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawBitmap(bmp, null, rectF, null);
        getHolder().unlockCanvasAndPost(canvas);
    }
}
