/*
 * Drives the call records screen against the app's own call log store. Records are inserted
 * through VoiceCallLogDao, the screen is created with Robolectric, and each test waits for the
 * RecyclerView adapter to fill before laying the list out and clicking rows. The tests cover
 * missed-call read marking, listing when call-log permission is refused, deleting by long press,
 * opening a record's detail, and dialing a contact found on the T9 pad, either directly or through
 * the call-type chooser. The way of calling is a process-wide setting, so tearDown restores it and
 * drains the background thread that writes it.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_call.dao.VoiceCallLogDao;
import com.galratec.module_call.ui.activity.CallRecordsListActivity;
import com.galratec.module_call.utils.CallUtil;
import com.ixvono.business.model.VoiceCallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

    /** The way of calling is process-wide: back to the first-run default for the tests after these. */
    @org.junit.After
    public void tearDown() {
        com.fendarel.constvalue.CallTypeSettingUtil.saveSelectStatus(com.fendarel.constvalue.CallTypeSettingUtil.CALL_ALWAYS_ASK);
        // its write, on the shared background thread, is done before the test's application goes
        shadowOf(com.ixvono.common.utils.Threads.HandlerThreadFactory.getHandlerThread(
                com.ixvono.common.utils.Threads.HandlerThreadFactory.BackgroundThread).getLooper()).idle();
    }

    /**
     * Polls done and runs pending main-looper tasks between checks, pausing 20 ms so that work
     * posted from other threads can arrive. After 10 s it gives up without failing, which leaves
     * the caller's own assertion to report the problem.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** With the call log allowed, opens the call records holding one call of number, laid out. */
    private static CallRecordsListActivity openWithRecord(String number, int callType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Call-log and contact permissions are granted before the screen starts, so it reads both
        // sources without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.READ_CONTACTS);
        VoiceCallLog log = new VoiceCallLog();
        log.setNumber(number);
        log.setCallType(callType);
        log.setCallManner(VoiceCallLog.CALL_VOICE_MANNER_CALL);
        log.setDate(System.currentTimeMillis());
        VoiceCallLogDao.getInstance(context).insert(log);

        CallRecordsListActivity activity = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        // More than 2 items means at least one record row has arrived; in
        // callRecordsScreenListsTheAppsRecords one app record alone gives a count of 3.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // Robolectric does not lay views out by itself. Measuring and laying out at 1080 by 1920
        // creates the row views that the tests click; the inserted record is child 1.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * A call rejected before it rang (busy) is kept as a missed call in the app's records; opening
     * the records marks the missed calls read.
     */
    @Test
    public void rejectedCallIsKeptAsAnUnreadMissedCall() {
        Context context = RuntimeEnvironment.getApplication();
        // Inserts a missed record directly, without any call ringing; the type string
        // miss_video_call gives it the video-call manner that is checked below.
        CallUtil.insertMissingCallLog("13700001111", "miss_video_call");
        VoiceCallLogDao dao = VoiceCallLogDao.getInstance(context);
        List<VoiceCallLog> missed = dao.getAllMissedVoiceLog();
        assertEquals(1, missed.size());
        assertEquals("13700001111", missed.get(0).getNumber());
        assertEquals(VoiceCallLog.CALL_MANNER_VIDEO_CALL, missed.get(0).getCallManner());
        // A new missed record starts unread at 0; updateAllMissedCalltoRead then sets 1 on every
        // missed record.
        assertEquals(0, missed.get(0).getIsRead());

        dao.updateAllMissedCalltoRead();
        assertEquals(1, dao.getAllMissedVoiceLog().get(0).getIsRead());
    }

    /** The call records screen lists the app's own call records (no call-log permission: only those). */
    @Test
    public void callRecordsScreenListsTheAppsRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VoiceCallLog log = new VoiceCallLog();
        log.setNumber("13600002222");
        log.setName("13600002222");
        log.setCallType(VoiceCallLog.CALL_TYPE_OUTGOING);
        log.setCallManner(VoiceCallLog.CALL_VOICE_MANNER_CALL);
        log.setDuration(42);
        log.setDate(System.currentTimeMillis());
        VoiceCallLogDao.getInstance(context).insert(log);

        // Nothing is granted in this test, so the screen asks for call-log access while it starts.
        CallRecordsListActivity activity = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        // the user refuses the call-log permission the screen asks for
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked;
        java.util.Set<Integer> answered = new java.util.HashSet<>();
        // Denies each request in full. The set of request codes ends the loop once a code has
        // already been answered; without it, getLastRequestedPermission keeps returning the same
        // request and the loop would never stop.
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && answered.add(asked.requestCode)) {
            int[] denied = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            // Lets the screen's work after a denial run before the loop looks for a further
            // request.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // Exactly 3: the one app record plus the list's other rows. With the permission denied,
        // nothing from the system call log joins them.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A long press on a record offers to delete it; deleting removes the record from the app's call records. */
    @Test
    public void longPressedRecordIsDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CallRecordsListActivity activity = openWithRecord("13600003333", VoiceCallLog.CALL_TYPE_INCOMING);
        RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        // Child 1 is the inserted record; child 0 is not a record row.
        list.getChildAt(1).performLongClick();
        // The latest dialog is the option list the long press opened. Its RecyclerView has to be
        // laid out by hand before its first option row exists as a child.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(com.galratec.module_call.R.id.recyclerView);
        items.measure(1080, 1920);
        items.layout(0, 0, 1080, 1920);
        assertEquals(context.getString(com.galratec.module_call.R.string.delete_this_call_records),
                ((android.widget.TextView) items.getChildAt(0)).getText().toString());
        // The deletion completes asynchronously, so the store is polled until the number has no
        // records left; the assertion that follows fails if 10 s pass first.
        items.getChildAt(0).performClick();
        idleUntil(() -> VoiceCallLogDao.getInstance(context).getAllVoiceLogByNum("13600003333").isEmpty());
        assertTrue(VoiceCallLogDao.getInstance(context).getAllVoiceLogByNum("13600003333").isEmpty());
    }

    /** A call to the 12583 service number itself is listed, and its time area opens that number's detail. */
    @Test
    public void recordOfTheServiceNumberItselfOpensItsDetail() throws Exception {
        CallRecordsListActivity activity = openWithRecord("12583", VoiceCallLog.CALL_TYPE_OUTGOING);
        RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        // The time area is clicked, not the whole row, because that area opens the detail. The
        // started intent carries the records as a parcelable list under KEY_VOICE_CALL_LOG_KEY.
        list.getChildAt(1).findViewById(com.galratec.module_call.R.id.layout_time).performClick();
        android.content.Intent detail = shadowOf(activity).getNextStartedActivity();
        List<VoiceCallLog> shown = detail.getParcelableArrayListExtra("KEY_VOICE_CALL_LOG_KEY");
        assertEquals("12583", shown.get(0).getNumber());
    }

    /** The dial pad finds a contact by the digits typed; tapping it dials by the chosen way (here a normal call). */
    @Test
    public void dialPadFindsAContactByItsDigitsAndDialsIt() throws Exception {
        // Permissions and the contact must exist before the screen starts, so that the search has
        // something to match.
        callableContact();
        // With only normal calls allowed, no chooser appears and a tap dials at once.
        com.fendarel.constvalue.CallTypeSettingUtil.saveSelectStatus(com.fendarel.constvalue.CallTypeSettingUtil.CALL_ONLY_NORMAL);

        CallRecordsListActivity activity = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
        // The dial pad stays hidden until this toggle is clicked.
        activity.findViewById(com.galratec.module_call.R.id.ll_t9_keyboard).performClick();
        com.galratec.module_call.ui.view.T9Keyboard pad = activity.findViewById(com.galratec.module_call.R.id.t9Keyboard);
        // Typing into the pad's input starts the search. The screen then swaps the list's adapter
        // for CallSearchListAdapter, which the wait below checks for along with a single match.
        pad.getT9InputView().setText("0013");
        RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
        idleUntil(() -> list.getAdapter() instanceof com.galratec.module_call.ui.callrecords.fragment.CallSearchListAdapter
                && list.getAdapter().getItemCount() == 1);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // shows accepts a substring anywhere in the row's view tree, because the name may sit
        // inside a longer text.
        assertTrue(shows(list.getChildAt(0), "李雷"));

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A normal call is an ACTION_CALL intent with a tel: URI for the contact's number; it
        // relies on CALL_PHONE being granted in callableContact.
        android.content.Intent dialed = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel:13800138000", dialed.getDataString());
    }

    /** Asked each time how to call: the chooser's choice comes back to the records, which dial by it (here the multiparty call). */
    @Test
    public void chosenWayOfCallingComesBackAndDials() throws Exception {
        callableContact();
        // Asking each time makes the tap start the chooser for a result instead of dialing.
        com.fendarel.constvalue.CallTypeSettingUtil.saveSelectStatus(com.fendarel.constvalue.CallTypeSettingUtil.CALL_ALWAYS_ASK);
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginState(2); // signed in: the multiparty call needs it
        // The finally block resets the shared LoginUtils state even if an assertion fails, so
        // later tests do not inherit the signed-in state.
        try {
            CallRecordsListActivity activity = Robolectric.buildActivity(CallRecordsListActivity.class).setup().get();
            activity.findViewById(com.galratec.module_call.R.id.ll_t9_keyboard).performClick();
            ((com.galratec.module_call.ui.view.T9Keyboard) activity.findViewById(com.galratec.module_call.R.id.t9Keyboard))
                    .getT9InputView().setText("0013");
            RecyclerView list = activity.findViewById(com.galratec.module_call.R.id.rvCallRecords);
            idleUntil(() -> list.getAdapter() instanceof com.galratec.module_call.ui.callrecords.fragment.CallSearchListAdapter
                    && list.getAdapter().getItemCount() == 1);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();

            // The chooser is started for a result; its request code must be 10, the code the
            // screen uses.
            org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10, ask.requestCode);
            com.galratec.module_call.ui.activity.CallTypeSelectActivity chooser = Robolectric.buildActivity(
                    com.galratec.module_call.ui.activity.CallTypeSelectActivity.class, ask.intent).setup().get();
            // The option is found by its text; clicking it sets the chooser's result and finishes
            // the chooser, as the next assertion checks.
            clickText(chooser.getWindow().getDecorView(), chooser.getString(com.galratec.module_call.R.string.fetion_call));
            assertTrue(chooser.isFinishing());
            // Robolectric does not pass results between activities, so receiveResult hands the
            // chooser's code and intent to the records screen as its activity result.
            shadowOf(activity).receiveResult(ask.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();

            // A tip dialog comes before the multiparty call, and its button is what starts the
            // call screen.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.galratec.module_call.R.id.andfetion_tip_bt).performClick();
            android.content.Intent dialed = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.galratec.module_call.ui.multipartycall.MultipartyCallActivity.class.getName(), dialed.getComponent().getClassName());
            // The one contact is the call's only participant, given by number.
            assertEquals(java.util.Collections.singletonList("13800138000"), dialed.getStringArrayListExtra("multiparty_participant_numbers"));
        } finally {
            com.cmic.module_main.utils.LoginUtils.getInstance().setLoginState(0);
        }
    }

    /**
     * Clicks every TextView whose whole text equals text, walking the full tree; it does not stop
     * at the first match.
     */
    private static void clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * Depth-first search for a TextView whose text contains text, returning at the first hit and
     * false when none is found.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Calls may be made, and the contacts hold 李雷 at 13800138000. */
    private static void callableContact() throws InterruptedException {
        // Grants calling, phone-state and call-log access, then prepares the contact provider,
        // adds the contact and loads the contacts. Loading has to come after adding, so that the
        // loaded list includes the contact.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        com.galratec.module_contact.activitys.TestContactsAccess.setUp();
        com.galratec.module_contact.activitys.TestContactsAccess.provider().addContact("李雷", "13800138000", false);
        com.galratec.module_contact.activitys.TestContactsAccess.loadContacts();
    }
}
