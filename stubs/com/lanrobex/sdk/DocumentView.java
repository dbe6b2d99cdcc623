// Stands in for com.lanrobex.sdk.DocumentView of the office viewer SDK (outside SDK, not available): a view that holds no renderer; without
// a licence (LicenseData refuses every one) it shows nothing and releases nothing.
package com.lanrobex.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class DocumentView extends FrameLayout {

    public DocumentView(Context context) {
        super(context);
    }

    /** Called by OfficeBaseActivity.onDestroy. */
    public void destroy() {
        removeAllViews();
    }
}
