package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native part of the GIF library (GifInfoHandle's libpl_droidsonroids_gif.so, built for Android
 * only, cannot load on this host). The app runs on the JVM under Robolectric, which puts this class in place of
 * GifInfoHandle's static initializer and native calls (robolectric.properties names it): the library is not loaded
 * and every GIF decodes as one blank 1x1 frame (the other native calls answer nothing). The app's GIF loading views
 * then build as plain images.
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
