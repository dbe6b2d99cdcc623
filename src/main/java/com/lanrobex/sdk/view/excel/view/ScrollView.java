/*
 * Keeps its own scroll offsets in scrollX and scrollY instead of the View's, and clamps them to
 * the range the subclass gives through getMaxScrollX and getMaxScrollY. Touch drags move content
 * through scrollBy. A fast release starts an OverScroller fling, which computeScroll steps frame
 * by frame through scrollTo. From API 5 up, two-finger movement is passed to the subclass's
 * setZoom. scrollState tracks dragging, animating and idle phases, and decides when the listener
 * gets postViewScrolled(true) to mark the end of a scroll.
 */
package com.lanrobex.sdk.view.excel.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanrobex.office.view.ViewScrollListener;
import com.lanrobex.office.widget.OverScroller;
import com.lanrobex.office.word.compat.SoftLayerView;

public abstract class ScrollView extends SoftLayerView {
	/**
	 * Nanosecond window, which is 0.3 s, compared against differences of System.nanoTime on
	 * touch-down.
	 */
	private static final int MIN_TIME_DOUBLE_TAP = 300000000;
	/**
	 * Minimum spacing in pixels between two pointers for a pinch to count.
	 */
	private static final float MIN_DIST = 10.0f;

	protected int _zoomPercent = 75;
	/**
	 * Zoom captured when a second finger goes down; the pinch scales this baseline, not the live
	 * zoom.
	 */
	int zoomPercentWhenDown = 1;

	public int scrollX;
	public int scrollY;
	private ViewScrollListener scrollListener;
	private static final int SCROLL_STATE_NORMAL = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	private static final int SCROLL_STATE_ANIMATE = 2;
	private static final int SCROLL_STATE_FINISHED = 3;
	/**
	 * Holds one of the SCROLL_STATE constants; FINISHED is only set briefly inside computeScroll
	 * and is reset to NORMAL in the same call.
	 */
	private int scrollState;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private float lastMotionY;
	private long lastTapTime;
	private PointF lastCenter;
	 
	private OverScroller scroller;
	/**
	 * Number of extra fingers beyond the first; zero means a single-finger drag.
	 */
	private int pointerCount;
	private float lastPointerDistance;

	public boolean hasTouchScreen;
	/**
	 * Step distance for key scrolling: 20 px by default, changed by onSizeChanged on devices
	 * without a touch screen.
	 */
	public int KEY_SCROLL_X;
	public int KEY_SCROLL_Y;

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		scrollState = SCROLL_STATE_NORMAL;

		scrollListener = ViewScrollListener.EMPTY_VIEW_SCROLL_LISTENER;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		hasTouchScreen = info.reqTouchScreen != Configuration.TOUCHSCREEN_NOTOUCH;
		// 按键捲动的默认距离
		KEY_SCROLL_X = 20;
		KEY_SCROLL_Y = 20;

