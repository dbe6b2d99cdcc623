/*
 * Resolves names to resource ids in the host app's own package at run time. It also makes layout
 * params that fit a given container type. Each lookup returns 0 when the name is absent, which
 * callers treat as "no such resource".
 */
package com.chinamobile.aisms.lib.json2view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Looks up the host app's resources by name (the SDK ships its layouts, drawables and ids under fixed names in
 * the app's resources); 0 when there is none.
 */
public class DynamicHelper {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /** Full-width, wrap-height layout params of the container's own kind. */
    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup container) {
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (container instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, h);
        }
        if (container instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(w, h);
        }
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, h);
        }
        return new ViewGroup.MarginLayoutParams(w, h);
    }
}
