/*
 * Builds a share sheet dialog whose rows each report a fixed index to a caller-supplied
 * ShareItemClickListener. The two-argument constructor inflates the layout, stores the context and
 * attaches six click handlers. show() refuses to display over a finishing or destroyed Activity,
 * and once shown it stretches the window full width along the bottom edge. No row handler
 * dismisses the dialog, so the listener decides what each index does, including the cancel index.
 */
package com.galratec.module_call.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galratec.module_call.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShareDoodleDialog extends Dialog{

    /**
     * Only the two-argument constructor sets this, so a dialog built with the one-argument
     * constructor returns from show() without ever displaying.
     */
    private Context mContext;

    public ShareDoodleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The handlers pass 0 for layout_meetyou, then 1 through 4 in the order attached below, and 5
     * for btn_share_cancel. With a null listener a click does nothing beyond the tracing calls.
     */
    public ShareDoodleDialog(Context context,final ShareItemClickListener listener) {
        super(context, R.style.contact_delect_style);
        mContext = context;
        final View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_doodle_dialog, null);
        setCancelable(true);
        setContentView(mDialogView);

        mDialogView.findViewById(R.id.layout_meetyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls bracket the listener call, so the recorded
                // click spans the callback's work.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(0);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mDialogView.findViewById(R.id.layout_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(1);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mDialogView.findViewById(R.id.layout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(2);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mDialogView.findViewById(R.id.layout_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(3);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mDialogView.findViewById(R.id.layout_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(4);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mDialogView.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onClickPosition(5);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void show() {
        // mContext is cast to Activity without a check, so this dialog must be built with an
        // Activity context.
        if (mContext == null || ((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed()) {
            return;
        }

        // The attributes are changed after super.show() so they land on the window that now
        // exists. BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height gives a
        // full-width sheet sized to its content.
        super.show();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Clearing the decor view's padding lets the content reach both side edges of the screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }


    /**
     * Receives a position from 0 to 5, as assigned by the constructor's handlers.
     */
    public interface ShareItemClickListener{
        void onClickPosition(int postion);
    }
}
