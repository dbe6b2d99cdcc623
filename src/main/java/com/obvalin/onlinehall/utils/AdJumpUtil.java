/*
 * Builds the intent for WebViewActivity from a page's address, title, sign type and signing flag,
 * then starts it; jumpToAd puts the share image and summary on the same intent.
 */
package com.obvalin.onlinehall.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvalin.onlinehall.mvp.web.WebViewActivity;

/**
 * Opens a banner's or a menu's page in the hall's web screen. With needSign the page gets the
 * host's token and phone number (signed jump); otherwise the URL is loaded as it is.
 */
public class AdJumpUtil {

    private AdJumpUtil() {
    }

    public static void jumpToAd(String signType, boolean needSign, String name, String url, String img,
                                String summary, Context context) {
        Intent intent = createIntent(signType, needSign, name, url, context);
        intent.putExtra(WebViewActivity.EXTRA_IMAGE, img);
        intent.putExtra(WebViewActivity.EXTRA_SUMMARY, summary);
        context.startActivity(intent);
    }

    public static void jump(String signType, boolean needSign, String name, String url, Context context) {
        context.startActivity(createIntent(signType, needSign, name, url, context));
    }

    private static Intent createIntent(String signType, boolean needSign, String name, String url, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        // A missing name is stored as "", which WebViewActivity treats as empty and replaces with
        // its default title.
        intent.putExtra(WebViewActivity.EXTRA_TITLE, TextUtils.isEmpty(name) ? "" : name);
        intent.putExtra(WebViewActivity.EXTRA_SIGN_TYPE, signType);
        intent.putExtra(WebViewActivity.EXTRA_NEED_SIGN, needSign);
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only then.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
