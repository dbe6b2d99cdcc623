/*
 * Adds on-screen zoom buttons to the scroll view. They are created lazily by getZoomControls,
 * shown on each touch-down and hidden after the platform's zoom-controls timeout. Button clicks
 * call the abstract zoomIn and zoomOut methods and restart the hide timer. Until getZoomControls
 * has been called, showOnScreenControls does nothing. Touch events then continue into ScrollView's
 * scrolling.
 */
package com.lanrobex.sdk.view.excel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class ZoomView extends ScrollView {

	ZoomControls zoomControls;
	Runnable dismissOnScreenControlsRunnable;
	/**
	 * Used only to post the delayed hide runnable on the thread that created the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void zoomIn();

	public abstract void zoomOut();


	private void scheduleDismissOnScreenControls() {
		// Removing the pending runnable first keeps only one hide scheduled at a time.
		handler.removeCallbacks(dismissOnScreenControlsRunnable);
		handler.postDelayed(dismissOnScreenControlsRunnable, ViewConfiguration.getZoomControlsTimeout());
	}

	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			// Created hidden; the first touch-down shows it.
			zoomControls.setVisibility(GONE);

			zoomControls.setZoomSpeed(0L);

			dismissOnScreenControlsRunnable = new Runnable() {

				@Override
				public void run() {
					zoomControls.hide();
				}
			};

			zoomControls.setOnZoomInClickListener(new OnClickListener() {

				@Override
				public void onClick(View airView) {
					NBSEventTraceEngine.onClickEventEnter(airView, this);
					// The hide is cancelled while zooming and rescheduled afterwards, so the
					// controls stay up for a full timeout after the last click.
					handler.removeCallbacks(dismissOnScreenControlsRunnable);
					ZoomView.this.zoomIn();
					scheduleDismissOnScreenControls();
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			zoomControls.setOnZoomOutClickListener(new OnClickListener() {

				@Override
				public void onClick(View airView) {
					NBSEventTraceEngine.onClickEventEnter(airView, this);
					handler.removeCallbacks(dismissOnScreenControlsRunnable);
					ZoomView.this.zoomOut();
					scheduleDismissOnScreenControls();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return zoomControls;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an unmasked ACTION_DOWN shows the controls; every event still reaches ScrollView.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showOnScreenControls();
		}

		return super.onTouchEvent(event);
	}
	

	
	protected void showOnScreenControls() {
		if (zoomControls != null) {
			// The controls are shown only if hidden, but the hide timer restarts on every touch.
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
				zoomControls.requestFocus();
			}
			scheduleDismissOnScreenControls();
		}
	}

}
