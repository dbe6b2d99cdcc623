package com.cmcc.cmrcs.android.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide set-up (Glide generates GlideApp from it): urls load over OkHttp (UnsafeOkHttpGlideModule),
 * the profile server's photo replies are decoded by GlidePhotoDecoder, contact photos come from the contacts
 * provider (ContactBitmapLoader), group avatars are made of their members' photos (GroupPhotoLoader).
 */
@GlideModule
public final class RcsAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                context.getResources().getDisplayMetrics(), glide.getBitmapPool(), glide.getArrayPool());
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class,
                new GlidePhotoDecoder(downsampler, glide.getArrayPool()));
        // The library module is not found by Glide's annotation index here, so the app module applies it.
        new UnsafeOkHttpGlideModule().registerComponents(context, glide, registry);
        registry.prepend(ContactIdGlideModel.class, InputStream.class, new ContactBitmapLoader.Factory());
        registry.append(GroupGlideUrl.class, InputStream.class, new GroupPhotoLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
