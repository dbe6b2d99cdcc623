/*
 * Builds a small white dialog in code with a message and one button. onCreate reads the target
 * screen's extras into fields before it creates the button's listener with this activity. The
 * default message appears when content is missing or empty.
 */
package com.chinamobile.precall.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reminder that the call shows need a permission (the overlay permission), with a button that opens the screen
 * where it is granted: extras "content" (the text), "packageName" + "className", or "action".
 */
public class PermissionDialogAc extends Activity {
    /**
     * Package-visible, so classes in this package, such as the listener given this activity, can
     * read them. Any of them may be null.
     */
    String packageName;
    String className;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        packageName = getIntent().getStringExtra("packageName");
        className = getIntent().getStringExtra("className");
        action = getIntent().getStringExtra("action");
        String content = getIntent().getStringExtra("content");

        // Converts 20 dp to px by truncating: density 2.75 gives 55.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(this);
        text.setTextColor(Color.BLACK);
        text.setText(TextUtils.isEmpty(content) ? "来电秀需要悬浮窗权限，请前往开启" : content);
        root.addView(text);
        Button go = new Button(this);
        go.setText("去开启");
        go.setOnClickListener(new PermissionDialogAcClickListener(this));
        root.addView(go);
        setContentView(root);
    }
}
