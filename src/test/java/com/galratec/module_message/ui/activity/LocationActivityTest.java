/*
 * Follows a location attachment from the chat to the location screen and back. The chat starts
 * LocationActivity for a result. A GPS fix is fed through the shadow LocationManager, and the
 * screen's send button returns RESULT_OK. When that result reaches the chat, a SendServiceMsg is
 * queued in IPCUtils, and its bundle must carry the fix's latitude and longitude and the peer.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.aidl.SendServiceMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/** The chat's location attachment opens the location screen; the device's fix is sent to the conversation. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private static final String PEER = "13900000012";

    @Before
    public void setUp() {
        // A fresh IPCUtils instance means the queue read later belongs to this test only.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
    }

    @Test
    public void attachedLocationIsSentToTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is added to the chat permissions because the location screen needs it to
        // take the fix.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, new android.content.Intent(app, MessageDetailActivity.class)
                .putExtras(MessageActivityHelper.getMessageEditBundle(app, PEER, "Wang", new HashMap<String, Object>()))).setup().get();
        // The attach panel has to be opened before its location entry is clicked.
        chat.findViewById(R.id.ib_attach).performClick();
        chat.findViewById(R.id.attach_location).performClick();
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), open.intent.getComponent().getClassName());

        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, open.intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches the screen's listeners only once the main looper is drained.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        // The queue is emptied just before the result is delivered, so its last entry is the
        // message this result produced.
        pending.clear();
        shadowOf(chat).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SendServiceMsg sent = pending.get(pending.size() - 1);
        String all = sent.bundle.toString();
        // The whole bundle string is the failure message, so a failed run shows what was sent.
        assertEquals(all, true, all.contains("39.9087") && all.contains("116.3975") && all.contains(PEER));
    }
}
