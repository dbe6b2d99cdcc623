/*
 * Tests the RCS public-account screens. The first test follows the contacts tab's row into
 * PublicAccountsListActivity, checks its two pages and the label that switches to page 1, and
 * checks that "+" starts the search. The other two tests seed accounts through
 * RcsPublicAccountFactory, search by a word of the name, and then either follow the account and
 * find it in a freshly built list, or tap the account and check the chat intent. Each seeding test
 * resets the factory before it starts and again in finally, so no accounts carry over between
 * tests.
 */
package com.galratec.module_message.rcspublicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        // TestContactsAccess is set up before any screen is built, since the contacts tab reads
        // contacts as soon as it is shown.
        TestContactsAccess.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Grants everything the manifest requests, so no screen stops at a permission request.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void contactsTabOpensTheFollowedAccountsAndTheSearch() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = ContactProxy.g.getUiInterface().getContactListFragment();
        // commitNow attaches the tab at once, so its view exists before findViewById is called
        // below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab as shown to the user, as a pager would when its page is selected, and the
        // following idle runs the work this posts.
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();

        tab.getView().findViewById(R.id.third_item).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicAccountsListActivity.class.getName(), list.getComponent().getClassName());

        PublicAccountsListActivity page = Robolectric.buildActivity(PublicAccountsListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page must not finish itself right away, because the checks below use its views.
        assertFalse(page.isFinishing());
        ViewPager pages = page.findViewById(R.id.vp_content);
        assertEquals(2, pages.getAdapter().getCount()); // subscription and enterprise accounts
        page.findViewById(R.id.tv_label).performClick();
        // A tap on the label moves the pager from page 0 to page 1.
        assertEquals(1, pages.getCurrentItem());

        page.findViewById(R.id.iv_more).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(PublicAccountSearchNewActivity.class.getName(), search.getComponent().getClassName());
    }

    /** The search finds an account of the platform by a word of its name; "follow" on its row makes it one of the followed accounts. */
    @Test
    public void searchedAccountIsFollowedAndListed() throws Exception {
        com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.reset();
        // Two accounts are seeded with the same last argument; only their names differ for the
        // search below.
        com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.addAccount("pa-bank", "城市银行", "账单与网点查询", 1);
        com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.addAccount("pa-news", "早间新闻", "每日要闻", 1);
        try {
            PublicAccountsListActivity list = Robolectric.buildActivity(PublicAccountsListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewById(R.id.iv_more).performClick();
            PublicAccountSearchNewActivity search = Robolectric.buildActivity(PublicAccountSearchNewActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            android.widget.EditText box = search.findViewById(R.id.edt_search);
            box.setText("银行");
            // The editor action stands in for the keyboard's search key, which starts the search.
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            android.view.View row = com.galratec.module_message.ShownText.waitForRow(search, R.id.rv_content, "城市银行");
            // The second account's name lacks the search word, so its row must not be shown.
            assertFalse(com.galratec.module_message.ShownText.hasText(search.findViewById(R.id.rv_content), "早间新闻"));

            row.findViewById(R.id.button_subscribe).performClick();
            // The row is looked up again after the tap, because the list may rebind its rows once
            // the follow completes.
            row = com.galratec.module_message.ShownText.waitForRow(search, R.id.rv_content, "城市银行");
            assertEquals(search.getString(R.string.subscribe_success),
                    ((android.widget.TextView) row.findViewById(R.id.button_subscribe)).getText().toString());

            // A freshly built list activity reads the followed accounts anew, so it sees the
            // follow made in the search.
            PublicAccountsListActivity again = Robolectric.buildActivity(PublicAccountsListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The pager's first child is taken as the followed-accounts list.
            android.widget.ListView followed = (android.widget.ListView) ((ViewPager) again.findViewById(R.id.vp_content)).getChildAt(0);
            // Exactly one account is followed: the one tapped, and not the other seeded account.
            assertEquals(1, followed.getAdapter().getCount());
            assertTrue(com.galratec.module_message.ShownText.hasText(
                    followed.getAdapter().getView(0, null, followed), "城市银行"));
        } finally {
            com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.reset();
        }
    }

    /** The search ignores case ("metro" finds "Metro Line Info"); tapping the found account opens its chat. */
    @Test
    public void foundAccountOpensItsChat() throws Exception {
        com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.reset();
        // The name is seeded in mixed case while the search word below is lower case, so a match
        // proves the search ignores case.
        com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.addAccount("pa-metro", "Metro Line Info", "地铁运营信息", 1);
        try {
            PublicAccountSearchNewActivity search = Robolectric.buildActivity(PublicAccountSearchNewActivity.class).setup().get();
            android.widget.EditText box = search.findViewById(R.id.edt_search);
            box.setText("metro");
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            com.galratec.module_message.ShownText.waitForRow(search, R.id.rv_content, "Metro Line Info").findViewById(R.id.item_layout).performClick();
            Intent chat = shadowOf(search).getNextStartedActivity();
            assertEquals(com.galratec.module_message.ui.activity.MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
            // The chat is addressed by the account id, and the name extra carries the display
            // name.
            assertEquals("pa-metro", chat.getStringExtra("address"));
            assertEquals("Metro Line Info", chat.getStringExtra("name"));
        } finally {
            com.galvenor.rcspublicaccountapi.RcsPublicAccountFactory.reset();
        }
    }
}
