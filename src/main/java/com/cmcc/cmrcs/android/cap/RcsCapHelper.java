/*
 * Looks up RCS capability per contact, using a lazily created singleton that registers its own
 * listener with RcsCapQueryUtil. getRcsCap normalizes numbers with PhoneUtils.getMinMatchNumber,
 * throttles queries with per-number timestamps and groups contacts waiting on one number in
 * mQueryNumber. When a result arrives, RcsCapListener marks the waiting contacts, moves them to
 * mFinishQueryContact, stamps the time, drops the pending entry and notifies RcsCapNotifyListeners
 * in batches. All maps are plain HashMaps read and changed by getRcsCap and the listener.
 */
package com.cmcc.cmrcs.android.cap;

import android.text.TextUtils;
import android.util.Log;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries the RCS capability of numbers and marks the matching contacts as capable or not.
 */

public class RcsCapHelper {
    private static RcsCapHelper mRcsCapHelper;

    private static final String TAG = RcsCapHelper.class.getSimpleName();

    /**
     * Normalized number to the contacts waiting for its result; an entry is removed when its
     * result arrives.
     */
    private HashMap<String, ArrayList<SimpleContact>> mQueryNumber = null;
    /**
     * Contacts already marked but not yet reported to listeners.
     */
    private ArrayList<SimpleContact> mFinishQueryContact = null;
    /**
     * When each number was last queried or last answered; drives the 10 s and 15 s throttles.
     */
    private HashMap<String, Long> mLastQueryTime = null;
    List<RcsCapNotifyListener> mRcsCapNotifyListeners = null;
    /**
     * RcsCapQueryUtil holds its callbacks weakly, so the helper keeps its own listener alive.
     */
    private RcsCapListener mRcsCapListener;

    private boolean mIsLogin= true;

    private RcsCapHelper() {
        mLastQueryTime = new HashMap<>();
        mFinishQueryContact = new ArrayList<>();
        mQueryNumber = new HashMap<>();
        mRcsCapNotifyListeners = new ArrayList<>();

        mRcsCapListener = new RcsCapListener();
        RcsCapQueryUtil.getInstance().addRcsCapCallback(mRcsCapListener);
    }

    public static RcsCapHelper getInstance() {

        if (mRcsCapHelper == null) {
            mRcsCapHelper = new RcsCapHelper();
        }
        return mRcsCapHelper;
    }

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    /**
     * Only groups contacts by normalized number; no query is sent and no time is stored, so a
     * later getRcsCap for such a number finds no timestamp and queries, and every grouped contact
     * is marked by that result.
     */
    public void addAllQueryContacts(ContactList contactList) {
        if (contactList != null) {
            for (SimpleContact simpleContact : contactList) {
                String phone = PhoneUtils.getMinMatchNumber(simpleContact.getNumber());
                if (!mQueryNumber.keySet().contains(phone)) {
                    ArrayList<SimpleContact> list = new ArrayList<>();
                    list.add(simpleContact);
                    mQueryNumber.put(phone, list);
                } else mQueryNumber.get(phone).add(simpleContact);
            }
        }
    }


    /**
     * Trace for one number: a call at 0 s stamps 0 s and queries; a call at 4 s while still
     * pending only joins the waiting list; a call at 12 s drops the old entry and queries again;
     * after a result at 20 s a call at 25 s is refused by the 15 s check, and one at 36 s queries.
     */
    public void getRcsCap(SimpleContact simpleContact) {
        String phone = simpleContact.getNumber();
        phone = PhoneUtils.getMinMatchNumber(phone);

        Log.d(TAG, "getRcsCap,phone:" + phone + ",name:" + simpleContact.getName());
        // An empty normalized number does nothing.
        if (!TextUtils.isEmpty(phone) && simpleContact != null) {
            if (mQueryNumber.keySet().contains(phone)) { //查询过了
                Long lastTime = mLastQueryTime.get(phone);
                if (lastTime != null) {
                    if (System.currentTimeMillis() - lastTime < 10 * 1000) {
                        Log.d(TAG, "already get ,in short time:" + phone);
                        if (mQueryNumber.get(phone) != null && !mQueryNumber.get(phone).contains(simpleContact))
                            mQueryNumber.get(phone).add(simpleContact);
                        return;
                    }  else { //query again
                        Log.d(TAG, "exception not query:" + phone);
                        mQueryNumber.remove(phone);
                        mLastQueryTime.remove(phone);
                    }
                }
            }

            RcsCapQueryUtil.getInstance();
            // Returning before the time is stamped lets a call after login query at once.
            if(!MainProxy.g.getServiceInterface().isLogined()){
                LogF.e(TAG,"not login!!");
                return;
            }
            Long lastTime = mLastQueryTime.get(phone);
            // Only numbers already answered keep a timestamp without a pending entry, so this
            // check holds back repeat queries for 15 s after a result.
            if (lastTime != null && System.currentTimeMillis() - lastTime < 15 * 1000) {
                Log.d(TAG, "can not get in shorttime:" + phone);
                return;
            }
            // Stamped before sending, so a call within 10 s joins this query instead of sending
            // another.
            mLastQueryTime.put(phone, System.currentTimeMillis());

            Log.d(TAG, "finally go to query:" + phone);
            ArrayList<SimpleContact> list = mQueryNumber.get(phone);
            // Contacts already waiting for this number are kept and this one is added to them.
            if (list == null) {
                list = new ArrayList<>();
                mQueryNumber.put(phone, list);
            }
            if (!list.contains(simpleContact))
                list.add(simpleContact);
            RcsCapQueryUtil.getInstance().queryRcsCap(phone);

        }

    }

