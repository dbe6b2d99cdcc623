/*
 * Keeps its own copy of the list and a selected index; onDraw draws the selection and its two
 * neighbours, and onTouchEvent turns drag distance into index steps within the list and reports
 * the choice when the finger lifts.
 */
package com.brinofen.ipos2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the chosen entry in the middle, its neighbours above and below; dragging by
 * one row moves the choice, and the listener hears the choice when the finger lifts.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private final List<String> data = new ArrayList<String>();
	private int selected;
	private onSelectListener listener;
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float moved;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(20 * density);
		selectedPaint.setColor(Color.BLACK);
		otherPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint.setTextSize(14 * density);
		otherPaint.setColor(Color.GRAY);
	}

	public void setData(List<String> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		// Starts at the middle entry; for example, 5 items select index 2 and 4 items also select
		// index 2, while an empty list leaves 0.
		selected = data.size() / 2;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public void setSelected(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public String getSelectedText() {
		return data.isEmpty() ? null : data.get(selected);
	}

	private float rowHeight() {
		// At least 1 pixel, so a view not yet laid out still has a positive row height.
		return Math.max(1, getHeight() / 3f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data.isEmpty()) {
			return;
		}
		float x = getWidth() / 2f;
		float row = rowHeight();
		for (int offset = -1; offset <= 1; offset++) {
			int index = selected + offset;
			if (index < 0 || index >= data.size()) continue;
			Paint paint = offset == 0 ? selectedPaint : otherPaint;
			// Places the text in row offset+1 of three, centred vertically: the baseline sits half
			// a row down minus half of descent plus ascent. For example, a height of 300 puts the
			// middle row's centre at 150.
			canvas.drawText(data.get(index), x, row * (offset + 1) + row / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			moved = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			moved += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by a whole row selects the previous entry and dragging up selects the
			// next; leftover distance carries over. For example, with a row of 100, a 250 drag
			// down moves two entries back and keeps 50.
			while (moved >= rowHeight() && selected > 0) {
				selected--;
				moved -= rowHeight();
			}
			while (moved <= -rowHeight() && selected < data.size() - 1) {
				selected++;
				moved += rowHeight();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Reports on every lift, even a tap with no movement.
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
