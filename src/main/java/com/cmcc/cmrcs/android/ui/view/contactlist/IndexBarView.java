/*
 * A custom-drawn View with no children. buildWords fills mIndexWords with the optional star, A to
 * Z and "#". onMeasure sizes the bar to one mItemHeight row per word, and onDraw paints each word
 * in one of three colours. Touches are mapped to a word by dividing the y position by mItemHeight.
 * Down and move events report each new word with its screen point, and up or cancel reports the
 * final word. Two indexes are tracked: mTouchedPosition, the row under the finger, and
 * mWordPosition, the marked word, which is set by touch or by setIndexWordPosition.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Side index bar of the contact lists: "☆" (the starred contacts, may be hidden), A-Z and "#",
 * one word per item of getItemHeight() pixels. The words present in the list (refreshIndexBar)
 * are drawn dark, the others grey. Touching the bar reports the word under the finger to the
 * OnIndexTouchListener; while the list scrolls, setIndexWordPosition marks the word on top.
 */
public class IndexBarView extends View {
    public static final String STAR_WORD = "☆";
    public static final String OTHER_WORD = "#";
    private static final int COLOR_VALID = Color.parseColor("#2a2a2a");
    private static final int COLOR_INVALID = Color.parseColor("#c8c8c8");
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#157CF8");

    /** Called while the bar is touched. */
    public interface OnIndexTouchListener {
        /** The finger left the bar on this word. */
        void onIndex(String word);

        /** The finger is on this word; location holds the touch point on screen (x, y). */
        void onIndex(String word, int[] location);

        /** The enlarged word should move beside this word. */
        void updateExpStation(String word);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Words in drawing order, where index i is drawn in row i: 28 words with the star shown, 27
     * without.
     */
    private final List<String> mIndexWords = new ArrayList<>();
    /**
     * Upper-cased copies of the words present in the list, compared exactly with mIndexWords in
     * onDraw.
     */
    private final List<String> mValidWords = new ArrayList<>();
    private OnIndexTouchListener mOnIndexTouchListener;
    private boolean mStarVisible = true;
    /**
     * When false, the marked word is drawn like the others; a touched word is highlighted either
     * way.
     */
    private boolean mIndexWordHeightLight;
    /**
     * Serves as both the row height and the bar width: 16dp, e.g. 48 px at density 3.
     */
    private int mItemHeight;
    /**
     * Index of the marked word, or -1 for none.
     */
    private int mWordPosition = -1;
    /**
     * Row under the finger, or -1 when the bar is not touched.
     */
    private int mTouchedPosition = -1;

