package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;

/**
 * The SMS home's more-menu entry "5G message functions": what enhanced messaging offers.
 */
public class RcsFunctionActivity extends AppCompatActivity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, RcsFunctionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcs_function);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.rcs_function_text);
    }
}
