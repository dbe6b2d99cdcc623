package com.galratec.module_message.office.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galratec.module_message.R;

import java.io.File;
import java.io.IOException;

/**
 * PDF documents, page by page (rendered by the platform's PdfRenderer at the screen's width).
 */
public class PDFActivity extends DocumentFallbackActivity {

    /** Renders at most this many pages. */
    private static final int MAX_PAGES = 50;

    @Override
    protected void render(File file) {
        LinearLayout pages = findViewById(R.id.layout_container);
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = Math.min(renderer.getPageCount(), MAX_PAGES);
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(this);
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            }
        } catch (IOException | SecurityException | IllegalStateException e) {
            showMessage(getString(R.string.file_broken_or_lost));
        }
    }
}
