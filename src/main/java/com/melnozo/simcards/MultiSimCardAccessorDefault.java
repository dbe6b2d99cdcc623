/*
 * Implements the accessor for phones handled as single-SIM: isDualModePhone is false. It picks
 * which threads URI to query, sends text messages through the default SmsManager, and answers the
 * SIM queries with fixed values. The constructor stores the result of htcChecking in the inherited
 * mAllthreadConversation field. htcChecking starts from a simple=true threads URI. Only for models
 * whose name contains "htc" or "unknown" does it switch to a FromThreadTable=true URI, and only
 * when a probe query returns a cursor; it records the outcome through MmsSP. The remaining methods
 * ignore their arguments and return constants, pass projections back unchanged, or do nothing.
 */
package com.melnozo.simcards;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.google.android.mms.pdu_alt.SendReq;
import com.melnozo.config.MmsSP;
import android.provider.Telephony;
import com.ixvono.common.utils.ApplicationUtils;

import java.util.ArrayList;

public class MultiSimCardAccessorDefault extends MultiSimCardAccessor {
    public MultiSimCardAccessorDefault(Context ctx) {
        super(ctx);
        // The probe runs once, at construction, and the chosen URI lives on in the inherited
        // field.
        mAllthreadConversation = htcChecking(ctx);
    }

    /**
     * On HTC or unknown models, probes whether the thread table can be queried,
     * caches the result and picks the threads URI accordingly.
     */
    public static Uri htcChecking(Context context) {
        // This is the default result. It is returned for other models, for a stored value of 0,
        // and when an exception is thrown before any switch.
        Uri tmpUri = Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true").build();
        try {
            String strModel = Build.MODEL;
            // Lowercasing lets the substring checks match any capitalisation of the model name.
            strModel = strModel.toLowerCase();

            if (strModel.contains("htc") || strModel.contains("unknown")) {
                // The stored value selects the branch: 0 keeps the simple URI, 1 uses the
                // thread-table URI without probing, and any other value probes. Because
                // getHTCPhone returns -1, the probe runs on every call.
                int htcVaule = MmsSP.getHTCPhone(context);
                if (htcVaule == 0) {
                } else if (htcVaule == 1) {
                    tmpUri = Telephony.Threads.CONTENT_URI.buildUpon()
                            .appendQueryParameter("FromThreadTable", "true")
                            .build();
                } else {
                    Cursor cursor = null;
                    try {
                        Telephony.Threads.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter("FromThreadTable", "true")
                                .build();
                        // Probes by querying the URI returned by the shared accessor instance with
                        // the all-threads projection. An exception from the query is caught below
                        // and leaves cursor null.
                        cursor = context.getContentResolver().query(
                                MultiSimCardAccessor.getInstance().getAllThreadUri(),
                                SmsConvCache.ALL_THREADS_PROJECTION,
                                null, null, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A non-null cursor counts as success and records 1; otherwise 0 is recorded
                    // and the simple URI is kept.
                    if (null != cursor) {
                        MmsSP.saveHTCPhone(context, 1);
                        tmpUri = Telephony.Threads.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter("FromThreadTable", "true")
                                .build();
                    } else {
                        MmsSP.saveHTCPhone(context, 0);
                    }
                    // Releases the probe cursor after either outcome has been decided.
                    ApplicationUtils.closeCursor(cursor);
                }
            }
        } catch (Exception e) {
            // Any failure inside the check is caught here, so the method still returns the URI
            // chosen before the failure.
            e.printStackTrace();
        }
        return tmpUri;
    }

    @Override
    public boolean isDualModePhone() {
        return false;
    }

    @Override
    public void sendSms(String mDest, ArrayList<String> messages, String mServiceCenter,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int sim_card) {
        // The sim_card argument is ignored, and all parts go out as one multipart message through
        // the default manager.
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendMultipartTextMessage(mDest, mServiceCenter, messages, sentIntents, deliveryIntents);
    }

    /**
     * Has no body, so sendReq and phoneType are ignored.
     */
    @Override
    public void sendMms(SendReq sendReq, int phoneType) {

    }

    /**
     * Both SIM status queries report false and the current status is 0, whatever the device state.
     */
    @Override
    public boolean getSimCardOneStatus() {
        return false;
    }

    @Override
    public boolean getSimCardTwoStatus() {
        return false;
    }

    @Override
    public int getCurrentSimStatus() {
        return 0;
    }

    /**
     * Leaves contentValues unchanged.
     */
    @Override
    public void setSimCardForMsg(ContentValues contentValues, int sim_card, int phoneType) {

    }

    /**
     * Reads nothing from the cursor and returns -1 for any type, leaving the cursor position
     * untouched.
     */
    @Override
    public int getPhoneTypeByDb(Cursor cursor, int type) {
        return -1;
    }

    /**
     * Returns the same constant for every message, without inspecting msg.
     */
    @Override
    public int getSimCardType(Object msg) {
        return 11;
    }

    /**
     * Both projection builders hand back the caller's array unchanged, adding no columns.
     */
    @Override
    public String[] builderProject(String[] project) {
        return project;
    }

    @Override
    public String[] builderConversationProject(String[] project) {
        return project;
    }

    @Override
    public int getConversationPhoneType(Cursor cursor) {
        return -1;
    }

    /**
     * Reports true for any argument, without checking anything.
     */
    @Override
    public boolean checkNetWorker(Object obj) {
        return true;
    }

    @Override
    public void destroy() {
    }

}
