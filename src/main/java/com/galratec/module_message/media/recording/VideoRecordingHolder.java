/*
 * Binds one video message into a gallery cell. The thumbnail is chosen and loaded the same way as
 * for pictures: the thumb file if it exists, otherwise the video file itself, drawn by Glide with
 * a failure drawable. The cell's length label is built from the seconds value stored in the
 * message.
 */
package com.galratec.module_message.media.recording;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.glide.GlideApp;
import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

import java.io.File;
import java.util.Locale;

/**
 * A video cell of a chat's media gallery: its thumbnail and its length.
 */
public class VideoRecordingHolder extends RecordingViewHolder {

    private final ImageView mThumb;
    private final TextView mDuration;

    public VideoRecordingHolder(View itemView) {
        super(itemView);
        mThumb = itemView.findViewById(R.id.thumb);
        mDuration = itemView.findViewById(R.id.video_duration);
    }

    @Override
    public void bindView(Message msg) {
        String path = msg.getExtThumbPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = msg.getExtFilePath();
        }
        GlideApp.with(itemView).load(path).error(R.drawable.preview_image_fail).centerCrop().into(mThumb);
        // the video's length is kept in seconds as its size description
        String seconds = msg.getExtSizeDescript();
        // An empty or unparseable value leaves this at 0, so the label shows 00:00 rather than
        // failing the bind.
        int total = 0;
        try {
            // The value is parsed as a double and truncated, so "125.7" becomes 125.
            total = TextUtils.isEmpty(seconds) ? 0 : (int) Double.parseDouble(seconds);
        } catch (NumberFormatException e) {
            total = 0;
        }
        // Minutes and seconds come from whole seconds: 125 gives 02:05. Minutes are not capped at
        // 59, so 3725 gives 62:05.
        mDuration.setText(String.format(Locale.ROOT, "%02d:%02d", total / 60, total % 60));
    }
}
