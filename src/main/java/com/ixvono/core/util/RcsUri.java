/*
 * Static wrappers that forward uri parsing and formatting to the engine's MtcUri with no checks of
 * their own. Results and null handling are the engine's.
 */
package com.ixvono.core.util;

import com.zenrimex.cmcc.app.lemon.MtcUri;

/**
 * RCS uri helpers (through the engine).
 */
public class RcsUri {
    /** The user part (number) of a sip/tel uri. */
    public static String Rcs_UriGetUserPart(String uri) {
        return MtcUri.Mtc_UriGetUserPart(uri);
    }

    /** The engine uri of a number; tel: form when {@code tel} is true. */
    public static String Rcs_UriFormatX(String number, boolean tel) {
        return MtcUri.Mtc_UriFormatX(number, tel);
    }
}
