/*
 * Adds nothing to Dialog: both constructors pass straight through, and the one-argument form uses
 * the context's default dialog theme.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs: a plain Dialog in the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
