package com.galratec.module_call.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.business.contact.model.ContactPandorasBox;

import java.util.ArrayList;

/**
 * Hang-up card (电后名片) shown after a call with a colleague or V-net member: extras key_info_list (name, number,
 * company, department, title) and key_pandoras_box (the caller's box), with "save to contacts" and close.
 */
public class CustomCardDialogActivity extends Activity {
    public static final String EXTRA_INFO_LIST = "key_info_list";
    public static final String EXTRA_PANDORAS_BOX = "key_pandoras_box";

    ArrayList<String> mInfo;
    ContactPandorasBox mBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInfo = getIntent().getStringArrayListExtra(EXTRA_INFO_LIST);
        mBox = getIntent().getParcelableExtra(EXTRA_PANDORAS_BOX);
        if (mInfo == null || mInfo.isEmpty()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(Color.WHITE);
        for (String line : mInfo) {
            if (!TextUtils.isEmpty(line)) {
                TextView t = new TextView(this);
                t.setTextColor(Color.BLACK);
                t.setText(line);
                root.addView(t);
            }
        }
        Button save = new Button(this);
        save.setText("保存到通讯录");
        save.setOnClickListener(v -> saveContact());
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(save);
        root.addView(close);
        setContentView(root);
    }

    /** Opens the system's new-contact screen filled with the card. */
    void saveContact() {
        Intent insert = new Intent(ContactsContract.Intents.Insert.ACTION);
        insert.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        insert.putExtra(ContactsContract.Intents.Insert.NAME, item(0));
        insert.putExtra(ContactsContract.Intents.Insert.PHONE, item(1));
        insert.putExtra(ContactsContract.Intents.Insert.COMPANY, item(2));
        insert.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, item(4));
        try {
            startActivity(insert);
        } catch (RuntimeException e) {
            // no contacts app
        }
        finish();
    }

    private String item(int i) {
        return mInfo.size() > i ? mInfo.get(i) : null;
    }
}
