/*
 * Builds a modal dialog about a missing SIM card. Its title and message are optional: each view is
 * hidden when its text is null or empty. The window is centred, wraps its content and dims what
 * lies behind it, and the dialog can only be closed by code.
 */
package com.cmic.module_main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galratec.module_main.R;

public class CanNotFindSimCardDialog extends Dialog{

    public CanNotFindSimCardDialog(final Context context,CharSequence title,CharSequence message){
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_can_not_find_sim_card);

        TextView tvTitle = findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats null and "" the same, so either one collapses the title view to
        // GONE.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMessage = findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window  = getWindow();
        // The attributes are changed on the window's current params and applied again with
        // setAttributes. Together with FLAG_DIM_BEHIND, dimAmount 0.7 darkens the background by 70
        // percent.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
