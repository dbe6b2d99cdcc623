/*
 * An abstract singleton for SIM-aware messaging. init builds the one instance once, always as
 * MultiSimCardAccessorDefault, and getInstance hands it out. Subclasses supply SMS/MMS sending,
 * SIM state and provider-column work through the abstract methods. getInstance returns null before
 * init.
 */
package com.melnozo.simcards;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.mms.pdu_alt.SendReq;

import java.util.ArrayList;

/**
 * Access to the phone's SIM cards for SMS/MMS. One instance per process, made by init; the
 * default single-SIM accessor is used on every model.
 */
public abstract class MultiSimCardAccessor {

    /**
     * Private and set only by init, so this class never replaces or clears it, not even through
     * destroy.
     */
    private static MultiSimCardAccessor sInstance;

    /**
     * The constructor's context, kept for subclasses.
     */
    protected Context mContext;
    /** The threads URI that lists all conversations of the system SMS/MMS provider. */
    protected Uri mAllthreadConversation;

    public MultiSimCardAccessor(Context ctx) {
        mContext = ctx;
    }

    /**
     * Synchronized with getInstance, so concurrent callers create only one instance. Later calls
     * keep the first context.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new MultiSimCardAccessorDefault(context);
        }
    }

    public static synchronized MultiSimCardAccessor getInstance() {
        return sInstance;
    }

    /**
     * Returns the field as a subclass left it. This class never assigns it, so it is null unless a
     * subclass sets it.
     */
    public Uri getAllThreadUri() {
        return mAllthreadConversation;
    }

    public abstract boolean isDualModePhone();

    public abstract void sendSms(String mDest, ArrayList<String> messages, String mServiceCenter,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int sim_card);

    public abstract void sendMms(SendReq sendReq, int phoneType);

    public abstract boolean getSimCardOneStatus();

    public abstract boolean getSimCardTwoStatus();

    public abstract int getCurrentSimStatus();

    public abstract void setSimCardForMsg(ContentValues contentValues, int sim_card, int phoneType);

    public abstract int getPhoneTypeByDb(Cursor cursor, int type);

    public abstract int getSimCardType(Object msg);

    public abstract String[] builderProject(String[] project);

    public abstract String[] builderConversationProject(String[] project);

    public abstract int getConversationPhoneType(Cursor cursor);

    public abstract boolean checkNetWorker(Object obj);

    public abstract void destroy();
}
