// Stands in for the client of the operator's PC-login token service (an outside SDK whose server this build does not have): the action is
// accepted and answered, on the main thread, with "service unavailable" and no token.
package com.galvenor.google.rcszxing.pclogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeneratePcTokenActionProxy {

    public GeneratePcTokenActionProxy(Context context, String mobileNumber, String token, String sessionId) {
    }

    public void sendAction(final ActionListener<GeneratePcTokenActionProxy, GeneratePcTokenActionResult> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onActionResult(GeneratePcTokenActionProxy.this,
                new GeneratePcTokenActionResult(GeneratePcTokenActionResult.CODE_SERVICE_UNAVAILABLE, null)));
    }
}
