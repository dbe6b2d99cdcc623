/*
 * A centred waiting dialog with a transparent style. It holds a progress bar, an optional message
 * and a close icon. Touches outside it don't dismiss it, so the close icon, or the back key that
 * Dialog handles by default, is the way out.
 */
package com.galvenor.fetion.zixing.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OprationProgressDialog extends Dialog {


    public OprationProgressDialog(Context context, String title) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.ui_dialog_opration_progress);
        ProgressBar bar = (ProgressBar) findViewById(R.id.progressbar);
        TextView tv_title = (TextView) findViewById(R.id.textview_message);
        ImageView imageview_close = (ImageView) findViewById(R.id.imageview_close);
        // Tapping the close icon only dismisses the dialog; whatever request is running goes on.
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                OprationProgressDialog.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // A null or empty title keeps the message text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        Display play = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        play.getMetrics(metrics);
        // Wrap-content keeps the window only as large as its contents, centred by the gravity set
        // above.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

    }

}
