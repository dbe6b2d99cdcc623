// Stands in for the result of the operator's PC-login token service (an outside SDK, not available).
package com.galvenor.google.rcszxing.pclogin;

public class GeneratePcTokenActionResult {

    /** The service is not present: no token is generated. */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    public final int code;
    public final String pcToken;

    public GeneratePcTokenActionResult(int code, String pcToken) {
        this.code = code;
        this.pcToken = pcToken;
    }
}
