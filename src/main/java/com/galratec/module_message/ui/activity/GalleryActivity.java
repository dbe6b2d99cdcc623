/*
 * onCreate opens the picker once for images and videos, with multiple selection allowed.
 * onActivityResult turns each returned Uri into a MediaItem through addItem and finishes with
 * either the list or a cancel. Items whose file path can't be resolved are dropped, so a pick can
 * end as RESULT_CANCELED even when something was chosen.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.ixvono.common.utils.FileUtil;

import java.util.ArrayList;

/**
 * Picks pictures and videos for a chat with the system's media picker and returns them as the
 * chat expects: "SelectedItems" (MediaItems) and "originPhoto" (send the originals).
 */
public class GalleryActivity extends Activity {

    public static final String EXTRA_SELECTED_ITEMS = "SelectedItems";
    public static final String EXTRA_ORIGIN_PHOTO = "originPhoto";
    private static final int PICK_MEDIA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first start launches the picker; after a recreation its result still comes back
        // to this activity.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK_MEDIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_MEDIA) {
            return;
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Multiple picks arrive as ClipData; a single pick may arrive only in getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addItem(items, clip.getItemAt(i).getUri());
                }
            } else {
                addItem(items, data.getData());
            }
        }
        // Empty covers a cancelled pick, a missing result intent and picks where no Uri resolved
        // to a path.
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_SELECTED_ITEMS, items);
            // Always false here.
            result.putExtra(EXTRA_ORIGIN_PHOTO, false);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private void addItem(ArrayList<MediaItem> items, Uri uri) {
        if (uri == null) {
            return;
        }
        // MediaItem is built from a file path, so the content Uri is turned into one; a Uri with
        // no path is skipped.
        String path = FileUtil.getMediaRealPath(this, uri);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String mime = getContentResolver().getType(uri);
        // The provider's MIME type decides; only without one does the extension decide, so
        // "clip.MOV" is lowercased to "clip.mov" and marked as a video.
        boolean video = mime != null ? mime.startsWith("video/") : path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov)$");
        MediaItem item = new MediaItem(path, video ? MediaItem.MEDIA_TYPE_VIDEO : MediaItem.MEDIA_TYPE_IMAGE);
        item.setLocalPath(path);
        item.setSelected(true);
        if (video) {
            item.setDuration(FileUtil.getDuring(path));
        }
        items.add(item);
    }
}
