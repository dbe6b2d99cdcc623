package com.galratec.module_message.rcspublicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.activitys.TestContactsAccess;
import com.galratec.module_message.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RCS public accounts: the contacts tab's "public accounts" row opens the followed accounts; "+" leads to the search. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountsListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestContactsAccess.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void contactsTabOpensTheFollowedAccountsAndTheSearch() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = ContactProxy.g.getUiInterface().getContactListFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();

        tab.getView().findViewById(R.id.third_item).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicAccountsListActivity.class.getName(), list.getComponent().getClassName());

        PublicAccountsListActivity page = Robolectric.buildActivity(PublicAccountsListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        ViewPager pages = page.findViewById(R.id.vp_content);
        assertEquals(2, pages.getAdapter().getCount()); // subscription and enterprise accounts
        page.findViewById(R.id.tv_label).performClick();
        assertEquals(1, pages.getCurrentItem());

        page.findViewById(R.id.iv_more).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(PublicAccountSearchNewActivity.class.getName(), search.getComponent().getClassName());
    }
}
