/*
 * Registers with Glide a replacement GlideUrl-to-InputStream loader. The loader fetches through an
 * OkHttpUrlLoader built on the client from UnsafeOkHttpClient.getUnsafeOkHttpClient().
 */
package com.cmcc.cmrcs.android.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpGlideModule extends LibraryGlideModule
{

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        OkHttpClient unsafeOkHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(unsafeOkHttpClient);
        // replace drops the loaders registered for this model and data pair, so every GlideUrl
        // load goes through this factory.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
