/*
 * Builds a modal dialog that shows the service agreement and the privacy policy. Each is a
 * tappable link inside one concatenated sentence. The caller's listeners handle the two buttons,
 * and because the dialog cannot be cancelled, those buttons are the only way to leave it. Link
 * offsets come from the lengths of the string resources, so the order in which the text is
 * appended fixes where each span lands.
 */
package com.cmic.module_main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmic.module_main.ui.activity.AgreementActivity;
import com.galratec.module_main.R;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

public final class AppProtocolDialog extends Dialog {
    private TextView mTvDialogTitle;
    private TextView mTvDialogMsg;
    private TextView mTvPositiveButton;
    private TextView mTvNegativeButton;

    /**
     * Dismissing the dialog is left to the two listeners passed in. Outside taps and Back are
     * disabled further down.
     */
    public AppProtocolDialog(@NonNull final Context context,
                              View.OnClickListener positiveListener,
                              View.OnClickListener negativeListener) {
        super(context, R.style.OpenAppPermissionAlertDialog);
        setContentView(R.layout.dialog_app_protocol);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mTvDialogTitle = findViewById(R.id.tv_dialog_title);
        mTvDialogMsg = findViewById(R.id.tv_dialog_msg);
        mTvPositiveButton = findViewById(R.id.tv_positive_button);
        mTvNegativeButton = findViewById(R.id.tv_negative_button);

        mTvPositiveButton.setOnClickListener(positiveListener);
        mTvNegativeButton.setOnClickListener(negativeListener);
        mTvDialogTitle.setText(R.string.s_protocol_title);

        String textLeft = context.getString(R.string.s_protocol_text_left);
        String textCenter = context.getString(R.string.s_protocol_text_center);
        String textAnd = context.getString(R.string.and_text);
        String textPrivacy = context.getString(R.string.s_privacy_text);
        String textRight = context.getString(R.string.s_protocol_text_right);

        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod.
        mTvDialogMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from flashing over a link when it is
        // pressed.
        mTvDialogMsg.setHighlightColor(mTvDialogMsg.getResources().getColor(android.R.color.transparent));

        SpannableStringBuilder sb = new SpannableStringBuilder(textLeft);
        sb.append(textCenter);
        sb.append(textAnd);
        sb.append(textPrivacy);
        sb.append(textRight);

        //设置服务协议
        int textCenterLength = textCenter.length();
        int textLeftLength = textLeft.length();
        // The agreement span runs from the end of textLeft to the end of textCenter. For example,
        // lengths 10 and 6 give the range 10 to 16.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                Intent it = new Intent(context,
                        AgreementActivity.class);
                context.startActivity(it);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super is not called, the link is only coloured blue and gets no
                // underline.
                ds.setColor(ContextCompat.getColor(context,R.color.blue));
            }
        }, textLeftLength, textLeftLength + textCenterLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //设置隐私协议
        int andLength = textAnd.length();
        // The privacy link begins after left, center and the joining word. For example, 10 + 6 + 1
        // gives 17, and the span ends at 17 plus the privacy text's length.
        int start = textLeftLength + textCenterLength + andLength;
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {


                // Opens the privacy URL from resources with the browser process and the token
                // request both switched off.
                WebConfig config = new WebConfig.Builder()
                        .enableBrowserProcess(false)
                        .enableRequestToken(false)
                        .build(view.getResources().getString(R.string.s_privacy_url));
                EnterPriseProxy.g.getUiInterface().jumpToBrowser(view.getContext(), config);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context,R.color.blue));
            }
        }, start, start + textPrivacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置协议内容
        mTvDialogMsg.setText(sb);
    }
}
