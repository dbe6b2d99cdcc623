/*
 * Draws a six-slot PIN field over an EditText. A strip of bitmaps is painted: one left cap, four
 * centre pieces and one right cap. Each slot then shows either a spot bitmap or a plain white
 * circle. The text watcher keeps the digits array in step with edits, and onDraw reads that array
 * on every redraw. emptyEdit clears both the text and the array, so every slot returns to an empty
 * circle.
 */
package com.brinofen.ipos2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brinofen.ipos2.util.Resource;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented public class AddCardPassWordEditText extends EditText {
	/**
	 * One flag per slot, 0 for empty and 1 for filled. Indices match character positions in the
	 * text, so only the first six characters are tracked.
	 */
	private int[] digits = new int[6];

	public AddCardPassWordEditText(Context context) {
		super(context);
		addTextChangedListener(textwatch);
	}

	public AddCardPassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(textwatch);
	}

	public AddCardPassWordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(textwatch);
	}

	TextWatcher textwatch = new TextWatcher() {

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// start is the index being edited and after is how many characters replace the old
			// ones, so after == 0 means a deletion. Typing at index 2 sets digits[2] to 1, and
			// backspacing it sets it back to 0. Edits at index 6 or beyond are ignored so the
			// array index stays in range.
			if (start < digits.length)
				digits[start] = after == 0 ? 0 : 1;
		}

		@Override public void afterTextChanged(Editable s) {
		}
	};

	public String getCount() {

		return getText().toString();
	}

	public void emptyEdit() {
		setText("");
		// setText("") reaches the watcher with start 0 and clears only slot 0, so this loop resets
		// every slot explicitly.
		if (null != digits) {
			for (int i = 0; i < digits.length; i++) {
				digits[i] = 0;
			}
		}
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// All four bitmaps are looked up by resource name and decoded on each draw. The vertical
		// centre used below comes from the left cap's height only.
		Bitmap imageLeft = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				Resource.getDrawableByName(getContext(), "pop_addpassword_left"));
		Bitmap imageCentre = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				Resource.getDrawableByName(getContext(), "pop_addpassword_centre"));
		Bitmap imageRight = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				Resource.getDrawableByName(getContext(), "pop_addpassword_right"));
		Bitmap spot = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				Resource.getDrawableByName(getContext(), "pic_circle"));
		int width = getWidth();
		int leftWidth = imageLeft.getWidth();
		int centreWidth = imageCentre.getWidth();
		int rightWidth = imageRight.getWidth();
		int height = imageLeft.getHeight();
		int spot_width = spot.getWidth();
		int spot_height = spot.getHeight();
		// The strip is six pieces wide. When the view is wider, interval is half the spare space,
		// which centres the strip. For example, width 400 with caps of 60 and centres of 50 gives
		// a total of 320 and an interval of 40. A narrower view draws from x = 0.
		int tatolWidth = leftWidth + centreWidth * 4 + rightWidth;
		int interval = 0;
		if (width > tatolWidth) {
			interval = (width - tatolWidth) / 2;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// 设置密码框背景
		canvas.drawColor(getResources().getColor(Resource.getColorByName(getContext(), "bg_color")));
		canvas.drawBitmap(imageLeft, interval, 0, paint);
		canvas.drawBitmap(imageCentre, interval + leftWidth, 0, paint);
		canvas.drawBitmap(imageCentre, interval + leftWidth + centreWidth, 0, paint);
		canvas.drawBitmap(imageCentre, interval + leftWidth + centreWidth * 2, 0, paint);
		canvas.drawBitmap(imageCentre, interval + leftWidth + centreWidth * 3, 0, paint);
		canvas.drawBitmap(imageRight, interval + leftWidth + centreWidth * 4, 0, paint);
		Paint cwpaint = new Paint();
		cwpaint.setColor(Color.WHITE);
		cwpaint.setStyle(Paint.Style.FILL);
		cwpaint.setAntiAlias(true);
		// Each slot is centred on its own piece. Slot 0 is the left cap's middle shifted 3 px
		// right, and slots 1 to 4 step by centreWidth from the first centre piece. Slot 5 is the
		// right cap's middle shifted 3 px left, which with the numbers above gives 40 + 60 + 30 +
		// 200 - 3 = 327.
		for (int i = 0; i < digits.length; i++) {
			if (null != digits && 1 == digits[i]) {
				if (0 == i) {
					// The spot is offset by half its own width and height so that its centre lands
					// on the slot centre.
					canvas.drawBitmap(spot, interval + leftWidth / 2 + 3 - spot_width / 2, height / 2 - spot_height / 2, paint);
				} else if (0 < i && 5 > i) {
					canvas.drawBitmap(spot, interval + leftWidth + centreWidth / 2 + (i - 1) * centreWidth - spot_width / 2, height / 2
							- spot_height / 2, paint);

				} else {
					canvas.drawBitmap(spot, interval + leftWidth + rightWidth / 2 + (i - 1) * centreWidth - spot_width / 2 - 3, height
							/ 2 - spot_height / 2, paint);
				}

			} else {
				// Unfilled slots get a white disc with the spot's radius at the same centre, so
				// filled and empty marks cover the same area.
				if (0 == i) {
					canvas.drawCircle(interval + leftWidth / 2 + 3, height / 2, spot_width / 2, cwpaint);
				} else if (0 < i && 5 > i) {
					canvas.drawCircle(interval + leftWidth + centreWidth / 2 + (i - 1) * centreWidth, height / 2, spot_width / 2, cwpaint);

				} else {
					canvas.drawCircle(interval + leftWidth + rightWidth / 2 + (i - 1) * centreWidth - 3, height / 2, spot_width / 2,
							cwpaint);
				}
			}
		}
	}
}
