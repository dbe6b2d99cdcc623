/*
 * Adds no behaviour to FrameLayout. The two constructors let it be created in code or inflated
 * from layout XML, which uses the attribute constructor.
 */
package com.galratec.module_aboutme.ui.view.imagewatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The full-screen picture viewer a favourite picture page may put over itself. The page only
 * keeps a reference to it (FavoriteImageFragment.getvImageWatcher), so it is a plain container.
 */
public class ImageWatcher extends FrameLayout {

    public ImageWatcher(Context context) {
        super(context);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
