/*
 * Keeps each phone number's RCS capability value in memory and in a private app file. It asks
 * ChinasoftInterface for these values and gets the answers back through the CapQueryCallback
 * methods. The single instance loads the saved file on a background thread when it is first
 * created, and it registers itself to receive query results. Numbers from a contact list are
 * queued and sent one at a time: each result stores a value, clears that number's in-flight mark,
 * sends the next queued number and then notifies the registered listeners. The map is written back
 * to the file when the queue empties or after thirty numbers have been taken from it.
 */
package com.cmcc.cmrcs.android.cap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

@Deprecated
@NBSInstrumented
public class RcsCapQueryUtil implements ChinasoftInterface.CapQueryCallback {
    private String TAG = RcsCapQueryUtil.class.getSimpleName();
    /**
     * Keys are the min-match form produced by PhoneUtils.getMinMatchNumber. Values are a received
     * feature tag or error code, "4" for a queued number that is not a phone number, or whatever
     * was loaded from the file.
     */
    private Map<String, String> rcsCapMap = new HashMap<>();
    /**
     * Maps a number, as passed to queryRcsCap, to the time in milliseconds its last query was
     * sent. notifyListeners removes the entry when a result arrives.
     */
    private Map<String, Long> rcsQuering = new HashMap<>();
    /**
     * Contact numbers waiting to be queried, held in order and without repeats. checkWaited takes
     * them from the front.
     */
    private ArrayList<String> rcsWaited = new ArrayList<>();
    /**
     * Listeners are held weakly, and cleared references are pruned in removeRcsCapCallback.
     */
    private final List<WeakReference<RcsCallback>> rcsListCallBack = new ArrayList<>();
    private static RcsCapQueryUtil instance;

