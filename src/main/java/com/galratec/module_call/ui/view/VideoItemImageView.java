/*
 * An image view that is always square: whatever height the parent offers, it measures as if the
 * height spec were the width spec.
 */
package com.galratec.module_call.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Photo of a member in a multi-video tile while its video is not shown: always square. */
public class VideoItemImageView extends ImageView {
    public VideoItemImageView(Context context) {
        super(context);
    }

    public VideoItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the height follow the width, e.g. a tile 200 px wide
        // yields a 200×200 image and the parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
