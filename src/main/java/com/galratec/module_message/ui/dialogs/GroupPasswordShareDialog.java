/*
 * Shows a full-width share sheet pinned to the bottom of the screen, with two share rows exposed
 * by getWechat_view and getQq_view. The constructor inflates the layout and binds the rows.
 * onCreate, which the platform runs when the dialog is first created, sets that view as content
 * and sizes the window. Tapping the root area dismisses the dialog, and callers attach handlers to
 * the rows through the getters.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galratec.module_message.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class GroupPasswordShareDialog extends Dialog {

    private LinearLayout root_view;
    private LinearLayout wechat_view;
    private LinearLayout qq_view;
    private View view;

    public GroupPasswordShareDialog(@NonNull Context context) {
        super(context, R.style.login_dialog_style);
        // Inflating in the constructor instead of onCreate lets the getters return the rows before
        // show.
        view = LinearLayout.inflate(context, R.layout.dialog_grouppasswordshare_layout, null);
        root_view = view.findViewById(R.id.root_view);
        wechat_view = view.findViewById(R.id.wechat_view);
        qq_view = view.findViewById(R.id.qq_view);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width with bottom gravity stretches the sheet edge to edge, while the
        // height follows the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public LinearLayout getWechat_view() {
        return wechat_view;
    }

    public LinearLayout getQq_view() {
        return qq_view;
    }

}
