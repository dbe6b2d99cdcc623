/*
 * A number field that takes focus and shows its cursor but keeps the soft keyboard away, so its
 * text only changes through code that types into it. All three constructors end in the same init,
 * so the behaviour holds however the view is created.
 */
package com.galratec.module_call.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The T9 dialer's number field: it takes focus and shows the cursor but never brings up the soft keyboard (the
 * dialer's own keys type into it).
 */
public class KeyboardlessEditText extends EditText {
    public KeyboardlessEditText(Context context) {
        super(context);
        init();
    }

    public KeyboardlessEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardlessEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turning off soft input on focus handles taps, but the keyboard could still attach
        // through the input method; the override below closes that path.
        setShowSoftInputOnFocus(false);
        setCursorVisible(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting false tells the input method framework this view is not a text editor, so no
        // keyboard connects even when it is focused.
        return false;
    }
}
