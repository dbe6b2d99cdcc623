/*
 * Shows a two-button prompt with title, message, cancel and confirm views, each with text that can
 * be set after construction. Only the single-argument constructor sets the layout and binds the
 * views; the other constructors leave every field null. Each text setter checks for null, so it
 * silently does nothing in that case. Click handling is left to the caller through getCancleTv and
 * getSuerTv.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galratec.module_message.R;

public class GroupPasswordDialog extends Dialog {

    private TextView cancleTv;
    private TextView suerTv;
    private TextView contentTv;
    private TextView titleTv;

    public GroupPasswordDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_style);
        setContentView(R.layout.dialog_grouppasswordr_layout);
        titleTv = findViewById(R.id.title_tv);
        contentTv = findViewById(R.id.cpntent_tv);
        cancleTv = findViewById(R.id.cancel_tv);
        suerTv = findViewById(R.id.sure_tv);
    }

    public GroupPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GroupPasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * The null check covers dialogs built by the other constructors, which bind no views.
     */
    public void setTitleTvContent(String content) {
        if (titleTv != null) {
            titleTv.setText(content);
        }
    }

    public void setContentTvContent(String content) {
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }

    public void setCancleTVContent(String content) {
        if (cancleTv != null) {
            cancleTv.setText(content);
        }
    }

    public void setSuerTvContent(String content) {
        if (suerTv != null) {
            suerTv.setText(content);
        }
    }

    /**
     * Returns null if the single-argument constructor was not used; the dialog sets no listener on
     * this view.
     */
    public TextView getCancleTv() {
        return cancleTv;
    }

    public TextView getSuerTv() {
        return suerTv;

    }
}
