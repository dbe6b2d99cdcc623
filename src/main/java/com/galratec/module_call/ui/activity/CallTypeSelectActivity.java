package com.galratec.module_call.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.galratec.module_call.R;

/**
 * Call-type chooser (request 10 of the call records): how to call "call_number". The result always carries
 * call_number, caller_name, dial_way and caller_type (0 voice, 2 video, MultiCallTipUtils.ANDFETION_CALL the
 * multiparty call, -1 cancelled): the types the records' result handler dials.
 */
public class CallTypeSelectActivity extends Activity {
    public static final int TYPE_CANCEL = -1;
    public static final int TYPE_VOICE = 0;
    public static final int TYPE_MULTIPARTY = MultiCallTipUtils.ANDFETION_CALL;
    public static final int TYPE_VIDEO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText(getString(R.string.change_call_type) + "  " + nonNull(getIntent().getStringExtra("call_number")));
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        root.addView(choice(getString(R.string.net_voice_call), TYPE_VOICE));
        root.addView(choice(getString(R.string.net_video_call), TYPE_VIDEO));
        root.addView(choice(getString(R.string.fetion_call), TYPE_MULTIPARTY));
        root.addView(choice(getString(R.string.btn_cancel), TYPE_CANCEL));
        setContentView(root);
    }

    private Button choice(String label, final int type) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(v -> choose(type));
        return b;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    void choose(int type) {
        Intent data = new Intent();
        data.putExtra("call_number", getIntent().getStringExtra("call_number"));
        data.putExtra("caller_name", getIntent().getStringExtra("caller_name"));
        data.putExtra("dial_way", getIntent().getStringExtra("dial_way"));
        data.putExtra("caller_type", type);
        setResult(type == TYPE_CANCEL ? RESULT_CANCELED : RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.anim_in_from_bottom, R.anim.anim_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        choose(TYPE_CANCEL);
    }
}
