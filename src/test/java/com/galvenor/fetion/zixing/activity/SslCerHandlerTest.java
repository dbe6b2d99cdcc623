/*
 * Checks that SslCerHandler asks through an AlertDialog before a page with a certificate error
 * loads, and that its cancel answers only a question still open. RecordingHandler replaces the
 * WebView's SslErrorHandler and keeps every answer it receives, so the assertions see both the
 * answer and how many times it came.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SslCerHandlerTest {

    /** Records the WebView's answer. */
    static class RecordingHandler extends SslErrorHandler {
        /**
         * Answers are appended rather than assigned, so a second call on one handler would read
         * "proceedproceed" or "proceedcancel" and fail the equality checks.
         */
        String answer = "";

        @Override
        public void proceed() {
            answer += "proceed";
        }

        @Override
        public void cancel() {
            answer += "cancel";
        }
    }

    @Test
    public void untrustedPageLoadsOnlyWhenTheUserGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SslCerHandler cer = new SslCerHandler(activity);

        RecordingHandler first = new RecordingHandler();
        cer.onHandle(new SslCerHandler.SslErrorHandlerAdapter(first), "https://bad.example/");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted to the main thread before the
        // answer is read.
        ShadowLooper.idleMainLooper();
        assertEquals("proceed", first.answer);

        // A question left open is answered "cancel" when the web view goes away.
        RecordingHandler second = new RecordingHandler();
        cer.onHandle(new SslCerHandler.SslErrorHandlerAdapter(second), "https://bad.example/2");
        // cancel must reach only the handler whose question is still open: the first handler
        // already answered, and its string must stay exactly "proceed".
        cer.cancel();
        assertEquals("cancel", second.answer);
        assertEquals("proceed", first.answer);
    }
}
