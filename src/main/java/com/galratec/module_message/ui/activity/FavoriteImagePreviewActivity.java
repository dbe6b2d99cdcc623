/*
 * show copies the caller's Bundle into the intent extras, where the fragment reads its paths and
 * thumbnail rect. onCreate only puts the fragment into container_base under a tag.
 */
package com.galratec.module_message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.FavortieImagePreviewFragment;

/**
 * A favourite picture full screen (from the favourites): hosts FavortieImagePreviewFragment,
 * which reads key_file_path, key_thumb_path and key_thumb_rect from this screen's extras.
 */
public class FavoriteImagePreviewActivity extends AppCompatActivity {

    private static final String TAG_PREVIEW = "favorite_image_preview";

    public static void show(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FavoriteImagePreviewActivity.class);
        // A null bundle becomes an empty one, so the screen still opens with no paths set.
        intent.putExtras(bundle != null ? bundle : new Bundle());
        // Outside an Activity there is no task to join, so NEW_TASK is needed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sms_merge);
        // Skipped after a recreation, when the fragment manager has restored the tagged fragment
        // already; adding again would stack a second preview.
        if (getSupportFragmentManager().findFragmentByTag(TAG_PREVIEW) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_base, new FavortieImagePreviewFragment(), TAG_PREVIEW).commit();
        }
    }
}
