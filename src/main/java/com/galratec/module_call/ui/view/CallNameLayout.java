/*
 * Lays out a horizontal row so the second child keeps its natural width and the first child is
 * narrowed when both do not fit. Only the first two children are positioned. The second child is
 * remeasured without limits, and the first is remeasured with an upper bound only when their
 * widths overflow the row.
 */
package com.galratec.module_call.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CallNameLayout extends LinearLayout {

	public CallNameLayout(Context context) {
		super(context);
	}

	public CallNameLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CallNameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public CallNameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With fewer than two children nothing is positioned, because super.onLayout is never
		// called.
		if (getChildCount() >= 2) {
			View firstView = getChildAt(0);
			View secondView = getChildAt(1);
			int width = r - l;
			int height = b - t;
			int firstWidth = firstView.getMeasuredWidth();
			int firstHeight = firstView.getMeasuredHeight();
			int secondWidth = 0;
			
			// UNSPECIFIED specs give the second child its full content width, whatever width the
			// earlier measure pass gave it.
			int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			secondView.measure(wms, hms);
			secondWidth = secondView.getMeasuredWidth();
			int secondHeight = secondView.getMeasuredHeight();
			
			// A GONE second child reserves no width, so the first child may use the whole row.
			if(secondView.getVisibility() == View.GONE){
				secondWidth = 0;
			}
			// 两者放不下时，限制第一个子View的宽度，为第二个留出空间
			if (firstWidth+ secondWidth > width) {
				// Example: row 300, second child 80, first child 260. Since 340 > 300, the first
				// child is capped at AT_MOST 219, one pixel under the 220 that remains.
				wms = MeasureSpec.makeMeasureSpec(width - secondWidth - 1, MeasureSpec.AT_MOST);
				hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				firstView.measure(wms, hms);
				firstWidth = firstView.getMeasuredWidth();
			}
			// Both children start at top 0 and use the first child's height; the second child's
			// own measured height is not applied.
			firstView.layout(0, 0, firstWidth, firstHeight);
			if(secondView.getVisibility() != View.GONE){
				secondView.layout(firstWidth, 0, firstWidth + secondWidth, firstHeight);
			}
		}
	}
}
