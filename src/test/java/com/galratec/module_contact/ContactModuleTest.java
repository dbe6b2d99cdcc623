/*
 * Tests the contact module through ContactProxy. setUp clears the static singletons of IPCUtils,
 * RcsCapQueryUtil, ChinasoftInterface, UIObserverManager and BusinessQueryRcsCapLogic, and
 * tearDown resets LemonEngine, so each test builds them for its own application. The first test
 * starts the module, binds the RCS service and routes capability answers through
 * BusinessQueryRcsCapLogic. It checks that a query for a number reaches the registered callback
 * and the cache. The second test stores a contact with organization and e-mail rows and reads them
 * back through the module's service interface.
 */
package com.galratec.module_contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.cap.ChinasoftInterface;
import com.cmcc.cmrcs.android.cap.RcsCapQueryUtil;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.activitys.TestContactsAccess;
import com.galratec.module_contact.business.ContactRcsImpl;
import com.ixvono.business.logic.BusinessQueryRcsCapLogic;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The contact module as the program starts it through ContactProxy: start-up registers the
 * module's RCS capability bridge, and a capability query then goes to the RCS service and its
 * answer comes back to the listeners through that bridge; other parts ask it for the company,
 * title and e-mail of a number.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactModuleTest {
    private static final String NUMBER = "13900000003";

    /** Singletons of an earlier test hold that test's application and service: start from none. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RcsCapQueryUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(ChinasoftInterface.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BusinessQueryRcsCapLogic.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    @Test
    public void startUpRegistersTheCapabilityBridgeThatCarriesTheServicesAnswer() throws Exception {
        // Reset at the start as well as in tearDown, so the test does not depend on engine state
        // left by a previous test class.
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        ContactProxy.g.getUiInterface().initContactUIModule(app);
        // Starting the UI module must install ContactRcsImpl as the ChinasoftInterface instance,
        // the bridge the answer travels through.
        assertTrue(ChinasoftInterface.getInstance() instanceof ContactRcsImpl);

        RcsServiceTestSupport.bind(app);
        // Registered after the service is bound, this sends the engine's capability answers to
        // BusinessQueryRcsCapLogic.
        ZenrimexGlobalWrapper.getInstance().initQueryCapCallback(BusinessQueryRcsCapLogic.getInstence());
        final StringBuilder told = new StringBuilder();
        RcsCapQueryUtil caps = RcsCapQueryUtil.getInstance();
        caps.addRcsCapCallback((phone, cap) -> told.append(phone).append('=').append(cap));

        caps.queryRcsCap(NUMBER);
        // Waits up to 5 seconds without throwing; on timeout the empty text reaches the assertion,
        // whose message then shows what was received.
        long end = System.currentTimeMillis() + 5000;
        while (told.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(told.toString(), told.toString().startsWith(NUMBER + "=2"));
        // The answer is also cached under the +86 form of the number, here +8613900000003.
        assertEquals("2", caps.getRcsCap("+86" + NUMBER));
    }
    @Test
    public void aNumbersCompanyTitleAndEmailComeFromItsContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestContactsAccess.setUp();
        // addContact returns the raw contact id that the data rows below attach to.
        long rawId = TestContactsAccess.provider().addContact("李雷", "13800138000", false);
        ContentValues org = new ContentValues();
        org.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        org.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        org.put(ContactsContract.CommonDataKinds.Organization.COMPANY, "移动");
        org.put(ContactsContract.CommonDataKinds.Organization.TITLE, "经理");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, org);
        ContentValues email = new ContentValues();
        email.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        email.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        email.put(ContactsContract.CommonDataKinds.Email.ADDRESS, "lilei@example.com");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, email);
        // Contacts are loaded only after both data rows are inserted, so the loaded contact
        // includes them.
        TestContactsAccess.loadContacts();

        String[] shown = ContactProxy.g.getServiceInterface().getContactDetailAdapter(app, "13800138000");
        // The result lists company, title and e-mail in that order.
        assertArrayEquals(new String[]{"移动", "经理", "lilei@example.com"}, shown);
    }
}
