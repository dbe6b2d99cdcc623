/*
 * Checks the call float window's life cycle through CallFloatViewManager and CallFloatView. With
 * overlay drawing allowed, the manager reports the permission and shows the window for the voice
 * call screen. A tap then starts that screen again with its notification flag, and dismissing the
 * window hides it. The manager's static instance is cleared first, so it is built and queried only
 * after this test's overlay setting is in place.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galratec.module_call.ui.activity.SmartMergeCallTranslucentActivity;
import com.galratec.module_call.utils.floatPermission.CallFloatView;
import com.galratec.module_call.utils.floatPermission.CallFloatViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class CallFloatWindowTest {

    /**
     * A voice call put in the background shows the call float window (overlay permission granted); tapping it
     * goes back to the voice call screen; the call's end removes it.
     */
    @Test
    public void floatWindowReturnsToTheCallAndGoesAwayWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manager is a process-wide singleton; this test's application starts with a fresh one
        java.lang.reflect.Field instance = CallFloatViewManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting a static field takes null as its target object, so this empties mInstance and
        // getInstance below has to create a new manager.
        instance.set(null, null);
        // Set before the manager is created and queried, so isHasFloatPermission sees overlay
        // drawing allowed.
        ShadowSettings.setCanDrawOverlays(true);
        CallFloatViewManager manager = CallFloatViewManager.getInstance(app);
        assertTrue(manager.isHasFloatPermission());

        // The voice screen is passed by its simple class name, and the tap below must start that
        // same screen.
        manager.showCallFloatView(1, 0L, SmartMergeCallTranslucentActivity.class.getSimpleName());
        assertTrue(manager.isCallFloatViewShowing());

        CallFloatView.turnToCallActivity(app);
        // getNextStartedActivity removes the recorded start as it returns it, so each start is
        // seen only once.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartMergeCallTranslucentActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("voice_notification_intent", false));

        manager.dismissCallFloatView();
        assertFalse(manager.isCallFloatViewShowing());
    }
}
