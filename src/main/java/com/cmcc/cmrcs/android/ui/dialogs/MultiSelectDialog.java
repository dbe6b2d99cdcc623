/*
 * Dialog subclass that adds nothing of its own: both constructors pass straight to Dialog, one
 * with the default theme and one with the given style resource.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * @fileName：MultiSelectDialog
 * @pakage：com.cmcc.cmrcs.android.ui.dialogs
 * @description：多选框组件
 */
public class MultiSelectDialog extends Dialog {

    public MultiSelectDialog(@NonNull Context context) {
        super(context);
    }

    public MultiSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

}
