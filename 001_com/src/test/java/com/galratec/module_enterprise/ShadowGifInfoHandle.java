package com.galratec.module_enterprise;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double for the native part of the GIF library (pl.droidsonroids, libpl_droidsonroids_gif.so is built for
 * Android only and cannot load on the test host): the library is not loaded and every GIF decodes as one blank
 * 1x1 frame (the other native calls answer nothing). The app's GIF loading views then build as plain images.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** A GIF resource opens as the blank frame (its descriptor is left to the resources). */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static int getNumberOfFrames(long gifInfoPtr) {
        return 1;
    }
}
