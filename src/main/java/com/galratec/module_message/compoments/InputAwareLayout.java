/*
 * Tracks the one board on screen and swaps it with the keyboard. show hides the keyboard and then
 * the previous board. showSoftkey closes the board before asking for the keyboard.
 * hideCurrentInput closes both. Keyboard calls go through imeTarget's window, and each board sizes
 * itself from the height passed to its show.
 */
package com.galratec.module_message.compoments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat's bottom area: either the soft keyboard or one of the boards (attachments, emoji,
 * voice) shows under the composer, never both. A board takes the keyboard's height.
 */
public class InputAwareLayout extends LinearLayout {

    /** A board that shows in place of the keyboard. */
    public interface InputView {
        void show(int height, boolean immediate);

        void hide(boolean immediate);

        boolean isShowing();
    }

    /** The height a board gets: a typical keyboard's. */
    private static final int DEFAULT_BOARD_HEIGHT_DP = 260;

    /**
     * The board last passed to show. It is set to null by hideAttachedInput, so a board is not
     * sent hide twice through that path.
     */
    private InputView mCurrentInput;

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputAwareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The board on screen, or null. */
    public InputView getCurrentInput() {
        return mCurrentInput;
    }

    /** Shows input in place of the keyboard (or of the board shown before). */
    public void show(EditText imeTarget, InputView input) {
        hideSoftkey(imeTarget);
        // switching is true when a board was already up, and it is passed to the new board as its
        // immediate flag.
        boolean switching = mCurrentInput != null;
        // Showing the board that is already on screen skips hide and just calls its show again.
        if (mCurrentInput != null && mCurrentInput != input) {
            mCurrentInput.hide(true);
        }
        input.show(getBoardHeight(), switching);
        mCurrentInput = input;
    }

    /** Closes the board and brings up the keyboard for imeTarget. */
    public void showSoftkey(EditText imeTarget) {
        // The board is closed first and at once, so the board and the keyboard do not both take
        // space while the keyboard opens.
        hideAttachedInput(true);
        // Unlike in hideSoftkey, imeTarget must not be null here. It takes focus before
        // showSoftInput is asked to open the keyboard for it.
        imeTarget.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(imeTarget, 0);
        }
    }

    /** Closes whatever shows: the board, and the keyboard. */
    public void hideCurrentInput(EditText imeTarget) {
        hideSoftkey(imeTarget);
        hideAttachedInput(false);
    }

    /** Closes the board, if one shows. */
    public void hideAttachedInput(boolean immediate) {
        if (mCurrentInput != null) {
            mCurrentInput.hide(immediate);
            mCurrentInput = null;
        }
    }

    private void hideSoftkey(EditText imeTarget) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null target is skipped, so hideCurrentInput(null) still closes the board.
        if (imm != null && imeTarget != null) {
            imm.hideSoftInputFromWindow(imeTarget.getWindowToken(), 0);
        }
    }

    private int getBoardHeight() {
        // The height is 260dp times the density, so at density 3.0 it is 780 px, whatever the real
        // keyboard measures.
        return (int) (DEFAULT_BOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }
}
