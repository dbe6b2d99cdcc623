// Stands in for com.lanrobex.sdk.DocumentView of the office viewer SDK (outside SDK, not available): the document view and its
// controller. It holds no renderer: the SDK loads only under a licence, and LicenseData refuses every one, so each load
// ends in LoadListener.onError.
package com.lanrobex.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lanrobex.sdk.beta.PrintListener;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class DocumentView extends FrameLayout implements DocumentViewController {

    public DocumentView(Context context) {
        super(context);
    }

    /** Called by OfficeBaseActivity.onDestroy. */
    public void destroy() {
        removeAllViews();
    }

    /** Without a licence nothing is loaded: the listener hears onError on the main thread. */
    @Override
    public void loadFile(String password, final LoadListener listener) {
        if (!LicenseData.hasLicense()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError("no valid licence", null));
        }
    }

    /** The document is not opened without a licence, so it is not found encrypted. */
    @Override
    public boolean checkEncrypted(InputStream fis, boolean isCheckPassword) {
        return false;
    }

    @Override
    public boolean checkEncrypted(InputStream fis, boolean isCheckPassword, Context context) {
        return false;
    }

    @Override
    public boolean checkEncrypted(File file) {
        return false;
    }

    // Nothing is loaded, so there is nothing to scroll, zoom or print.
    @Override public void stopLoading() { }
    @Override public int getMaxScrollX() { return 0; }
    @Override public int getMaxScrollY() { return 0; }
    @Override public void scrollTo(int x, int y, boolean isAnimate) { }
    @Override public void goToTop() { }
    @Override public void goToBottom() { }
    @Override public void zoomIn() { }
    @Override public void zoomOut() { }
    @Override public int getPrintPageCount() { return 0; }
    @Override public float getPrintPageAspectRatio(int pageIndex) { return 0f; }
    @Override public void printPage(Canvas canvas, int pageIndex, int canvasWidth, int canvasHeight) { }
    @Override public void printPageAsImages(List<Integer> pageIndices, int width, int height, int dpi, boolean auxiliaryLine,
                                            int directoryDocuments, File outputFile, String fileName, PrintListener listener) { }
    @Override public void setPageScrollListener(PageScrollListener listener) { }
    @Override public void setPageClickListener(PageClickListener listener) { }
    @Override public void setPageScaleListener(PageScaleListener listener) { }
    @Override public void setPinchZoomEnabled(boolean enabled) { }
}