    public void getRcsCap(PureContact pureContact) {
        SimpleContact simpleContact = new SimpleContact(pureContact);
        getRcsCap(simpleContact);
    }


    private class RcsCapListener implements RcsCapQueryUtil.RcsCallback {
        @Override
        public void rcsCapFinished(String uri, String cap) {
            Log.d(TAG, ",cap:" + cap + ",phone:" + uri);
            // The returned number is normalized the same way so it matches the keys of
            // mQueryNumber; null is ignored.
            uri = PhoneUtils.getMinMatchNumber(uri);
            if (uri == null) {
                return;
            }

            ArrayList<SimpleContact> queryContacts = mQueryNumber.get(uri);
            if (queryContacts != null) {
                // "1" or "2" marks capable and "3" marks not capable; any other value leaves the
                // flags as they were, but the contacts still count as finished.
                if (TextUtils.equals(cap, "1") || TextUtils.equals(cap, "2")) {
                    Log.d(TAG, "get cap from net:" + uri);
                    for (SimpleContact sc : queryContacts) {
                        sc.setCapable(true);
                    }
                } else if (TextUtils.equals(cap, "3")) {
                    Log.d(TAG, "remove rcsContact:" + uri);
                    for (SimpleContact sc : queryContacts) {
                        sc.setCapable(false);
                    }
                }

                Log.d(TAG, "remark the get time:" + uri);
                mFinishQueryContact.addAll(queryContacts);
                // This time starts the 15 s throttle for the number.
                mLastQueryTime.put(uri, System.currentTimeMillis());

                queryContacts.clear();
                mQueryNumber.remove(uri);
            }

            if (mRcsCapNotifyListeners != null) {
                // Listeners are notified and finished contacts cleared once more than 2 have arrived,
                // when nothing is pending, or when fewer than 5 numbers are pending.
                if (mFinishQueryContact.size() > 2 || mQueryNumber.size() == 0) {
                    Log.d(TAG, "notify,finish Query Contact size:" + mFinishQueryContact.size() + ",mQueryNumber:"
                            + mQueryNumber.size() + ",phone:" + uri);
                    notifyListeners();
                    mFinishQueryContact.clear();
                } else {
                    Log.i(TAG, "notify ,other Contact size:" + mFinishQueryContact.size() + ",mQueryNumber:"
                            + mQueryNumber.size() + ",phone:" + uri);
                    if (mQueryNumber.size() < 5) {
                        notifyListeners();
                        mFinishQueryContact.clear();
                    }
                }

            } else {
                // Without a listener list, finished contacts are dropped only once nothing is
                // pending.
                if (mQueryNumber.size() == 0) {
                    Log.d(TAG, "no query contact");
                mFinishQueryContact.clear(); }
            }
        }
    }


    /**
     * An ArrayList, so adding the same listener twice notifies it twice.
     */
    public void addRcsCapNotifyListener(RcsCapNotifyListener rcsCapNotifyListener) {
        mRcsCapNotifyListeners.add(rcsCapNotifyListener);
    }

    private void notifyListeners() {
        // Iterates a copy, so a listener may remove itself during notifyData.
        for (RcsCapNotifyListener listener : new ArrayList<>(mRcsCapNotifyListeners)) {
            listener.notifyData();
        }
    }

    public void removeRcsCapNotifyListener(RcsCapNotifyListener rcsCapNotifyListener) {
        mRcsCapNotifyListeners.remove(rcsCapNotifyListener);
    }


    public void clearAllListener() {
        mRcsCapNotifyListeners.clear();
    }


    /**
     * Carries no data; the contacts have already been marked when it is called.
     */
    public interface RcsCapNotifyListener {
        void notifyData();
    }
}
