/*
 * Shows a timeout notice with a message and a confirm view. Only the single-argument constructor
 * sets the layout and binds contentTv and suerTv. The dialog sets no click handler, so the caller
 * adds behaviour through getSuerTv.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galratec.module_message.R;

public class FaceToFGbOvertimeDialog extends Dialog {

    private TextView cancleTv;
    private TextView suerTv;
    private TextView contentTv;
    private TextView titleTv;

    public FaceToFGbOvertimeDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_style);
        setContentView(R.layout.dialog_ftfgroupbuid_overtime_layout);
        contentTv = findViewById(R.id.content_tv);
        suerTv = findViewById(R.id.sure_tv);
    }

    /**
     * Sets no content view and binds nothing, so setContentTvContent does nothing and getSuerTv
     * returns null.
     */
    public FaceToFGbOvertimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FaceToFGbOvertimeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public void setContentTvContent(String content) {
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }

    public TextView getSuerTv() {
        return suerTv;
    }
}
