/*
 * Drives the enterprise address book against an ErpServerStandIn holding one enterprise with one
 * department of two members. setUp points the ERP address at that server and records a finished
 * login for 13800000000; tearDown stops the server and signs out. The first test walks from the
 * team list through the department to a member's detail. The second points the address at a closed
 * port and expects the reload view. Loading finishes asynchronously, so each step polls with await
 * until the screen shows what the next step needs.
 */
package com.galratec.module_contact.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseActivity;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseHomeListActivity;
import com.galratec.module_contact.views.EnterPriseActionbar;
import com.ixvono.business.http.ErpServerStandIn;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The team browser (my teams → a team's departments → a department's members), served by the
 * enterprise address-book stand-in for the signed-in number.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamBrowserTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private ErpServerStandIn mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The tree matches what the assertions expect: one team e1, one department Sales and two
        // members; the server's address is only known after start and is read back through getUrl.
        mServer = new ErpServerStandIn(0).start()
                .addEnterprise("e1", "Example Co")
                .addDepartment("e1", "d1", "0", "Sales")
                .addMember("e1", "d1", "Li Lei", "13800000000", "Manager")
                .addMember("e1", "d1", "Han Meimei", "13900000001", "Engineer");
        // Requests built by ErpRequestUtils go to this URL, replacing any address an earlier test
        // stored.
        SharePreferenceUtils.setDBParam(mApp, ErpRequestUtils.PREF_ADDRESS, mServer.getUrl());
        // signed in as 13800000000, as a finished login leaves it (the account kept under
        // login_info, the logged-out flag cleared)
        SharePreferenceUtils.setDBParam("login_info", mApp, "login_account", "13800000000");
        // an earlier test may have left another account in the login state
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // photos would come from the profile server; none runs here (a closed local port)
        SharePreferenceUtils.setDBParam(mApp, "profileServiceAddres", "127.0.0.1:9");
    }

    @After
    public void tearDown() {
        mServer.stop();
        // signed out again, as later tests expect
        LoginUtils.getInstance().reset(true);
    }

    /**
     * Polls up to 500 × 20 ms, about ten seconds, idling the main looper between checks. It
     * returns quietly on timeout, so each caller asserts the condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void myOnlyTeamOpensAndItsDepartmentListsTheMembers() throws Exception {
        EnterPriseHomeListActivity home = Robolectric.buildActivity(EnterPriseHomeListActivity.class).setup().get();
        final Intent[] opened = new Intent[1];
        // The lambda both polls and stores the intent, because getNextStartedActivity removes it
        // from the queue; asking again later would return null.
        await(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        // a single team is opened at once
        assertNotNull(opened[0]);
        assertEquals(EnterPriseActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("e1", opened[0].getStringExtra("INTENT_ENTERPRISE_ID"));

        // Built from the recorded intent so the enterprise id extra reaches the team screen.
        EnterPriseActivity team = Robolectric.buildActivity(EnterPriseActivity.class, opened[0]).setup().get();
        final ListView[] level = new ListView[1];
        // The list view may not exist or have an adapter until the first response arrives, so
        // every part is null-checked.
        await(() -> {
            level[0] = team.findViewById(android.R.id.list);
            return level[0] != null && level[0].getAdapter() != null && level[0].getAdapter().getCount() > 0;
        });
        assertEquals(1, level[0].getAdapter().getCount());
        assertEquals("Sales", ((Department) level[0].getAdapter().getItem(0)).name);

        // Tapping the department refills the same list view with the member level; idling the
        // looper first lets the click's posted work start before polling.
        shadowOf(level[0]).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for an Employee in the first row tells the member level apart from the
        // department level, whose adapter is also non-empty.
        await(() -> {
            level[0] = team.findViewById(android.R.id.list);
            return level[0] != null && level[0].getAdapter() != null && level[0].getAdapter().getCount() > 0
                    && level[0].getAdapter().getItem(0) instanceof Employee;
        });
        assertEquals(2, level[0].getAdapter().getCount());
        // the title follows the level
        assertEquals("Sales", ((EnterPriseActionbar) team.findViewById(R.id.actionbar_enterprise)).getmTVtitle().getText().toString());

        // a member opens as an employee (not in the phone's contacts): the title says stranger, the name is under the photo
        shadowOf(level[0]).performItemClick(1);
        // Row 1 is expected to be Han Meimei, as the name checked on the detail screen confirms.
        Intent member = shadowOf(team).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), member.getComponent().getClassName());
        // The detail screen is built from the tap's intent, so it shows exactly what the tap
        // handed over.
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, member).setup().get();
        assertEquals(detail.getString(R.string.stranger_detail), ((TextView) detail.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("Han Meimei", ((TextView) detail.findViewById(R.id.tv_photo_name)).getText().toString());
    }

    /** The address book can't be reached while the phone is online: my teams offer a reload instead of loading on. */
    @Test
    public void unreachableAddressBookOffersAReload() throws Exception {
        // Port 9 on the local host is closed, so every address-book request fails.
        SharePreferenceUtils.setDBParam(mApp, ErpRequestUtils.PREF_ADDRESS, "http://127.0.0.1:9/qytxl/api");
        EnterPriseHomeListActivity home = Robolectric.buildActivity(EnterPriseHomeListActivity.class).setup().get();
        // The wait ends only once the reload view becomes visible; the asserts then confirm the
        // loading view was hidden as well.
        await(() -> home.findViewById(R.id.layout_reload).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.layout_reload).getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.layout_loading_enterprise_fragment).getVisibility());
    }
}
