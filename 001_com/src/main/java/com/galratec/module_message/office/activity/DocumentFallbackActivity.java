package com.galratec.module_message.office.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galratec.module_message.R;
import com.ixvono.common.utils.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Base of the document viewers OfficeIntermediator opens (extras "path" and "bundle"): the file's
 * name on top, the subclass's rendering below, and "open with another app" for what this phone
 * cannot render itself.
 */
public abstract class DocumentFallbackActivity extends AppCompatActivity {

    protected File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);
        String path = getIntent().getStringExtra("path");
        mFile = path == null ? null : new File(path);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(mFile == null ? "" : mFile.getName());
        findViewById(R.id.btn_ok).setOnClickListener(v -> openWithOtherApp());
        if (mFile == null || !mFile.isFile()) {
            showMessage(getString(R.string.file_not_exit));
            return;
        }
        render(mFile);
    }

    /** Shows the document, or calls showMessage when it cannot. */
    protected abstract void render(File file);

    protected void showMessage(CharSequence message) {
        TextView text = findViewById(R.id.tv_content);
        text.setText(message);
        findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
    }

    void openWithOtherApp() {
        if (mFile == null) {
            return;
        }
        String extension = FileUtil.getFilePostfix(mFile.getPath()).replace(".", "").toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime != null ? mime : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(view);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.office_no_viewer));
        }
    }
}
