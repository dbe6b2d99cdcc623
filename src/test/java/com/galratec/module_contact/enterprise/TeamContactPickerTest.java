/*
 * Runs the team contact picker against an ErpServerStandIn with one team of two members, signed in
 * as 13800000000. The picker is launched through the contact UI proxy and forwards at once to the
 * inner team screen. There the department is opened and one member ticked, and pressing "sure"
 * finishes the inner screen. The test then forwards that result to the picker by hand, since
 * separately built activities do not pass results. The ticks are counted in the static
 * EnterPriseContactSelectActivity.CheckedMutilDataSet.
 */
package com.galratec.module_contact.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectActivity;
import com.galratec.module_contact.enterprise.ui.activity.EnterPriseContactSelectInnerActivity;
import com.ixvono.business.http.ErpServerStandIn;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The team contact picker the selectors open (IContactUI.startEnterpriseContactsSelector): my only
 * team opens at once, a department's member is ticked, and "sure" hands the picks back as "list".
 */
@RunWith(RobolectricTestRunner.class)
public class TeamContactPickerTest {

    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private ErpServerStandIn mServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // One team e1 with department Sales and members Li Lei and Han Meimei, the tree the
        // assertions below rely on.
        mServer = new ErpServerStandIn(0).start()
                .addEnterprise("e1", "Example Co")
                .addDepartment("e1", "d1", "0", "Sales")
                .addMember("e1", "d1", "Li Lei", "13800000000", "Manager")
                .addMember("e1", "d1", "Han Meimei", "13900000001", "Engineer");
        SharePreferenceUtils.setDBParam(app, ErpRequestUtils.PREF_ADDRESS, mServer.getUrl());
        // Together with reset(false) and setLoginOut(false) below, this records 13800000000 as a
        // signed-in account.
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000");
        // an earlier test may have left another account in the login state
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // Photo requests go to a closed local port, so none is answered.
        SharePreferenceUtils.setDBParam(app, "profileServiceAddres", "127.0.0.1:9");
        // no picks left over from an earlier selector
        ContactProxy.g.getServiceInterface().clearAllSelectedContacts();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // signed out again, as later tests expect
        LoginUtils.getInstance().reset(true);
    }

    /**
     * Polls up to 500 × 20 ms, about ten seconds, idling the main looper each round. A timeout is
     * not reported here, so the asserts after each call catch it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looked up anew on every call because the screen may replace or refill the list view as
     * levels change.
     */
    private static ListView level(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    @Test
    public void aTeamMemberIsPickedAndHandedBack() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The selector call returns an intent rather than a started activity, and the picker is
        // built from that intent.
        Intent intent = ContactProxy.g.getUiInterface()
                .startEnterpriseContactsSelector(caller, 5, new ArrayList<String>(), 41, null, 0, "");
        EnterPriseContactSelectActivity picker = Robolectric.buildActivity(EnterPriseContactSelectActivity.class, intent).setup().get();
        final Intent[] inner = new Intent[1];
        // getNextStartedActivity removes the recorded intent from the queue, so the lambda keeps
        // it in the array.
        await(() -> (inner[0] = shadowOf(picker).getNextStartedActivity()) != null);
        assertNotNull("my only team opens at once", inner[0]);
        assertEquals(EnterPriseContactSelectInnerActivity.class.getName(), inner[0].getComponent().getClassName());

        EnterPriseContactSelectInnerActivity team = Robolectric.buildActivity(EnterPriseContactSelectInnerActivity.class, inner[0]).setup().get();
        // The first level lists the department, and its first row is tapped to open it.
        await(() -> level(team) != null && level(team).getAdapter() != null && level(team).getAdapter().getCount() > 0);
        shadowOf(level(team)).performItemClick(0);
        // Rows may still be departments right after the tap, so the wait ends only once an
        // Employee row is present.
        await(() -> level(team) != null && level(team).getAdapter() != null && level(team).getAdapter().getCount() > 0
                && hasMember(level(team)));
        // The member is found by name rather than by position, so the order of member rows does
        // not matter.
        int hanMeimei = indexOf(level(team), "Han Meimei");
        shadowOf(level(team)).performItemClick(hanMeimei);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one pick sits in the shared set after the tap.
        assertEquals(1, EnterPriseContactSelectActivity.CheckedMutilDataSet.size());

        team.findViewById(R.id.tv_sure).performClick();
        // Pressing "sure" set RESULT_OK on the inner screen.
        assertEquals(Activity.RESULT_OK, shadowOf(team).getResultCode());
        // receiveResult calls the picker's onActivityResult as if the inner screen had returned.
        // Its data is null, so the "list" in the picker's own result must come from the picks it
        // holds, not from the inner result.
        shadowOf(picker).receiveResult(inner[0], Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        List<Employee> picked = (List<Employee>) shadowOf(picker).getResultIntent().getSerializableExtra("list");
        assertEquals(1, picked.size());
        // Checked by mobile number, which the employee carries in regMobile.
        assertEquals("13900000001", picked.get(0).regMobile);
    }

    /**
     * True as soon as any row is an Employee, whatever its position.
     */
    private static boolean hasMember(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Employee) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches Employee rows by exact name and returns -1 when none matches.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Employee && name.equals(((Employee) item).name)) {
                return i;
            }
        }
        return -1;
    }
}
