// Stand-in for the to-do view SDK's (com.chinamobile.todoview) image loader: loads a photo URL into an ImageView,
// handed on to Glide.
package com.chinamobile.todoview.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader2 {

    /** Told when the image is shown (drawable) or failed (null). */
    public interface OnLoadListener {
        void onLoaded(String url, Drawable drawable);
    }

    public static void displayImage(String url, ImageView imageView, OnLoadListener listener) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
