/*
 * Creates ChinasoftInterfaceImpl lazily as the default, unless setInstance has put another one in
 * first. Both static methods share the class lock. Subclasses supply callback registration, the
 * capability query, group sending and member lookup.
 */
package com.cmcc.cmrcs.android.cap;

import android.content.Context;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;

import java.util.List;

/**
 * The app's facade over the RCS stack for number capabilities (is a number an RCS user) and group sending.
 * Capability answers come to the CapQueryCallbacks added.
 */
public abstract class ChinasoftInterface {
    /**
     * setInstance can replace it at any time, even after callers have taken the old one.
     */
    private static ChinasoftInterface sInstance;

    public static synchronized ChinasoftInterface getInstance() {
        if (sInstance == null) {
            sInstance = new ChinasoftInterfaceImpl();
        }
        return sInstance;
    }

    /** Lets a module put in its own implementation (the contacts module registers its RCS one). */
    public static synchronized void setInstance(ChinasoftInterface instance) {
        sInstance = instance;
    }

    /**
     * Capability outcomes arrive here: a successful query with its feature tag, a failure with an
     * error code, or an update that carries no cookie.
     */
    public interface CapQueryCallback {
        void mtcCapCbCapQOk(String uri, Object cookie, int featureTag);

        void mtcCapCbQFailed(String uri, Object cookie, int errcode);

        void mtcCapCbQUpdate(String uri, int featureTag);
    }

    public abstract void addRcsCapCallback(CapQueryCallback capQueryCallback);

    /** Asks the RCS stack for the capability of a number; the answer goes to the callbacks. */
    public abstract void getRcsCap(String number, int type);

    public abstract void sendMsgByGroup(Context context, int groupId, String groupName, ContactList contactList, int from);

    public abstract List<String> getMemberListTwenty(Context context, String uri);
}
