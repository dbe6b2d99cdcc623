/*
 * Draws itself selected while the board given to attach is on screen, checking again each time its
 * drawable state changes.
 */
package com.galratec.module_message.compoments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The composer's attachment button; it shows as pressed while its board is open.
 */
public class AttachmentToggle extends AppCompatImageButton {

    private InputAwareLayout.InputView mBoard;

    public AttachmentToggle(Context context) {
        super(context);
    }

    public AttachmentToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The board this button opens. */
    public void attach(InputAwareLayout.InputView board) {
        mBoard = board;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setSelected refreshes the drawable state only when the value changes, so the nested call
        // sets the same value and stops. With no board attached the button is never selected.
        setSelected(mBoard != null && mBoard.isShowing());
    }
}
