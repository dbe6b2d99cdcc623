/*
 * A dialog using the base module's style and a message-module layout, whose confirm button only
 * closes it.
 */
package com.galratec.module_message.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.module_base.R;

public class SendAudioNotNetDialog extends Dialog {

    private TextView mConfitmBtn;

    public SendAudioNotNetDialog(@NonNull Context context) {
        // The imported R belongs to module_base, so the style comes from it, while the layout and
        // button id are named through the message module's R.
        super(context, R.style.dialog_style);

        setContentView(com.galratec.module_message.R.layout.dialog_send_audio_not_net_layout);

        mConfitmBtn = (TextView) findViewById(com.galratec.module_message.R.id.confirm);
        mConfitmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
