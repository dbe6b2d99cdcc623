/*
 * Drives SettingActivity, which shows its about page within the same activity: clicking the about
 * row switches the shared title to the about title and shows a version text, and back restores the
 * settings title. The second test opens about, then stores a guide address and an open flag
 * through SharePreferenceUtils. It then clicks each info row and reads the started intent: web
 * rows carry a WebConfig whose mUrl is compared, and the log row starts UploadLogActivity. pageOf
 * removes one started intent per call, so each row is clicked and read in turn.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.ixvono.common.utils.SharePreferenceUtils;

import com.galratec.module_aboutme.R;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Settings: "about" opens the about page with the app's version and its info pages; back returns to the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        // Grants the fixed seven permissions before each test.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void aboutShowsTheVersionAndBackReturns() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Confirms the page stays open after setup, before any row is clicked.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.setting_about).performClick();
        // Idling commits the page switch the click posted, so the version view and the new title
        // exist when they are read.
        ShadowLooper.idleMainLooper();
        // The expected version comes from the package manager with no flags, which is the same
        // source the shown text is checked against.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        TextView shown = (TextView) activity.findViewById(R.id.version);
        // "Beta" is removed before the prefix check, so a versionName of "1.0Beta" expects text
        // starting with "1.0". Using startsWith allows anything after it.
        assertTrue(shown.getText().toString().startsWith(version.replace("Beta", "")));
        assertEquals(activity.getString(R.string.me_title_about),
                ((TextView) activity.findViewById(R.id.me_host_title)).getText().toString());

        // Back must leave the activity running and put the settings title back, which the next
        // assertion reads after idling.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.me_title_setting),
                ((TextView) activity.findViewById(R.id.me_host_title)).getText().toString());
    }

    @Test
    public void aboutRowsOpenTheGuideIntroPrivacyAndLogUploadPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_about).performClick();
        ShadowLooper.idleMainLooper();
        // the newbie guide is shown when the provisioning opened it, at its address
        SharePreferenceUtils.setDBParam(activity, "url_rcsNewbieGuide", "http://127.0.0.1:9/newbie/index.html");
        SharePreferenceUtils.setDBParam(activity, "url_rcsNewbieGuide_open", true);

        // The values were stored after the about page opened but before this click, so the guide
        // row reads them when it is clicked.
        activity.findViewById(R.id.newer_guide_layout).performClick();
        // startsWith allows the started address to carry extra text after the stored one.
        assertTrue(pageOf(activity).startsWith("http://127.0.0.1:9/newbie/index.html"));
        activity.findViewById(R.id.introduce_layout).performClick();
        // The test sets no address for the introduction page, so this value comes entirely from
        // the app.
        assertTrue(pageOf(activity).startsWith("https://app.example/miyoufm/introduce/page/index.html"));
        activity.findViewById(R.id.privacy_layout).performClick();
        // The privacy address is compared exactly against the s_privacy_url string resource.
        assertEquals(activity.getString(R.string.s_privacy_url), pageOf(activity));
        activity.findViewById(R.id.upload_log_layout).performClick();
        assertEquals(UploadLogActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Removes the next started intent and returns the mUrl of the WebConfig stored under the
     * page's extra key. It throws NullPointerException when nothing was started or the extra is
     * missing.
     */
    private static String pageOf(SettingActivity activity) {
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        WebConfig config = started.getParcelableExtra("EnterpriseH5Activity.bundle.key.url");
        return config.mUrl;
    }
}
