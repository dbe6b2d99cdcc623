/*
 * Binds one message's picture into a gallery cell. It prefers the message's thumbnail file and
 * falls back to the full file when the thumbnail path is empty or names a missing file. Glide then
 * loads the chosen path center-cropped and shows a failure drawable if loading fails.
 */
package com.galratec.module_message.media.recording;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cmcc.cmrcs.android.glide.GlideApp;
import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

import java.io.File;

/**
 * A picture cell of a chat's media gallery: its thumbnail.
 */
public class ImageRecordingHolder extends RecordingViewHolder {

    private final ImageView mThumb;

    public ImageRecordingHolder(View itemView) {
        super(itemView);
        mThumb = itemView.findViewById(R.id.thumb);

    }

    @Override
    public void bindView(Message msg) {
        String path = msg.getExtThumbPath();
        // For example, a thumbnail path that points at a deleted file makes the cell load the
        // original picture instead.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = msg.getExtFilePath();
        }
        GlideApp.with(itemView).load(path).error(R.drawable.preview_image_fail).centerCrop().into(mThumb);

    }
}
