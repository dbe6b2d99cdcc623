// Stands in for com.lanrobex.office.crypto.ooxml.OOXMLSimpleDecrypter of the office viewer SDK (outside SDK, not available): without the
// SDK no password-protected .xlsx can be opened; both calls fail with an IOException (reported by the loader through onError).
package com.lanrobex.office.crypto.ooxml;

import java.io.File;
import java.io.IOException;

public final class OOXMLSimpleDecrypter {

    private OOXMLSimpleDecrypter() {
    }

    public static boolean verifyPassword(String path, String password) throws IOException {
        throw new IOException("office viewer SDK decrypter not available");
    }

    public static void decrypt(File source, File target, String password) throws IOException {
        throw new IOException("office viewer SDK decrypter not available");
    }
}
