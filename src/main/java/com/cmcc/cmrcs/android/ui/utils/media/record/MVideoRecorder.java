/*
 * Drives an android.hardware.Camera preview and a MediaRecorder capture onto one SurfaceHolder,
 * and reports progress through MVideoRecordListener. startPreView opens the camera, picks sizes
 * through getDesiredPreviewSize and then setCameraParameters, and starts the preview. startRecord
 * then unlocks that same camera into a new MediaRecorder, so a preview must already be running. A
 * Handler tick counts seconds while isRecording is set. stopRecord, stopPreView and
 * releaseMediaRecorder tear the pieces down, and the latest preview frame is kept in mData for
 * getPreviewFrameData.
 */
package com.cmcc.cmrcs.android.ui.utils.media.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.cmcc.cmrcs.android.ui.utils.media.play.Util;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InlinedApi")
public class MVideoRecorder {

    private static final String TAG = "MVideoRecorder";
    /**
     * Limit in seconds for the tick counter: the runnable calls onRecordTimeOut once recordTime
     * exceeds it, which happens on the 61st tick.
     */
    public final int MAX_RECORD_TIME = 60;

    /**
     * Starts as the high-quality profile and is replaced in initializeRecorder by the one
     * getCloselyProfile picks; its frame size and frame rate feed the preview sizing.
     */
    private CamcorderProfile mProfile;
    /**
     * Written by getDesiredPreviewSize each time a camera is opened.
     */
    public int mDesiredPreviewWidth;
    public int mDesiredPreviewHeight;
    /**
     * Snapshot taken in getDesiredPreviewSize, then edited and applied by setCameraParameters, so
     * the two must run in that order on a freshly opened camera.
     */
    private Camera.Parameters mParameters;

    /**
     * Returns QUALITY_480P from API 11 upward, otherwise QUALITY_LOW.
     */
    @SuppressWarnings("deprecation")
    private static int getLowVideoQuality() {
        return Build.VERSION.SDK_INT >= 11 //Build.VERSION_CODES.HONEYCOMB
                ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
    }

    private Camera camera;
    private MediaRecorder recorder;
    private String recordFilePath;
    private SurfaceHolder holder;
    /**
     * Reference to the most recent preview frame; null until the first frame arrives, and left at
     * its last value once the callback is removed.
     */
    private byte[] mData;
    private MVideoRecordListener listener;
    private final Activity activity;
    /**
     * True from a successful recorder.start() until stopRecord stops it; both the tick runnable
     * and stopRecord read it.
     */
    private boolean isRecording;
    /**
     * Seconds elapsed; reset to 0 on each start and raised by one per tick.
     */
    private int recordTime;
    /**
     * Created on the constructing thread, so the tick runnable runs on that thread's looper.
     */
    private final Handler handler;
    /**
     * Id of the camera last opened; getCloselyProfile and initializeRecorder look up its facing
     * with it.
     */
    private int cameraPosition;

    public void setRecordListener(MVideoRecordListener listener) {
        this.listener = listener;
    }

    public MVideoRecorder(SurfaceHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
        handler = new Handler();
        try {
            if ("m2".equals(android.os.Build.MODEL)
                    && "Meizu".equals(android.os.Build.MANUFACTURER)) {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            } else {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            }
        } catch (Exception e) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        if ("R7Plusm".equals(android.os.Build.MODEL)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else if ("CUN-TL00".equals(android.os.Build.MODEL)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else if ("m2".equals(android.os.Build.MODEL)
                && "Meizu".equals(android.os.Build.MANUFACTURER)) {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
    }

    /**
     * Does nothing while a camera is already held, not even reorient it. Any exception goes to
     * onRecordPreError instead of propagating.
     */
    public void startPreView(int disPlayOrientation, int cameraPosition) {
        try {
            if (camera == null) {
                camera = Camera.open(cameraPosition);
                this.cameraPosition = cameraPosition;
                getDesiredPreviewSize();
                setCameraParameters();
                // The preview is stopped before the holder is attached, because the display
                // surface is set while the preview is idle.
                camera.stopPreview();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(disPlayOrientation);
                camera.startPreview();
                // Flash is forced off after the preview starts, overriding the auto mode that
                // setCameraParameters set.
                Camera.Parameters parameterAF = camera.getParameters();
                parameterAF.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameterAF);
                // One focus pass; on success the focus lock is cancelled again.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            try {
                                camera.cancelAutoFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Each frame replaces the previous reference held in mData.
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        mData = data;
                    }
                });
                // Signals that the preview is up.
                if (listener != null) {
                    listener.onRecordPre();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onRecordPreError(e);
            }
        }
    }

