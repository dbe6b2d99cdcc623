/*
 * Exercises the contact selector under Robolectric with two phone contacts put into the label
 * provider and loaded in setUp. Each test builds the selector from an intent made by the contact
 * proxy's select UI. It then idles the main looper in a loop with short sleeps, so work the
 * selector hands off can post back, and finds rows by name in the RecyclerView to click them.
 * Picks are held in static state on ContactSelectorActivity, which setUp clears before every test.
 * Results are read from the activity's result intent, or from the intents started by the bound
 * service.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.BaseContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The contact selector as a web page asks for local contacts (source 31): the phone contacts are
 * listed, a tap picks one, "sure" hands the picks back in "big_file_list".
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectorActivityTest {

    @Before
    public void setUp() throws Exception {
        LabelContactsProvider provider = TestContacts.setUp();
        provider.addContact("李雷", "13800138000", false);
        provider.addContact("韩梅梅", "13900139000", false);
        TestContacts.loadContacts();
        // Picks are static on the activity class; clearing them here keeps one test's pick from
        // being carried into the next selector.
        ContactSelectorActivity.clearAllSelectedContacts();
    }

    /**
     * Returns the row whose tv_name text equals name, or null when none matches. The list is
     * measured and laid out at 1080 by 1920 first, because a RecyclerView binds no view holders
     * until it has been laid out. Positions without a holder are skipped.
     */
    private static View rowOf(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            TextView tvName = holder.itemView.findViewById(R.id.tv_name);
            // contentEquals compares with whatever CharSequence type the TextView holds, so a
            // styled or spannable text still matches.
            if (tvName != null && name.contentEquals(tvName.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Multi-party video on mobile data: the selector's data notice, then "continue" places the multi-party video call. */
    @Test
    public void multiVideoOnMobileDataContinuesWithTheVideoCall() throws Exception {
        // Both static singletons are reset, so the IPC helper and the call logic are created
        // afresh and reach the service bound below rather than one left from an earlier test.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.cmcc.cmrcs.android.ui.utils.IPCUtils.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.galratec.module_call.logic.BusinessCallLogic.class, "sCallLogic", null);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Camera and audio are granted before the call flow starts, as a video call path may check
        // them.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        com.ixvono.business.service.RcsService service = Robolectric.buildService(com.ixvono.business.service.RcsService.class).create().get();
        // Binding to the IPC service component yields this RcsService's own binder, so the
        // selector's IPC calls land on the service whose started activities are checked at the
        // end.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app.getPackageName(),
                com.cmcc.cmrcs.android.ui.utils.IPCUtils.SERVICE_CLASS), service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService")));
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities cellular = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        // The active network gets only the cellular transport, which is the mobile-data case the
        // test name describes.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), cellular);

        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntentForMultiVideoCall(app);
        ContactSelectorActivity selector = Robolectric.buildActivity(ContactSelectorActivity.class, intent).setup().get();
        // Up to 100 rounds of a main-looper idle plus a 10 ms sleep, about one second, so
        // background work can post the contact list before rows are searched.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = selector.findViewById(R.id.recycleview);
        rowOf(list, "李雷").performClick();
        rowOf(list, "韩梅梅").performClick();
        selector.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the latest alert dialog is the notice's continue.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call is started through the service, so the intent is on the service's shadow, not
        // the selector's.
        Intent placed = shadowOf(service).getNextStartedActivity();
        assertEquals(com.galratec.module_call.ui.activity.MultiVideoActivity.class.getName(), placed.getComponent().getClassName());
        // Both picked contacts travel in the number extra as a parcelable list.
        assertEquals(2, placed.getParcelableArrayListExtra("number").size());
    }

    /** A selector as a web page opens it (source 31, up to 5), with 李雷 picked. */
    private static ActivityController<ContactSelectorActivity> selectorWithAPick() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(page, 31, 5);
        ActivityController<ContactSelectorActivity> controller = Robolectric.buildActivity(ContactSelectorActivity.class, intent).setup();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = controller.get().findViewById(R.id.recycleview);
        View row = rowOf(list, "李雷");
        // rowOf returns null when no holder shows the name, so this fails early with a clear
        // message instead of a NullPointerException on the click.
        assertNotNull("李雷 is listed", row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tv_selected lists the picks, so the name appearing there shows the click selected the
        // contact.
        assertTrue(((TextView) controller.get().findViewById(R.id.tv_selected)).getText().toString().contains("李雷"));
        return controller;
    }

    /** A selector left with a pick passes none of it on: the next one opens with nothing picked. */
    @Test
    public void aNewSelectorStartsWithoutTheLastOnesPicks() throws Exception {
        ActivityController<ContactSelectorActivity> first = selectorWithAPick();
        // Back, then a full pause, stop and destroy, before a new selector is built from the very
        // same intent.
        first.get().findViewById(R.id.tv_back).performClick();
        first.pause().stop().destroy();
        ContactSelectorActivity next = Robolectric.buildActivity(ContactSelectorActivity.class, first.getIntent()).setup().get();
        // With no pick carried over, sure stays disabled.
        assertFalse(next.findViewById(R.id.tv_sure).isEnabled());
    }

    @Test
    public void aPickedContactGoesBackToTheCaller() throws Exception {
        ContactSelectorActivity selector = selectorWithAPick().get();

        selector.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(selector);
        // Sure sets RESULT_OK and finishes the selector.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(selector.isFinishing());
        // The picks come back as a bundle under big_file_list, and BigFileIPCUtil.parseBundle
        // turns it back into the list; the cast is unchecked.
        @SuppressWarnings("unchecked")
        List<BaseContact> picked = (List<BaseContact>) BigFileIPCUtil.parseBundle(shadow.getResultIntent().getBundleExtra("big_file_list"));
        assertEquals(1, picked.size());
        // Only the one picked contact comes back, identified by its number.
        assertEquals("13800138000", picked.get(0).getNumber());
    }
}
