/*
 * Returns the shared ImageLoader and initialises it from the application context with the default
 * configuration on first use. The method is synchronized, so two first calls cannot both run init.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Universal Image Loader, configured once for the application.
 */
public class MyImageLoaderUtils {

    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
