// Stand-in for the to-do view SDK's (com.chinamobile.todoview) to-do list view. The SDK shows the user's pending
// to-dos of the work platform for a session handed in by the app; this plain version keeps that session, caches it
// (so isCache() tells whether earlier content can be shown at once), shows a line of text for it and reports the
// load through the app's listener. An empty session is a load error.
package com.chinamobile.todoview.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TodoView extends FrameLayout {
    private static final String SP_NAME = "todoview_cache";
    private static final String KEY_SESSION = "session_data";

    private final TextView mText;
    private onTimeoutListener mTimeoutListener;
    private String mSessionData;

    public TodoView(Context context) {
        this(context, null);
    }

    public TodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText);
        String cached = prefs().getString(KEY_SESSION, null);
        if (!TextUtils.isEmpty(cached)) {
            mSessionData = cached;
            mText.setText(cached);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isCache() {
        return !TextUtils.isEmpty(prefs().getString(KEY_SESSION, null));
    }

    public void setOnTimeoutListener(onTimeoutListener listener) {
        mTimeoutListener = listener;
    }

    public void setSessionData(String sessionData, onLoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        if (TextUtils.isEmpty(sessionData)) {
            if (listener != null) {
                listener.onLoadError("empty session data");
            }
            return;
        }
        mSessionData = sessionData;
        prefs().edit().putString(KEY_SESSION, sessionData).apply();
        mText.setText(sessionData);
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    public void updateUnRead() {
        if (mSessionData != null) {
            mText.setText(mSessionData);
        }
    }
}
