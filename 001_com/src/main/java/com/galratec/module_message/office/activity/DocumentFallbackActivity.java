package com.galratec.module_message.office.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galratec.module_message.R;
import com.ixvono.common.utils.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Base of the document viewers OfficeIntermediator opens (extras "path" and "bundle"), inside
 * OfficeBaseActivity's frame (back, the file's name, the file menu; the office SDK's licence is
 * read there). The office SDK's own document view is not part of this build, so the subclass
 * renders what this phone can show itself and offers "open with another app" for the rest.
 */
public abstract class DocumentFallbackActivity extends OfficeBaseActivity {

    protected File mFile;

    @Override
    protected int getLayout() {
        return R.layout.activity_document_viewer;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.btn_ok).setOnClickListener(v -> openWithOtherApp());
    }

    @Override
    protected void initData() {
        mFile = new File(mFilePath);
        if (!mFile.isFile()) {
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

    // Load callbacks of the office SDK (LoadListener); they come only from an SDK load.
    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onWrongPassword() {
        showMessage(getString(R.string.file_broken_or_lost));
    }

    @Override
    public void onError(String errMsg, Throwable exception) {
        showMessage(getString(R.string.file_broken_or_lost));
    }

    @Override
    public void onDocumentLoaded() {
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
