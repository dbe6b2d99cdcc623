/*
 * Checks ShareAppPresenter against a share target installed in Robolectric's package manager. The
 * manager is seeded with one package whose activity accepts a plain-text send. Then start reports
 * the version name to an inline view, and share2QQ starts an activity that the shadow records. The
 * recorded intent is read back to check its package and that its text carries both the title
 * resource and the page-address resource.
 */
package com.galratec.module_aboutme.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.ShareAppContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** Share the app: the version is shown, and QQ gets the share text and the app's page. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppPresenterTest {

    @Test
    public void qqGetsTheShareText() {
        // The activity supplies the package manager that gets seeded, and it is also the context
        // whose started intents the shadow records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        pm.installPackage(qq);
        ComponentName share = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        pm.addActivityIfNotPresent(share);
        // The filter makes the seeded activity a receiver of a default-category plain-text send,
        // which is the intent the share is then checked to target.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The MIME type is a fixed literal, so the checked exception is turned into an
            // assertion failure instead of being declared.
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(share, filter);

        // A one-element array lets the anonymous view store the reported version from inside its
        // callback into a final local.
        final String[] version = new String[1];
        ShareAppPresenter presenter = new ShareAppPresenter(new ShareAppContract.View() {
            @Override
            public void updateVersionName(String versionName) {
                version[0] = versionName;
            }
        });
        presenter.start();
        // Filling the version_name format with an empty argument and trimming leaves only its
        // fixed wording, so the prefix check holds whatever the installed version is.
        assertTrue(version[0].startsWith(activity.getString(R.string.version_name, "").trim()));

        presenter.share2QQ(activity);
        // getNextStartedActivity removes and returns the intent recorded by share2QQ, and it is
        // null when nothing was started, which makes the next line throw.
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.qq_title)));
        assertTrue(text.contains(activity.getString(R.string.share_app_msg_url)));
    }
}
