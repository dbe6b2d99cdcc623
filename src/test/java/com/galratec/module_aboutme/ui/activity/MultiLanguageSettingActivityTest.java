/*
 * Exercises MultiLanguageSettingActivity's language choices through the selection status
 * LocalManageUtil stores and the resources the page ends up with. One test clicks the traditional
 * option and reads back status 2. The other clicks English and then traditional on one controller,
 * idling the main looper after each click. After each click it compares the page's locale, title
 * and system-option text with strings from a context configured for that locale.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.fendarel.constvalue.LocalManageUtil;
import com.galratec.module_aboutme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** Language: picking traditional Chinese is kept for the pages opened next; English and traditional Chinese show their text. */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageSettingActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        // Grants the same fixed seven permissions before every test in this class.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void pickedLanguageIsKept() {
        MultiLanguageSettingActivity activity = Robolectric.buildActivity(MultiLanguageSettingActivity.class).setup().get();
        activity.findViewById(R.id.rb_language_traditional).performClick();
        // The status is read through the application context, not the activity, so it checks a
        // stored value rather than the page's own state.
        assertEquals(2, LocalManageUtil.getSelectStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pickedLanguageShowsItsText() {
        ActivityController<MultiLanguageSettingActivity> controller =
                Robolectric.buildActivity(MultiLanguageSettingActivity.class).setup();
        // Captured under the default configuration before any choice, as the baseline that both
        // later names must differ from.
        String simplifiedName = controller.get().getString(R.string.app_name);

        controller.get().findViewById(R.id.rb_language_english).performClick();
        // Idling runs whatever the click posted before the status and the locale are inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, LocalManageUtil.getSelectStatus(RuntimeEnvironment.getApplication()));
        assertShownIn(controller.get(), Locale.ENGLISH);
        assertNotEquals(simplifiedName, controller.get().getString(R.string.app_name));

        controller.get().findViewById(R.id.rb_language_traditional).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertShownIn(controller.get(), Locale.TRADITIONAL_CHINESE);
        assertNotEquals(simplifiedName, controller.get().getString(R.string.app_name));
    }

    /** The recreated page's title and choices read as the app's resources give them in that language. */
    private static void assertShownIn(MultiLanguageSettingActivity activity, Locale locale) {
        // Copies the application's current configuration and changes only its locale, so the
        // expected strings come from the same resource lookup with just the language switched.
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.setLocale(locale);
        Context inLocale = RuntimeEnvironment.getApplication().createConfigurationContext(configuration);
        // The first entry of the locale list is the page's primary locale. The comparison uses the
        // whole Locale, so the traditional case needs both the zh language and the TW country.
        assertEquals(locale, activity.getResources().getConfiguration().getLocales().get(0));
        assertEquals(inLocale.getString(R.string.me_title_language),
                ((TextView) activity.findViewById(R.id.me_host_title)).getText().toString());
        assertEquals(inLocale.getString(R.string.me_language_system),
                ((TextView) activity.findViewById(R.id.rb_language_system)).getText().toString());
    }
}
