/*
 * Gives every document viewer one layout and one loading path. findViews locates the container;
 * initData then creates the office SDK's document view, adds it to that container and hands it to
 * loadDocument. The SDK reports loading back through the listener methods below. Only a wrong
 * password or an error changes the screen, each by writing a message into the content text view.
 * Progress and completion need no action.
 */
package com.galratec.module_message.office.activity;

import android.widget.TextView;

import com.galratec.module_message.R;
import com.lanrobex.sdk.DocumentView;

/**
 * Base of the document viewers OfficeIntermediator opens (extras "path" and "bundle"), inside
 * OfficeBaseActivity's frame (back, the file's name, the file menu; the office SDK's licence is
 * read there). The office SDK's document view shows the file, loaded through loadDocument; when
 * the SDK cannot load it (onError, e.g. without a licence) the screen says so.
 */
public abstract class DocumentViewActivity extends OfficeBaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_document_viewer;
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.layout_container);
    }

    @Override
    protected void initData() {
        // Uses mContainer from findViews, so findViews must have run before this.
        mDocView = new DocumentView(this);
        mContainer.addView(mDocView);
        loadDocument(mDocView);
    }

    // Load callbacks of the office SDK (LoadListener).
    @Override
    public void onProgressChanged(int progress) {
    }

    /**
     * A password-protected file cannot be opened here, so it is reported with the same text as a
     * broken or missing file.
     */
    @Override
    public void onWrongPassword() {
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.file_broken_or_lost);
    }

    @Override
    public void onError(String errMsg, Throwable exception) {
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.office_cannot_render);
    }

    @Override
    public void onDocumentLoaded() {
    }
}
