// Stands in for com.lanrobex.sdk.LoadListener of the office viewer SDK (outside SDK, not available): what OfficeBaseActivity receives while a document loads.
package com.lanrobex.sdk;

public interface LoadListener {

    void onProgressChanged(int progress);

    void onWrongPassword();

    void onError(String errMsg, Throwable exception);

    void onDocumentLoaded();
}
