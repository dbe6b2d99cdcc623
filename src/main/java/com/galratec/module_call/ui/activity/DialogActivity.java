package com.galratec.module_call.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.common.utils.permission.PermissionUtil;

/**
 * Page 401: the callee has not opened the RCS service, so the call can't go over the network; the dialog offers
 * a normal phone call to the number (extra "call_number") or closing.
 */
public class DialogActivity extends Activity {
    public static final String EXTRA_CALL_NUMBER = "call_number";

    String number;
    PermissionUtil.PermissionRequestObject requestObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        number = getIntent().getStringExtra(EXTRA_CALL_NUMBER);
        setContentView(buildView());
    }

    private View buildView() {
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(this);
        message.setTextColor(Color.BLACK);
        message.setTextSize(16);
        message.setText(TextUtils.isEmpty(number) ? "对方未开通网络通话" : "对方未开通网络通话，是否用普通电话呼叫 " + number + "？");
        root.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new CloseClickListener(this));
        Button call = new Button(this);
        call.setText("普通电话");
        call.setOnClickListener(new CallClickListener(this));
        buttons.addView(cancel);
        buttons.addView(call);
        root.addView(buttons);
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestObject != null) {
            requestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