    /**
     * Unlike startPreView, this always releases the current camera and reopens with the new id.
     * The preview callback is attached before the preview starts.
     */
    public void changeCamera(int disPlayOrientation, int cameraPosition){
        // Stored before opening, so getCloselyProfile and initializeRecorder see the new id even
        // if the open fails.
        this.cameraPosition = cameraPosition;
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // camera is null here whether or not one was held.
            if (camera == null) {
                camera = Camera.open(cameraPosition);
                getDesiredPreviewSize();
                setCameraParameters();
                camera.stopPreview();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(disPlayOrientation);
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        mData = data;
                    }
                });
                camera.startPreview();
                Camera.Parameters parameterAF = camera.getParameters();
                parameterAF.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameterAF);
                if (listener != null) {
                    listener.onRecordPre();
                }
            }
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            LogF.d(TAG, "切换前后摄像头后自动对焦成功");
                        }else {
                            // On failure, focus is requested again with this same callback, so it
                            // keeps retrying until a success is reported.
                            camera.autoFocus(this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onRecordPreError(e);
            }
        }
    }
    /**
     * Before API 11 the profile's frame size is used. Otherwise, reflection looks up two methods
     * declared on the runtime Parameters class; if either is missing, the catch falls back to the
     * profile size. A null video-size list also means the profile size is used.
     */
    private void getDesiredPreviewSize() {
        mParameters = camera.getParameters();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mDesiredPreviewWidth = mProfile.videoFrameWidth;
            mDesiredPreviewHeight = mProfile.videoFrameHeight;
        } else {
            Class<? extends Camera.Parameters> clazz = mParameters.getClass();
            try {
                Method getVideoSizesMethod = clazz.getDeclaredMethod("getSupportedVideoSizes");
                Method getPreferredPreviewSizeForVideo = clazz.getDeclaredMethod("getPreferredPreviewSizeForVideo");
                if (getVideoSizesMethod.invoke(mParameters) == null) {
                    mDesiredPreviewWidth = mProfile.videoFrameWidth;
                    mDesiredPreviewHeight = mProfile.videoFrameHeight;
                } else {
                    final List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
                    final Camera.Size defaultPreviewSize = (Camera.Size) getPreferredPreviewSizeForVideo.invoke(mParameters);
                    // Example: a preferred size of 1280x720 gives an area of 921600. A 1920x1080
                    // entry (2073600) is removed, while 640x480 stays.
                    int preResvolution = defaultPreviewSize.width * defaultPreviewSize.height;

                    // 320x240 is taken directly; sizes larger than the preferred one are dropped
                    for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext(); ) {
                        Camera.Size size = it.next();
                        if (size.width == 320 && size.height == 240) {
                            mDesiredPreviewWidth = 320;
                            mDesiredPreviewHeight = 240;
                            return;
                        } else {
                            if (size.width * size.height > preResvolution) {
                                it.remove();
                            }
                        }
                    }
                    // The surviving sizes are matched against the profile's aspect ratio.
                    final Camera.Size optimalSize = Util.getOptimalPreviewSize(activity, sizes, (double) mProfile.videoFrameWidth / mProfile.videoFrameHeight);
                    mDesiredPreviewWidth = optimalSize.width;
                    mDesiredPreviewHeight = optimalSize.height;

                }
            } catch (Exception e) {
                mDesiredPreviewWidth = mProfile.videoFrameWidth;
                mDesiredPreviewHeight = mProfile.videoFrameHeight;
            }
        }
    }

    /**
     * Removes a partial output file; the result of delete() is ignored.
     */
    private void deleteFile(String recordFile) {
        File file = new File(recordFile);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the shared frame buffer itself, or null before any frame.
     */
    public byte[] getPreviewFrameData() {
        return mData;
    }

    /**
     * The callback is cleared before stopping, so no frame arrives mid-release. If any step
     * throws, camera keeps its reference and startPreView will not reopen.
     */
    public void stopPreView() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty path returns silently. If initialize, prepare or start fails, the recorder
     * is released, the partial file is deleted and onRecordPreError is called.
     */
    public void startRecord(String recordFile, int disPlayOrientation) {
        if (recordFile == null || recordFile.equals("")) {
            return;
        }
        this.recordFilePath = recordFile;

        try {
            initializeRecorder(recordFile, disPlayOrientation);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            if (listener != null) {
                listener.onRecordStart();
            }
            recordTime = 0;
            if (listener != null) {
                listener.onRecording(recordTime);
            }
            // Removing pending ticks first keeps a repeated start from running two counters; the
            // first tick fires one second after start.
            handler.removeCallbacks(mRecordTimeRunable);
            handler.postDelayed(mRecordTimeRunable, 1000);
        } catch (Exception e) {
            releaseMediaRecorder();
            deleteFile(recordFilePath);
            if (listener != null) {
                listener.onRecordPreError(e);
            }
        }
    }

    /**
     * Requires the camera opened by startPreView. MediaRecorder setters must run before prepare()
     * in this order: sources, then profile, then overrides.
     */
    private void initializeRecorder(String recordFile, int disPlayOrientation) throws Exception {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int tempW = windowManager.getDefaultDisplay().getWidth();
        int tempH = windowManager.getDefaultDisplay().getHeight();
        // For 480x720, every branch of getCloselyProfile returns QUALITY_720P.
        mProfile = CamcorderProfile.get(getCloselyProfile(480, 720));
        recorder = new MediaRecorder();
        // Frames stop flowing to mData before the camera is unlocked and handed to the recorder.
        camera.setPreviewCallback(null);
        camera.unlock();
        recorder.setCamera(camera);

        // Sources must come before setProfile, which applies the output format and encoders; the
        // bitrate line after it replaces the profile's video bitrate with 1 Mbit/s.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(mProfile);
        recorder.setVideoEncodingBitRate(1048576);//设置比特率 1*1024*1024
        // 60200 ms, just over the 60 s tick limit.
        recorder.setMaxDuration(60200);

        recorder.setOutputFile(recordFile);
        // Any recorder error goes through stopRecord for cleanup and notification.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                stopRecord();
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                // Only the max-file-size info stops recording; other info codes are ignored.
                if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED == what) {
                    stopRecord();
                }
            }
        });

        setupMediaRecorderPreviewDisplay();
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraPosition, info);
        // The front camera adds 180 degrees: a display orientation of 90 gives a hint of 270.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            recorder.setOrientationHint(disPlayOrientation + 180);
        } else {
            recorder.setOrientationHint(disPlayOrientation);
        }
    }

    private void setupMediaRecorderPreviewDisplay() throws Exception {
        recorder.setPreviewDisplay(holder.getSurface());
    }

    /**
     * Always cancels the tick. The rest acts only when a recorder exists and isRecording is set.
     * On success, onRecordFinish gets the path and the seconds counted. If stop() throws, the
     * recorder is released, the file deleted and onRecordStopError called.
     */
    public void stopRecord() {
        handler.removeCallbacks(mRecordTimeRunable);
        if (recorder != null) {
            if (isRecording) {
                try {
                    recorder.stop();
                    releaseMediaRecorder();
                    isRecording = false;
                    if (listener != null) {
                        listener.onRecordFinish(recordFilePath, recordTime);
                    }
                } catch (Exception e) {
                    releaseMediaRecorder();
                    deleteFile(recordFilePath);
                    if (listener != null) {
                        listener.onRecordStopError();
                    }
                }
            }
        }
    }

    /**
     * reset precedes release, and nulling the field makes repeat calls no-ops.
     */
    public void releaseMediaRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Each run adds one second and reports it while recording. Once recordTime passes
     * MAX_RECORD_TIME, or recording has ended, it calls onRecordTimeOut and stops rescheduling.
     * Without a listener it keeps rescheduling.
     */
    private final Runnable mRecordTimeRunable = new Runnable() {
        @Override
        public void run() {
            recordTime = recordTime + 1;
            if (listener != null) {
                if (isRecording) {
                    listener.onRecording(recordTime);
                }
            }
            if (listener != null && (recordTime > MAX_RECORD_TIME || !isRecording)) {
                listener.onRecordTimeOut();
            } else {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Sizes are chosen against the display size. The video-size key is set only when the camera
     * lists video sizes, and any failure of setParameters is swallowed, leaving the camera's
     * current settings.
     */
    private void setCameraParameters() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int tempW = windowManager.getDefaultDisplay().getWidth();
        int tempH = windowManager.getDefaultDisplay().getHeight();


        // Example: a 1080x2340 display asks for 2340x1080 (ratio 2.17). Without an exact match, a
        // 2340x1080-like entry beats 1920x1080 (1.78).
        Camera.Size s = getCloselyPreSize(tempW, tempH, camera.getParameters().getSupportedPreviewSizes());
        mParameters.setPreviewSize(s.width, s.height);

        mParameters.setPreviewFrameRate(mProfile.videoFrameRate);
        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        List<Camera.Size> videoSizes = mParameters.getSupportedVideoSizes();
        Camera.Size optimalSize = getCloselyPreSize(tempW, tempH, videoSizes);
        if (videoSizes != null && null != optimalSize) {
            mParameters.set("video-size", optimalSize.width + "x" + optimalSize.height);
        }
        List<Camera.Size> mSupportedPreviewSizes = mParameters.getSupportedPictureSizes();
        Camera.Size mPreviewSize = Util.getOptimalVideoSnapshotPictureSize(mSupportedPreviewSizes, (double) tempW / tempH);
        mParameters.setPictureSize(mPreviewSize.width, mPreviewSize.height);
        mParameters.getPictureSize();
        try {
            camera.getParameters().set("rotation", 90);
            // 设置相机的参数
            camera.setParameters(mParameters);
        } catch (Exception e) {
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Needs an open camera to read its facing. Thresholds differ by facing: 720x1280 gives 720P on
     * the front camera but 1080P on the back one. Above 1080x1920, the front gets 1080P and the
     * back QUALITY_HIGH.
     */
    private int getCloselyProfile(int width, int height) {
        int quality = CamcorderProfile.QUALITY_720P;
        if ("vivo Y85A".equals(android.os.Build.MODEL)
                && "vivo".equals(android.os.Build.MANUFACTURER)){
            quality = CamcorderProfile.QUALITY_720P;
        }else {

            camera.getParameters();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraPosition, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (width <= 144 && height <= 176) {
                    quality = CamcorderProfile.QUALITY_CIF;
                } else if (width <= 288 && height <= 352) {
                    quality = CamcorderProfile.QUALITY_480P;
                } else if (width <= 480 && height <= 720) {
                    quality = CamcorderProfile.QUALITY_720P;
                } else if (width <= 720 && height <= 1280) {
                    quality = CamcorderProfile.QUALITY_720P;
                } else if (width <= 1080 && height <= 1920) {
                    quality = CamcorderProfile.QUALITY_1080P;
                } else {
                    quality = CamcorderProfile.QUALITY_1080P;
                }
            } else {

                if (width <= 144 && height <= 176) {
                    quality = CamcorderProfile.QUALITY_CIF;
                } else if (width <= 288 && height <= 352) {
                    quality = CamcorderProfile.QUALITY_480P;
                } else if (width <= 480 && height <= 720) {
                    quality = CamcorderProfile.QUALITY_720P;
                } else if (width <= 720 && height <= 1280) {
                    quality = CamcorderProfile.QUALITY_1080P;
                } else if (width <= 1080 && height <= 1920) {
                    quality = CamcorderProfile.QUALITY_HIGH;
                } else {
                    quality = CamcorderProfile.QUALITY_HIGH;
                }
            }
        }
        return quality;
    }

    /**
     * Width and height are swapped because camera sizes are landscape while the surface is
     * portrait. An exact match wins; otherwise the smallest ratio difference wins, and the strict
     * comparison keeps the first of equal candidates. A null or empty list gives null.
     */
    public static Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Camera.Size> preSizeList) {
        int ReqTmpWidth = surfaceHeight;
        int ReqTmpHeight = surfaceWidth;
        Camera.Size retSize = null;
        if (preSizeList == null) {
            return null;
        }

        for (Camera.Size size : preSizeList) {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return retSize = size;
            }
        }
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Camera.Size size : preSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * A single focus request; a no-op with no camera, and exceptions from autoFocus are printed
     * and ignored.
     */
    public void onFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            camera.cancelAutoFocus();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
