/*
 * Builds its keys in code: a seven-column grid of emoji keys and a delete key, inside a scroll
 * view, with each key a square TextView. A click sends the key's string, or a delete request, to
 * the one listener. show, hide and isShowing let InputAwareLayout put the board in the keyboard's
 * place using only its height and visibility.
 */
package com.galratec.module_message.compoments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The emoji board: a grid of emoji that go into the composer, and a delete key.
 */
public class EmojiBoard extends FrameLayout implements InputAwareLayout.InputView {

    /** The composer side: an emoji to insert, or one character to delete. */
    public interface OnResultToMessageFragment {
        void getResultFrofragment(String emoji);

        void deleteTextButton();
    }

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F",
            "\uD83C\uDF39", "\uD83C\uDF89", "\uD83C\uDF82", "\uD83D\uDD25", "\u2B50", "\uD83C\uDF1E"};
    private static final String DELETE = "\u232B";

    /**
     * Null until setOnResultToMessageFragment is called, and key clicks before then do nothing.
     */
    private OnResultToMessageFragment mListener;

    public EmojiBoard(Context context) {
        super(context);
        init();
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The scroll view lets the grid scroll when the board is shorter than the grid.
        ScrollView scrollView = new ScrollView(getContext());
        GridLayout grid = new GridLayout(getContext());
        // 24 emoji plus the delete key make 25 keys, laid out in rows of 7, 7, 7 and 4, with
        // delete last.
        grid.setColumnCount(7);
        // Keys are 48dp squares, so at density 2.0 each is 96 px; the cast drops any fraction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (String emoji : EMOJI) {
            // The lambda captures this pass's emoji, so each key inserts its own string.
            grid.addView(key(emoji, size, v -> {
                if (mListener != null) {
                    mListener.getResultFrofragment(emoji);
                }
            }));
        }
        grid.addView(key(DELETE, size, v -> {
            if (mListener != null) {
                mListener.deleteTextButton();
            }
        }));
        scrollView.addView(grid);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView key(String text, int size, View.OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setTextSize(24);
        key.setGravity(Gravity.CENTER);
        // Screen readers read out the key's own text.
        key.setContentDescription(text);
        key.setOnClickListener(listener);
        key.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return key;
    }

    public void setOnResultToMessageFragment(OnResultToMessageFragment listener) {
        mListener = listener;
    }

    @Override
    public void show(int height, boolean immediate) {
        // Null params, before the board is in a parent, leave the height as laid out, and only the
        // visibility changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(boolean immediate) {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
