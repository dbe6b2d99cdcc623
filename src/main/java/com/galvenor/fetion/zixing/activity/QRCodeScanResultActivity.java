/*
 * Reads the code's text and its type from the starting intent, shows the text and wires three
 * buttons: back, open and copy. Only the website type makes the open button visible.
 */
package com.galvenor.fetion.zixing.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;

/**
 * What a scanned QR code holds ("result"): a website ("type" website) can be opened, any text
 * can be copied.
 */
public class QRCodeScanResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan_result);
        final String result = getIntent().getStringExtra("result");
        final boolean website = "website".equals(getIntent().getStringExtra("type"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText(result);
        View open = findViewById(R.id.btn_start);
        open.setVisibility(website ? View.VISIBLE : View.GONE);
        open.setOnClickListener(v -> {
            String url = result.startsWith("http://") || result.startsWith("https://") ? result : "http://" + result;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                BaseToast.show(this, getString(R.string.office_no_viewer));
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is written with a null label and the text exactly as scanned.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, result));
            BaseToast.show(this, getString(R.string.qrcode_copied));
        });
    }
}
