/*
 * Shows a number that is not in the contacts, read from the name and number extras. It offers two
 * system intents: one opens the dialer with the number filled in. The other opens the contacts
 * insert screen, filled in with the number and, when present, the name.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galratec.module_message.R;

/**
 * Someone not in the contacts (from a chat's header): the number, and ways to call or to add them
 * to the contacts.
 */
public class StrangerContactDetailActivity extends AppCompatActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_NUMBER = "number";

    public static void show(Activity activity, String name, String number) {
        Intent intent = new Intent(activity, StrangerContactDetailActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_NUMBER, number);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_contact_detail);
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        final String number = getIntent().getStringExtra(EXTRA_NUMBER);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.staranger_people_detail);
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? number : name);
        ((TextView) findViewById(R.id.tv_num)).setText(number);
        findViewById(R.id.btn_start).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))));
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            insert.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            // An empty name is left out, so the insert form's name field starts empty rather than
            // with a blank value.
            if (!TextUtils.isEmpty(name)) {
                insert.putExtra(ContactsContract.Intents.Insert.NAME, name);
            }
            startActivity(insert);
        });
    }
}
