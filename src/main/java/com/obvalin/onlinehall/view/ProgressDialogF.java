/*
 * A Dialog that shows a layout containing a message TextView, using the progress style and layout
 * by default or a style and layout chosen by the caller.
 */
package com.obvalin.onlinehall.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obvalin.onlinehall.R;

public class ProgressDialogF extends Dialog {

    private final TextView mMessage;

    public ProgressDialogF(Context context) {
        super(context, R.style.OnlineHall_Dialog_Progress);

        setContentView(R.layout.online_hall_base_dialog_progress_layout);

        mMessage = (TextView) findViewById(R.id.textview_message);
    }

    public ProgressDialogF(Context context, int styleId, int layoutId) {
        super(context, styleId);

        setContentView(layoutId);
        // The given layout must contain a view with id textview_message, because both setMessage
        // overloads write to the view found here.
        mMessage = (TextView) findViewById(R.id.textview_message);
    }

    public void setMessage(CharSequence charSequence) {
        mMessage.setText(charSequence);
    }

    public void setMessage(int id) {
        // id is a string resource id, which TextView.setText(int) resolves.
        mMessage.setText(id);
    }

    public void setIndeterminate(boolean indeterminate) {
        // 不做处理
    }

}
