// Stand-in for the QQ open SDK entry point (com.tencent.tauth.Tencent): shares by handing the
// parameters to the QQ app with an ordinary send intent and reports the result to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite"};

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Only the title, summary and target URL reach QQ, joined by line breaks into one plain
        // text; the image URL, app name and share type in params are ignored in this stub, unlike
        // the QQ SDK, which uses them to build the shared message.
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{QQShare.SHARE_TO_QQ_TITLE, QQShare.SHARE_TO_QQ_SUMMARY, QQShare.SHARE_TO_QQ_TARGET_URL}) {
            String v = params == null ? null : params.getString(key);
            if (v != null && v.length() > 0) {
                if (text.length() > 0) text.append('\n');
                text.append(v);
            }
        }
        for (String pkg : QQ_PACKAGES) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(pkg);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            intent.putExtra("appid", mAppId);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
                    return;
                } catch (ActivityNotFoundException e) {
                    // try the next package
                }
            }
        }
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
