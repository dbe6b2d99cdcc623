/*
 * Thin Glide wrappers that tie each load to the image view's context and draw the loaded picture
 * into that view.
 */
package com.obvalin.onlinehall.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the hall's pictures (banners, menu icons, message images) from their URLs with Glide.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        // The same resource shows while loading and stays in place if the load fails.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadIcon(String url, ImageView imageView, int placeholder) {
        // Behaves exactly like the three-argument loadImage.
        loadImage(url, imageView, placeholder);
    }
}