		// 显示捲軸
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
	}

	public void setScrollListener(ViewScrollListener listener) {
		// A null listener falls back to the empty listener, so scrollListener is never null when
		// notified.
		if (listener != null)
			scrollListener = listener;
		else
			scrollListener = ViewScrollListener.EMPTY_VIEW_SCROLL_LISTENER;
	}

	public abstract int getMaxScrollX();

	public abstract int getMaxScrollY();

	/**
	 * 是否可以向上捲動
	 */
	public boolean canScrollUp() {
		return scrollY > 0;
	}

	/**
	 * 是否可以向下捲動
	 */
	public boolean canScrollDown() {
		// Uses max minus one because validateScroll caps scrollY at getMaxScrollY() - 1.
		return scrollY < getMaxScrollY() - 1;
	}

	/**
	 * 是否可以向左捲動
	 */
	public boolean canScrollLeft() {
		return scrollX > 0;
	}

	/**
	 * 是否可以向右捲動
	 */
	public boolean canScrollRight() {
		return scrollX < getMaxScrollX() - 1;
	}

	public boolean canScrollX() {
		return getMaxScrollX() > 0;
	}

	public boolean canScrollY() {
		return getMaxScrollY() > 0;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return scrollX;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getMaxScrollX();
	}

	@Override
	public void computeScroll() {
		// 计算是否还需要继续捲动
		if (scroller.computeScrollOffset()) {
			// The state is set before scrollTo so the last frame is reported to the listener as
			// finished.
			scrollState = scroller.isFinished() ? SCROLL_STATE_FINISHED : SCROLL_STATE_ANIMATE;
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (scrollState == SCROLL_STATE_FINISHED) {
				scrollState = SCROLL_STATE_NORMAL;
			}
			postInvalidate();
		} else if (scrollState != SCROLL_STATE_NORMAL && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
			scrollState = SCROLL_STATE_NORMAL;
			scrollListener.postViewScrolled(true);
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollY;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getMaxScrollY();
	}

	/**
	 * 开始滑动位移
	 */
	public void fling(int velocityX, int velocityY) {
		// Bounds the fling to 0..max; invalidate triggers a draw, which calls computeScroll and
		// starts the animation.
		scroller.fling(scrollX, scrollY, velocityX, velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
		// 马上开始动画
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no size constraint the view falls back to 20 px in each direction.
		int w = 20;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			w = MeasureSpec.getSize(widthMeasureSpec);
		int h = 20;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
			h = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (!hasTouchScreen) {
			// For example, an 800 px wide view gives a 795 px step, nearly a full page per key
			// press.
			KEY_SCROLL_X = w - 5;
			KEY_SCROLL_Y = h - 5;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Multi-pointer actions and getX(int) exist from API 5, so older devices get the
		// single-pointer handler.
		if (Build.VERSION.SDK_INT > 4) {
			return onTouchEventInScrollModeOrScaleMode(event);
		} else {
			return onTouchEventInScrollMode(event);
		}

	}

	@Override
	public void scrollBy(int x, int y) {
		scrollTo(scrollX + x, scrollY + y);
	}

	@Override
	public void scrollTo(int x, int y) {
		// 保存旧值
		int oldX = scrollX;
		int oldY = scrollY;
		scrollX = x;
		scrollY = y;

		// 检查边界
		validateScroll();

		// 设置状态
		boolean isSroll = scrollState == SCROLL_STATE_FINISHED;
		// 如果实际已经滚动了
		if (scrollX != oldX || scrollY != oldY) {
			postInvalidate();
			isSroll = true;
		} else {
			// When the offsets did not change, for example at an edge, the running fling is
			// stopped.
			scroller.abortAnimation();
		}

		// 通知状态改变
		if (isSroll) {
			// During a drag or an animation the listener is told the scroll is still in progress.
			boolean isFinished = scrollState == SCROLL_STATE_FINISHED || scrollState == SCROLL_STATE_NORMAL;
			scrollListener.postViewScrolled(isFinished);
		}
	}

	/**
	 * 检查，确保滚动是有效的。
	 */
	protected void validateScroll() {
		// Example with a max of 1000: a request of 1200 becomes 999, and -30 becomes 0. Because
		// the lower bound is applied last, a max of 0 still yields 0, not -1.
		int xLimit = getMaxScrollX();
		if (scrollX >= xLimit)
			scrollX = xLimit - 1;

		int yLimit = getMaxScrollY();
		if (scrollY >= yLimit)
			scrollY = yLimit - 1;

		if (scrollX < 0)
			scrollX = 0;

		if (scrollY < 0)
			scrollY = 0;
	}

	private boolean onTouchEventInScrollModeOrScaleMode(MotionEvent event) {
		// One tracker per gesture; it is recycled and cleared on ACTION_UP.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		// 根据Motion事件处理
		final int action = event.getAction();
		final float x = event.getX(0);
		final float y = event.getY(0);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pointerCount = 0;
			boolean scrollerFinished = scroller.isFinished();
			// A touch-down stops any running fling, so the finger catches the content.
			if (!scrollerFinished) {
				// 强制停止捲动动画
				scroller.abortAnimation();
			}
			lastMotionX = x;
			lastMotionY = y;

			long tapTime = System.nanoTime();
			if (tapTime - lastTapTime < MIN_TIME_DOUBLE_TAP) {
			}
			lastTapTime = tapTime;
			break;
		case MotionEvent.ACTION_UP:
			pointerCount = 0;
			// Velocity is in pixels per second and is negated because content moves against the
			// finger: a 1500 px/s swipe right flings with -1500, so scrollX decreases.
			velocityTracker.computeCurrentVelocity(1000);
			int initialXVelocity = (int) velocityTracker.getXVelocity();
			int initialYVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(initialXVelocity) > ViewConfiguration.getMinimumFlingVelocity() || Math.abs(initialYVelocity) > ViewConfiguration.getMinimumFlingVelocity())) {
				fling(-initialXVelocity, -initialYVelocity);
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrollState = SCROLL_STATE_NORMAL;
				scrollListener.postViewScrolled(true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// 2根手指捏放缩
			if (pointerCount == 0) {
				// Delta is last minus current, so moving the finger up scrolls down: from y 300 to
				// 280 gives deltaY 20.
				int deltaX = (int) (lastMotionX - x);
				int deltaY = (int) (lastMotionY - y);
				lastMotionX = x;
				lastMotionY = y;

				if (deltaX == 0 && deltaY == 0) {
					// 未移动
				} else {
					scrollState = SCROLL_STATE_TOUCH_SCROLL;
					scrollBy(deltaX, deltaY);
				}

			} else {
				// Zoom is the baseline times the ratio of current to initial spacing: 100 ×
				// 300/200 gives 150, centred on the midpoint taken at pointer-down.
				float distance2 = computeLastTwoPointerSpacing(event);
				if (distance2 >= MIN_DIST) {
					float factor = distance2 / lastPointerDistance;
					float zoomPercent = zoomPercentWhenDown * factor;
					scrollState = SCROLL_STATE_TOUCH_SCROLL;
					setZoom((int) zoomPercent, (int) lastCenter.x, (int) lastCenter.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerCount++;
			// Spacing and midpoint use pointers 0 and 1 as they are when the new finger lands.
			lastPointerDistance = computeLastTwoPointerSpacing(event);
			if (lastPointerDistance > MIN_DIST) {
				zoomPercentWhenDown = _zoomPercent;
			}

			lastCenter = computeLastTwoPointerCenter(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			pointerCount--;

			// While fingers remain, the spacing is measured again so the pinch continues from the
			// current spread.
			if (pointerCount > 0) {
				lastPointerDistance = computeLastTwoPointerSpacing(event);
				lastPointerDistance = computeLastTwoPointerSpacing(event);
			} else {
				lastPointerDistance = 0;
				// Continue the drag from the finger that stays down.
				int upIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int keepIndex = upIndex == 0 ? 1 : 0;
				lastMotionX = event.getX(keepIndex);
				lastMotionY = event.getY(keepIndex);
			}
			break;
		}
		return true;
	}

	private float computeLastTwoPointerSpacing(MotionEvent event) {
		// Reads only pointers 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private PointF computeLastTwoPointerCenter(MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		return new PointF(x, y);
	}

	private boolean onTouchEventInScrollMode(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		// 根据Motion事件处理
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		// The action is compared unmasked, which matches only single-pointer events.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			boolean scrollerFinished = scroller.isFinished();
			if (!scrollerFinished) {
				// 强制停止捲动动画
				scroller.abortAnimation();
			}
			lastMotionX = x;
			lastMotionY = y;

			long tapTime = System.nanoTime();
			if (tapTime - lastTapTime < MIN_TIME_DOUBLE_TAP) {
			}
			lastTapTime = tapTime;
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int initialXVelocity = (int) velocityTracker.getXVelocity();
			int initialYVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(initialXVelocity) > ViewConfiguration.getMinimumFlingVelocity() || Math.abs(initialYVelocity) > ViewConfiguration.getMinimumFlingVelocity())) {
				fling(-initialXVelocity, -initialYVelocity);
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrollState = SCROLL_STATE_NORMAL;
				scrollListener.postViewScrolled(true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - x);
			int deltaY = (int) (lastMotionY - y);
			lastMotionX = x;
			lastMotionY = y;

			if (deltaX == 0 && deltaY == 0) {
				// 未移动
			} else {
				scrollState = SCROLL_STATE_TOUCH_SCROLL;
				scrollBy(deltaX, deltaY);
			}
			break;
		}
		return true;
	}

	/**
	 * Implemented by the subclass to apply a zoom percentage around the point x, y.
	 */
	public abstract void setZoom(int parseInt, int x, int y);

	protected void abortAnimation() {
		scroller.abortAnimation();
	}
}
