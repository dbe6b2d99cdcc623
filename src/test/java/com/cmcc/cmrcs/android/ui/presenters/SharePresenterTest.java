/*
 * Checks SMS sharing by calling share2SMS directly on a fresh activity. The intent it starts is
 * read back from Robolectric's shadow, which records started activities instead of launching them.
 * The SMS body is expected to be the title followed directly by the URL, with the title's trailing
 * space acting as the separator.
 */
package com.cmcc.cmrcs.android.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cmcc.cmrcs.android.ui.bean.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a web page by SMS: the SMS app opens with the page's title and link.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePresenterTest {
    @Test
    public void aPageIsSharedBySms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareBean bean = new ShareBean();
        bean.title = "Spring offer ";
        bean.url = "https://page.example/offer";
        // (the panel itself, displaySharePanel, first asks the contacts module for its selector screen)
        new SharePresenter().share2SMS(activity, bean);
        // getNextStartedActivity returns null when nothing was started, so the non-null check
        // shows that an SMS screen was actually requested.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sms);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("Spring offer https://page.example/offer", sms.getStringExtra("sms_body"));
    }
}
