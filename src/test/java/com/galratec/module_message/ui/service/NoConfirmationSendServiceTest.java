/*
 * Tests NoConfirmationSendService against the telephony respond-via-message intent. The @Before
 * turns on the messaging feature and makes subscription 1 the default for SMS, so both tests read
 * sends from that subscription's SmsManager shadow. respond builds the intent from an smsto: URI
 * and an optional text. One test checks that the manifest resolves the service, that the text is
 * sent, and that exactly one row is written to the sent box. The other checks that a missing text
 * or an empty number leads to no send and no insert.
 */
package com.galratec.module_message.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoConfirmationSendServiceTest {

    @Before
    public void phoneCanSendSms() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        // Subscription 1 must match the getSmsManagerForSubscriptionId(1) calls in the tests. If
        // the two differ, the tests read a shadow that saw no sends.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
    }

    /**
     * When text is null the EXTRA_TEXT extra is left off entirely, which is how the second test
     * builds its no-text case.
     */
    private static Intent respond(String uri, String text) {
        Intent intent = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse(uri));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    @Test
    public void respondViaMessageSendsTheTextAndRecordsItAsSent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = respond("smsto:13800138000", "在开会，稍后回电");
        // setPackage limits resolution to this app's own manifest, so only its own filter can
        // match.
        intent.setPackage(context.getPackageName());
        // The phone app finds the service through the manifest's respond-via-message filter.
        assertNotNull(context.getPackageManager().resolveService(intent, 0));

        // handleIntent runs the service's work directly on the test thread, so the results can be
        // checked on the next line.
        Robolectric.buildIntentService(NoConfirmationSendService.class, intent).create().handleIntent();

        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("13800138000", sent.getDestinationAddress());
        // The parts are joined back before comparing, so the check holds however the text was
        // split for sending.
        assertEquals("在开会，稍后回电", String.join("", sent.getParts()));
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // Exactly one insert is allowed, the sent-box record. Any other write made through this
        // resolver fails the count.
        assertEquals(1, inserts.size());
        assertEquals(Telephony.Sms.Sent.CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("13800138000", values.getAsString(Telephony.Sms.ADDRESS));
        assertEquals("在开会，稍后回电", values.getAsString(Telephony.Sms.BODY));
    }

    @Test
    public void nothingIsSentWithoutATextOrANumber() {
        Robolectric.buildIntentService(NoConfirmationSendService.class, respond("smsto:13800138000", null))
                .create().handleIntent();
        // "smsto:" carries no number after the scheme. Paired with a real text, it covers the
        // empty-number case.
        Robolectric.buildIntentService(NoConfirmationSendService.class, respond("smsto:", "hi"))
                .create().handleIntent();

        // A null result means no multipart send reached subscription 1 from either intent.
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size());
    }
}