    /**
     * cacheData runs off the calling thread, so getRcsCap can return null for a saved number until
     * loading finishes.
     */
    private RcsCapQueryUtil() {
        RxAsyncHelper rxAsyncHelper = new RxAsyncHelper<>("");
        rxAsyncHelper.runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                cacheData();
                return null;
            }
        }).subscribe();
        LogF.d(TAG, "ChinasoftInterface.getInstance().addRcsCapCallback");
        ChinasoftInterface.getInstance().addRcsCapCallback(this);
    }

    /**
     * The instance is created lazily on first call, without locking.
     */
    public static RcsCapQueryUtil getInstance() {
        if (instance == null) instance = new RcsCapQueryUtil();
        return instance;
    }

    /**
     * Normalizing lets different formats of one number share an entry. An empty number is ignored.
     */
    public void setRcsCap(String phoneNum, String cap) {
        if (TextUtils.isEmpty(phoneNum)) return;
        phoneNum = PhoneUtils.getMinMatchNumber(phoneNum);
        synchronized (rcsCapMap) {
            rcsCapMap.put(phoneNum, cap);
        }
    }

    public String getRcsCap(String phoneNum) {
        LogF.d(TAG, "getRcsCap：" + phoneNum);
        if (TextUtils.isEmpty(phoneNum)) return null;
        phoneNum = PhoneUtils.getMinMatchNumber(phoneNum);
        synchronized (rcsCapMap) {
            return rcsCapMap.get(phoneNum);
        }
    }

    /**
     * Adding the same callback twice creates two entries, so it is notified twice.
     */
    public void addRcsCapCallback(RcsCallback rcsCallback) {
        LogF.d(TAG, "addRcsCapCallback");
        synchronized (rcsListCallBack) {
            rcsListCallBack.add(new WeakReference<>(rcsCallback));
        }
        LogF.d(TAG, "addRcsCapCallback.size" + rcsListCallBack.size());

    }

    public void queryRcsCap(String phoneNum) {
        LogF.d(TAG, "queryRcsCap：" + phoneNum);
        Long start = rcsQuering.get(phoneNum);
        Long stop = System.currentTimeMillis();
        // A number is not sent again within 15 seconds of its last query unless its result has
        // already cleared it. For example, a query sent at t=0 blocks a repeat at t=10000 but
        // allows one at t=16000.
        if (start == null || stop - start > 15000) {//15秒内不重复查询同一号码
            synchronized (rcsQuering) {
                rcsQuering.put(phoneNum, stop);
            }
            ChinasoftInterface.getInstance().getRcsCap(phoneNum, 1);
        }
    }

    /**
     * Queues each number that has no cached value and is not already queued, then calls
     * checkWaited to send the first query.
     */
    public void queryRcsCap(ContactList contactList) {
        if (contactList == null) return;
        LogF.e(TAG, "get rcs cap in ContactList");
        for (SimpleContact s : contactList) {
            List<PhoneKind> numbers = s.getAddressList();
            if (numbers == null) continue;
            for (PhoneKind k : numbers) {
                String phoneNum = k.getValue();
                if (!TextUtils.isEmpty(phoneNum) && getRcsCap(phoneNum) == null && !rcsWaited.contains(phoneNum)) {
                    rcsWaited.add(phoneNum);
                }
            }
        }
        checkWaited();
    }

    /**
     * Drops every entry for this callback and every cleared reference.
     */
    public void removeRcsCapCallback(RcsCallback rcsCallback) {
        LogF.d(TAG, "removeRcsCapCallback");
        synchronized (rcsListCallBack) {
            Iterator<WeakReference<RcsCallback>> it = rcsListCallBack.iterator();
            while (it.hasNext()) {
                WeakReference<RcsCallback> r = it.next();
                if (r.get() == rcsCallback || r.get() == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Each call sends at most one query. The next call comes from notifyListeners when that
     * query's result arrives, so the queue drains one number per response.
     */
    private void checkWaited() {
        LogF.d(TAG, "rcsWaited rcsWaited.size():" + rcsWaited.size() + "capSize:" + capSize);
        while (rcsWaited.size() > 0) {
            String phoneNum = rcsWaited.remove(0);
            capSize++;
            LogF.d(TAG, "rcsWaited phone:" + phoneNum);
            String number = PhoneUtils.getMinMatchNumber(phoneNum);
            // A number that fails the phone-number check gets "4" stored without any query, and
            // the loop moves on.
            if (!PhoneUtils.isPhoneNumber(number)) {
                setRcsCap(phoneNum, "4");
                continue;
            }
            // Skips numbers that received a value while they were waiting in the queue.
            if (!TextUtils.isEmpty(phoneNum) && getRcsCap(phoneNum) == null) {
                queryRcsCap(phoneNum);
                break;
            }
        }
        // Several non-phone numbers can be popped in one call, so capSize may pass 30 before this
        // check; hence the >=. For example, 70 queued numbers trigger saves around 30 and 60 pops,
        // and again once the queue is empty.
        if (rcsWaited.size() <= 0 || capSize >= 30) {
            capSize = 0;
            RxAsyncHelper rxAsyncHelper = new RxAsyncHelper<>("");
            rxAsyncHelper.runInThread(new Func1() {
                @Override
                public Object call(Object o) {
                    saveData();
                    return null;
                }
            }).subscribe();
        }
    }

    /**
     * Clears the in-flight mark so the number can be queried again, advances the queue, then
     * notifies listeners.
     */
    private void notifyListeners(String phoneNum) {
        LogF.d(TAG, "notifyListeners:" + phoneNum + ";size:" + rcsListCallBack.size());
        synchronized (rcsQuering) {
            rcsQuering.remove(phoneNum);
            checkWaited();
        }
        List<WeakReference<RcsCallback>> callbacks;
        synchronized (rcsListCallBack) {
            // Iterating over a copy lets callbacks add or remove listeners without disturbing this
            // loop.
            callbacks = new ArrayList<>(rcsListCallBack);
        }
        for (WeakReference<RcsCallback> r : callbacks) {
            RcsCallback rcsCallback = r.get();
            if (rcsCallback != null) {
                // Passes the value just stored for the number, looked up by its normalized form.
                rcsCallback.rcsCapFinished(phoneNum, getRcsCap(phoneNum));
            }
        }
    }

    @Override
    public void mtcCapCbCapQOk(String uri, Object ck, int featureTag) {
        LogF.d(TAG, "mtcCapCbCapQOk uri:" + uri + ";type:" + featureTag);
        setRcsCap(uri, String.valueOf(featureTag));
        notifyListeners(uri);
    }

    @Override
    public void mtcCapCbQFailed(String uri, Object ck, int errcode) {
        LogF.d(TAG, "mtcCapCbQFailed uri:" + uri + ";errorCode:" + errcode);
        // Error codes go into the same map as feature tags, so listeners receive the error code as
        // the capability string.
        setRcsCap(uri, String.valueOf(errcode));
        notifyListeners(uri);
    }

    @Override
    public void mtcCapCbQUpdate(String uri, int featureTag) {
        // Updates are only logged and do not change the cache.
        LogF.d(TAG, "mtcCapCbQUpdate uri:" + uri + ";type:" + featureTag);
    }

    public interface RcsCallback {
        /**
         * 能力值刷新回调
         * @param phoneNum
         * @param rcsCap
         */
        @WorkerThread
        void rcsCapFinished(String phoneNum, String rcsCap);
    }

    private JSONObject toJsonObject(String phone, String cap) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("cap", cap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Counts numbers taken from the queue since the last save. checkWaited resets it to zero when
     * it schedules a save.
     */
    private static int capSize = 0;

    /**
     * Replaces the whole file with one JSON array of phone/cap objects. An empty map writes
     * nothing.
     */
    private void saveData() {
        LogF.d(TAG, "saveData:" + rcsCapMap.size());
        try {
            if (rcsCapMap.size() <= 0) {
                File file = App.getAppContext().getFileStreamPath("rcs_cap.dat");
                if (file.exists()) {
                }
            } else {
                JSONArray jsonArray = new JSONArray();
                // Builds the snapshot under the map lock so setRcsCap cannot change the map during
                // iteration.
                synchronized (rcsCapMap) {
                    Set<String> keys = rcsCapMap.keySet();
                    for (String k : keys) {
                        String cap = rcsCapMap.get(k);
                        JSONObject jsonOb = toJsonObject(k, cap);
                        jsonArray.put(jsonOb);
                    }
                }
                FileOutputStream fos = App.getAppContext().openFileOutput("rcs_cap.dat", Context.MODE_PRIVATE);
                byte[] bytes = NBSJSONArrayInstrumentation.toString(jsonArray).getBytes();
                if (jsonArray.length() > 0) {
                    fos.write(bytes);
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (java.io.FileNotFoundException fex) {
            fex.printStackTrace();
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the whole file in one read sized by available(), then stores each entry through
     * setRcsCap. A missing file leaves the cache empty. An entry lacking "phone" or "cap" makes
     * getString throw, which ends loading there while keeping the entries already stored.
     */
    public void cacheData() {
        int size = 0;
        try {
            LogF.d(TAG, "cacheData");
            FileInputStream in = App.getAppContext().openFileInput("rcs_cap.dat");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(new String(bytes));
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.isNull(i)) continue;
                JSONObject jsonOb = jsonArray.getJSONObject(i);
                if (jsonOb != null) {
                    String phone = jsonOb.getString("phone");
                    String cap = jsonOb.getString("cap");
                    // Entries with an empty phone are skipped and are not counted.
                    if (!TextUtils.isEmpty(phone)) {
                        setRcsCap(phone, cap);
                        size++;
                    }
                }
            }
            in.close();
        } catch (java.io.FileNotFoundException fex) {
            fex.printStackTrace();
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogF.d(TAG, "get rcs size:" + size);
    }


}
