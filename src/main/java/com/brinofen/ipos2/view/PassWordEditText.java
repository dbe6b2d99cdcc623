/*
 * Draws a six-cell PIN box. initView sets the background, hides the caret and picks colours, and
 * onMeasure sizes the view as one row of square cells. onDraw paints the background, five divider
 * lines and one dot per entered character. The watcher stores the text length in contentLength and
 * invalidates, which sets the dot count for the next draw.
 */
package com.brinofen.ipos2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.brinofen.ipos2.util.Resource;

public class PassWordEditText extends EditText {

	private Paint mpaint;
	private float textSieze;
	private int dividerColor;
	private int circleColor;
	private int bgColor;
	/**
	 * Set at the start of each onDraw so that drawPwdCircle can paint on it. It is only meaningful
	 * during that draw.
	 */
	private Canvas canvas;
	private int height, width;
	private int contentLength;
	private int[] digits = new int[6];

	public PassWordEditText(Context context) {
		super(context);
		addTextChangedListener(textwatch);
		initView(context, null);
	}

	public PassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(textwatch);
		initView(context, attrs);
	}

	public PassWordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(textwatch);
		initView(context, attrs);
	}

	@SuppressLint("NewApi")
	private void initView(Context context, AttributeSet attrs) {
		Resources res = getResources();
		setBackgroundDrawable(res.getDrawable(Resource.getDrawableByName(context, "shape_pwd_bg")));
		setCursorVisible(false);
		setTextColor(res.getColor(Resource.getColorByName(getContext(), "white")));

		contentLength = 0;

		mpaint = new Paint();
		circleColor = res.getColor(Resource.getColorByName(getContext(), "black"));
		dividerColor = res.getColor(Resource.getColorByName(getContext(), "pwd_divider"));
		// Used only to size the default width in onMeasure.
		textSieze = 16;

	}

	TextWatcher textwatch = new TextWatcher() {

		@Override public void onTextChanged(CharSequence text, int start, int before, int count) {
			if (null != text) {
				// Each change triggers a redraw, so the dot count follows the text length.
				contentLength = text.toString().length();
				invalidate();
			}
		}

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (start < digits.length)
				digits[start] = (after == 0) ? 0 : 1;
		}

		@Override public void afterTextChanged(Editable s) {
		}
	};

	public String getCount() {

		return getText().toString();
	}

	public void emptyEdit() {
		setText("");
		if (null != digits) {
			for (int i = 0; i < digits.length; i++) {
				digits[i] = 0;
			}
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		// Without an exact width, the view asks for six cells of ceil(16) + 10 = 26 px, which is
		// 156 in all. The height is always a sixth of the width, so the cells are square (156 by
		// 26). The height spec is never read.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			width = widthSpecSize;
		} else {

			for (int i = 0; i < 6; i++) {
				width = width + (int) Math.ceil(textSieze) + 10;
			}

		}

		setMeasuredDimension(width, width / 6);

	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;

		width = getMeasuredWidth();
		height = getMeasuredHeight();

		// 勾画背景
		mpaint.setColor(bgColor);
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mpaint);
		Log.d("myView", "width" + getMeasuredWidth());
		Log.d("myView", "height" + getMeasuredHeight());
		// 画分割线
		mpaint.setColor(dividerColor);
		mpaint.setStrokeWidth(1);
		for (int i = 1; i < 6; i++) {
			// Lines at width*i/6 for i = 1 to 5 split the view into six equal cells.
			canvas.drawLine(width * i / 6, 0, width * i / 6, height, mpaint);
		}
		// 画实心圆点

		drawPwdCircle();

	}

	private void drawPwdCircle() {
		// Nothing is drawn for empty text.
		if (contentLength < 1)
			return;
		mpaint.setColor(circleColor);
		// Each dot is centred in its cell at width*i/6 plus half a cell (width/12), with radius
		// height/12. Text longer than six characters still shows six dots.
		int radius = width / 12;
		int length = (contentLength > 6) ? 6 : contentLength;
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(width * i / 6 + radius, height / 2, height / 12, mpaint);
		}
	}
}