    public IndexBarView(Context context) {
        super(context);
        init();
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                getResources().getDisplayMetrics()));
        buildWords();
    }

    private void buildWords() {
        // The marked word is found again by its text after the rebuild, because showing or hiding
        // the star shifts every index by one; "B" at index 2 moves to 1 when the star is hidden.
        // During init the list is still empty, so nothing is marked.
        String highlighted = mWordPosition >= 0 && mWordPosition < mIndexWords.size()
                ? mIndexWords.get(mWordPosition) : null;
        mIndexWords.clear();
        if (mStarVisible) {
            mIndexWords.add(STAR_WORD);
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            mIndexWords.add(String.valueOf(c));
        }
        mIndexWords.add(OTHER_WORD);
        // indexOf gives -1 when the word is gone, e.g. the star itself after it is hidden.
        mWordPosition = highlighted == null ? -1 : mIndexWords.indexOf(highlighted);
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        mOnIndexTouchListener = listener;
    }

    /** Shows or hides the "☆" word at the top. */
    public void setStarVisible(boolean visible) {
        if (mStarVisible != visible) {
            mStarVisible = visible;
            buildWords();
            // A new layout is requested because the word count, and with it the measured height,
            // changes by one row.
            requestLayout();
            invalidate();
        }
    }

    /** Whether the word of the list's top row is marked. */
    public void setIndexWordHeightLight(boolean heightLight) {
        mIndexWordHeightLight = heightLight;
        invalidate();
    }

    /** The words the list holds (e.g. "A", "C", "#"); they are drawn dark. */
    public void refreshIndexBar(List<String> validWords) {
        mValidWords.clear();
        if (validWords != null) {
            for (String word : validWords) {
                if (word != null) {
                    // Upper-cased to match the A to Z words, so "c" counts for "C". Null entries
                    // are skipped, and a null list clears them all, so every letter is drawn grey.
                    mValidWords.add(word.toUpperCase());
                }
            }
        }
        invalidate();
    }

    /** The word at this place of the bar, or null. */
    public String getIndexWord(int position) {
        return position >= 0 && position < mIndexWords.size() ? mIndexWords.get(position) : null;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    /** Marks the word of the list's top row (ignored while the bar is touched). */
    public void setIndexWordPosition(String word) {
        // Ignored during a touch, so the finger's word stays marked.
        if (mTouchedPosition >= 0 || word == null) {
            return;
        }
        // A word not on the bar gives -1, which clears the mark.
        int position = mIndexWords.indexOf(word.toUpperCase());
        if (position != mWordPosition) {
            mWordPosition = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is one item plus padding; height is the item height times the word count plus
        // padding, e.g. 48 x 28 = 1344 px at density 3 with no padding. resolveSize lets the
        // parent's spec cap or fix both values.
        int width = mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * mIndexWords.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With Align.CENTER, drawing at the middle x centres each word horizontally.
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Baseline offset within a row: ascent is negative, so (row - ascent - descent) / 2 puts
        // the text's vertical centre on the row's centre.
        float textOffset = (mItemHeight - metrics.ascent - metrics.descent) / 2f;
        for (int i = 0; i < mIndexWords.size(); i++) {
            String word = mIndexWords.get(i);
            int color;
            // Priority is the touched word, or the marked word when highlighting is on; then words
            // present in the list and the star, which is always dark; everything else is grey.
            if (i == mTouchedPosition || (mIndexWordHeightLight && i == mWordPosition)) {
                color = COLOR_HIGHLIGHT;
            } else if (STAR_WORD.equals(word) || mValidWords.contains(word)) {
                color = COLOR_VALID;
            } else {
                color = COLOR_INVALID;
            }
            mPaint.setColor(color);
            canvas.drawText(word, x, getPaddingTop() + mItemHeight * i + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row comes from y, and values above or below the bar are clamped to the first or last
        // word, so a drag past either end still reports a word. With an item height of 48 and no
        // padding, y 100 gives row 2, which is "B" when the star is shown.
        int position = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
        if (position < 0) {
            position = 0;
        } else if (position >= mIndexWords.size()) {
            position = mIndexWords.size() - 1;
        }
        String word = mIndexWords.get(position);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener is called only when the row changes, not on every move event.
                if (position != mTouchedPosition) {
                    mTouchedPosition = position;
                    // The touch also moves the mark, so after release the touched word stays
                    // marked until setIndexWordPosition changes it.
                    mWordPosition = position;
                    invalidate();
                    if (mOnIndexTouchListener != null) {
                        // The view's screen position plus the touch point inside it gives the
                        // finger's screen coordinates.
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        location[0] += (int) event.getX();
                        location[1] += (int) event.getY();
                        mOnIndexTouchListener.onIndex(word, location);
                        mOnIndexTouchListener.updateExpStation(word);
                    }
                }
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the touch lets setIndexWordPosition mark words again.
                mTouchedPosition = -1;
                invalidate();
                if (mOnIndexTouchListener != null) {
                    // The word at the release point is reported even when the touch was cancelled.
                    mOnIndexTouchListener.onIndex(word);
                }
                return true;
            default:
                // Other actions, such as a second pointer going down, get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
