/*
 * Shows a dialog holding a delete row and a copy row, which are inflated and bound in the
 * constructor, with setters that attach a caller's click listener to each row. The dialog puts no
 * handler of its own on either row, so a listener must call dismiss itself if the dialog should
 * close after the tap.
 */
package com.galratec.module_message.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galratec.module_message.R;

public class CopyDelectDialog extends Dialog {
    private LinearLayout ll_delect;
    private LinearLayout ll_copy;

    public CopyDelectDialog(Context context) {
        super(context, R.style.contact_delect_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_group_sms, null);
        ll_delect = (LinearLayout) view.findViewById(R.id.ll_delect);
        ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        setCancelable(true);
        setContentView(view);
    }

    public void setOnDelectListener(View.OnClickListener ClickListener) {
        ll_delect.setOnClickListener(ClickListener);
    }

    public void setOnCopyListener(View.OnClickListener ClickListener) {
        ll_copy.setOnClickListener(ClickListener);

    }
}
