/*
 * Checks the message tab's reminder banner, in the order it appears. The tab is added to a bare
 * FragmentActivity through the module's proxy, while another package is the default SMS app. The
 * first reminder's OK button sends the change-default request for this package. The same banner
 * then switches to the battery-optimisation request, and after a second OK it hides. The two
 * static "tip shown" flags are reset before each test because they persist across fragments within
 * the process.
 */
package com.galratec.module_message.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The message tab's reminders: not the default SMS app (opens the change-default page), then doze (opens the battery-optimisation request). */
@RunWith(RobolectricTestRunner.class)
public class ConvListFragmentTest {

    @Before
    public void setUp() {
        // These static flags record that a reminder was already handled. Left set from an earlier
        // test, the banner would skip straight past one reminder or stay hidden.
        ConvListFragment.hasDefaultSmsTip = false;
        ConvListFragment.hasBartteryTip = false;
        // With another package as the default SMS app, this app is not the default, and that is
        // the condition that puts the first reminder up.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
    }

    @Test
    public void defaultSmsReminderOpensTheChangeDefaultPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants these four permissions up front, before the tab is attached.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab comes from the message module's UI interface by fragment type, the same route
        // other modules would use, rather than being constructed directly.
        Fragment tab = MessageProxy.g.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // commitNow attaches the fragment synchronously. The looper idle then runs any work it
        // posted, so the banner's state is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        View reminder = home.findViewById(R.id.reminder_layout);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        reminder.findViewById(R.id.reminder_ok).performClick();
        Intent change = shadowOf(home).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        // The request names this app's own package, so the system would offer this app as the new
        // default.
        assertEquals(app.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // asked once; next the doze reminder asks to let the app run in the background
        assertEquals("允许5G消息后台使用网络",
                ((android.widget.TextView) home.findViewById(R.id.reminder_title)).getText().toString());
        // The same OK button now starts the battery-optimisation request, and once both reminders
        // are handled the banner is gone.
        reminder.findViewById(R.id.reminder_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(View.GONE, reminder.getVisibility());
    }
}
