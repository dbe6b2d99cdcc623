// Stands in for the office viewer SDK's repackaged POI Biff8EncryptionKey (outside SDK, not available): the password the next .xls read
// uses, kept per thread as POI does.
package com.lanrobex.sdk.view.poi.hssf.record.crypto;

public final class Biff8EncryptionKey {

    private static final ThreadLocal<String> CURRENT_USER_PASSWORD = new ThreadLocal<>();

    private Biff8EncryptionKey() {
    }

    public static void setCurrentUserPassword(String password) {
        CURRENT_USER_PASSWORD.set(password);
    }
}
