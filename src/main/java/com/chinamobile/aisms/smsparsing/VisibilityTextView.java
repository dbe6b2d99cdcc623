/*
 * A TextView that reports its window's visibility to one optional listener. It lets callers react
 * when the view's window is shown or hidden.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.widget.TextView;

public class VisibilityTextView extends TextView {
    private VisibilityListener visibilityListener;

    public VisibilityTextView(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // super runs first so the TextView keeps its own handling before the listener is notified.
        super.onWindowVisibilityChanged(visibility);
        // 回调可见性变化
        if (visibilityListener != null) {
            // Only VISIBLE maps to true; INVISIBLE and GONE both report false.
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isWindowVisible);
    }

    // 设置可见性监听器
    public void setVisibilityDetectListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
