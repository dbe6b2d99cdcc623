/*
 * Loads the large head photo once the SmoothImageView has finished its transform in mode 1;
 * nothing happens at transform start. When the activity's type is set, it loads the photo for the
 * number given at construction and shows a progress indicator until the loader's callback fires.
 * Otherwise it loads the logged-in user's photo with no progress indicator and no callback.
 */
package com.galratec.module_aboutme.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.widget.SmoothImageView;
import com.ixvono.core.db.LoginDaoImpl;

class HeadPhotoTransformListener implements SmoothImageView.TransformListener {
    final HeadPhotoDetailActivity activity;
    final String number;

    HeadPhotoTransformListener(HeadPhotoDetailActivity headPhotoDetailActivity, String number) {
        this.activity = headPhotoDetailActivity;
        this.number = number;
    }

    public void onTransformComplete(int mode) {
        // Any mode other than 1 is ignored, so no photo is loaded for it.
        if (mode == 1) {
            // The progress is hidden only in onLoadDone, so the show and hide always come as a
            // pair on this branch.
            if (!TextUtils.isEmpty(this.activity.type)) {
                this.activity.showProcess();
                GlidePhotoLoader.getInstance(App.getAppContext()).loadBigPhoto(App.getAppContext(), this.activity.imageView, this.number, new GlidePhotoLoader.LoadPhotoCallback() {
                    public void onLoadDone(Bitmap bmp) {
                        HeadPhotoTransformListener.this.activity.hideProcess();
                    }
                });
                return;
            }
            // A null callback is passed here, which is fine because this branch never showed
            // progress.
            GlidePhotoLoader.getInstance(App.getAppContext()).loadBigPhoto(App.getAppContext(), this.activity.imageView, LoginDaoImpl.getInstance().queryLoginUser(this.activity), null);
        }
    }

    public void onTransformStart(int mode) {
    }
}
