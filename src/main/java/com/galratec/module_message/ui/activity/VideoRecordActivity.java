/*
 * Launches the system camera's video capture once, on first creation, and waits for its result.
 * onActivityResult turns the returned content Uri into a file path, wraps it in a MediaItem typed
 * from the Uri's MIME type, hands it back to the caller and finishes. The orientation manager is
 * created in onCreate, listens only between onResume and onPause, and reports through
 * VideoRecordActivityOrientationListener.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import android.hardware.SensorManager;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.media.OrientationManager;
import com.ixvono.common.utils.FileUtil;

/**
 * Records a video (or takes a picture) for a chat with the system camera and returns it as
 * "key_image_list" (a MediaItem: type 1 video, 0 picture). The system camera turns the recording
 * itself; the phone's orientation while the screen is shown (degrees: 0 landscape, 90 portrait,
 * 180/270 reversed) is followed by VideoRecordActivityOrientationListener.
 */
public class VideoRecordActivity extends Activity {

    public static final String EXTRA_MEDIA_ITEM = "key_image_list";
    /**
     * Request code that onActivityResult checks, so results of any other request are ignored.
     */
    private static final int CAPTURE = 1;

    OrientationManager.ScreenOrientation mScreenOrientation;
    int orientation = 90;
    private OrientationManager mOrientationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrientationManager = new OrientationManager(this, SensorManager.SENSOR_DELAY_NORMAL,
                new VideoRecordActivityOrientationListener(this));
        // The bundle is null only on the first creation, so a recreated activity waits for the
        // pending result instead of opening a second camera.
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // MediaStore's duration limit is in seconds, so recordings stop at 10 seconds.
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            startActivityForResult(capture, CAPTURE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor listener is turned on only when the device can report orientation.
        if (mOrientationManager.canDetectOrientation()) {
            mOrientationManager.enable();
        }
    }

    @Override
    protected void onPause() {
        // Stopping the sensor here means it never listens while the screen is paused.
        mOrientationManager.disable();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE) {
            return;
        }
        // A cancelled capture can return no Intent or no Uri; either way path stays null and the
        // result becomes RESULT_CANCELED.
        Uri uri = data == null ? null : data.getData();
        String path = uri == null ? null : FileUtil.getMediaRealPath(this, uri);
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
            String mime = getContentResolver().getType(uri);
            // A null or non-image MIME type counts as video, since this is a video capture.
            int type = mime != null && mime.startsWith("image/") ? MediaItem.MEDIA_TYPE_IMAGE : MediaItem.MEDIA_TYPE_VIDEO;
            MediaItem item = new MediaItem(path, type);
            item.setLocalPath(path);
            Intent result = new Intent();
            result.putExtra(EXTRA_MEDIA_ITEM, item);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
