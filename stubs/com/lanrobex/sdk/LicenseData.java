// Stands in for com.lanrobex.sdk.LicenseData of the office viewer SDK (outside SDK, not available): the SDK's licence check stays in force and
// this stand-in accepts no licence, so hasLicense() stays false whatever setLicense is given.
package com.lanrobex.sdk;

public final class LicenseData {

    private LicenseData() {
    }

    /** No licence is ever held by the stand-in. */
    public static boolean hasLicense() {
        return false;
    }

    /** Refuses every licence; returns false. */
    public static boolean setLicense(byte[] data, int offset, int length) {
        return false;
    }
}
