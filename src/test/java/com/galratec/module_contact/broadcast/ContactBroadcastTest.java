/*
 * Toggles the phone-contact sync setting and idles the main looper after each change so the
 * resulting broadcast reaches ContactBroadcast. The permission-hint flag must follow each step:
 * cleared while sync is on, raised while it is off.
 */
package com.galratec.module_contact.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvono.common.utils.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Turning the contact-sync setting off and on reaches the manifest's ContactBroadcast, which
 * raises and clears the permission hint flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBroadcastTest {

    @Test
    public void theSyncSettingDrivesThePermissionHint() {
        Setting setting = Setting.getInstance();
        // Starting from "on" puts the static flag in a known state whatever an earlier test left.
        setting.setSyncPhoneContact(true);
        ShadowLooper.idleMainLooper();
        assertFalse(ContactBroadcast.isClosePermissionHint());

        setting.setSyncPhoneContact(false);
        ShadowLooper.idleMainLooper();
        assertTrue(ContactBroadcast.isClosePermissionHint());

        setting.setSyncPhoneContact(true);
        ShadowLooper.idleMainLooper();
        assertFalse(ContactBroadcast.isClosePermissionHint());
    }
}
