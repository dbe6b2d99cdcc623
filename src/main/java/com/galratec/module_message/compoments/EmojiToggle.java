/*
 * Draws itself selected while the board given to attach shows, checking isShowing again whenever
 * its drawable state changes.
 */
package com.galratec.module_message.compoments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The composer's emoji button; it shows as pressed while its board is open.
 */
public class EmojiToggle extends AppCompatImageButton {

    private InputAwareLayout.InputView mBoard;

    public EmojiToggle(Context context) {
        super(context);
    }

    public EmojiToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The board this button opens. */
    public void attach(InputAwareLayout.InputView board) {
        mBoard = board;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without an attached board the button stays unselected. setSelected refreshes the state
        // only on a change, so the nested pass stops.
        setSelected(mBoard != null && mBoard.isShowing());
    }
}
