/*
 * Resolves a list of phone numbers into ContactPandorasBox results by trying lookup sources in a
 * priority order, then delivers the whole list to a listener on the main thread. openBoxes starts
 * a pool-thread task that keys the request by a nanoTime uuid in the static mUUID_* maps, guarded
 * by mUUIDLock. For each number, openBox dispatches to the handler for the current priority. A
 * miss advances to the next priority; a hit, or running out of priorities, stores a box through
 * checkAllBoxOpened. When the count of stored boxes equals the count of numbers, the list is
 * posted to mUIHandler and the request's entries are removed. onChangePhoneContact events reach
 * OnUpdateBoxListener instances separately, as positive message codes.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactPandorasBoxUtil implements ContactCacheLoader.OnChangePhoneContactListener {

    /**
     * Must be Serializable because the listener travels inside a Bundle to mUIHandler.
     */
    public interface OnOpenBoxesListener extends Serializable
    {
        void onOpenBoxes(List<ContactPandorasBox> boxes);
    }

    public interface OnUpdateBoxListener {
        void onUpdateBox(int contactPandorasBoxType);
    }
    private static final String BOXES = "BOXES";
    private static final String LISTENER = "LISTENER";
    private static final String TAG = ContactPandorasBoxUtil.class.getSimpleName();

    private static ContactPandorasBoxUtil mInstance;
    private static final Object mUUIDLock = new Object();
    private static final List<OnUpdateBoxListener> mOnUpdateBoxListeners = new ArrayList<>();
    /**
     * The five maps share the same uuid keys. They are filled together in putUUIDHashMap, cleared
     * together in removeUUIDHashMap, and touched only under mUUIDLock.
     */
    private static HashMap<Long, Integer> mUUID_boxSize = new HashMap<>();
    private static HashMap<Long, Integer> mUUID_boxesOpened = new HashMap<>();
    private static HashMap<Long, int[]> mUUID_boxTypePriorities = new HashMap<>();
    private static HashMap<Long, OnOpenBoxesListener> mUUID_listener = new HashMap<>();
    private static HashMap<Long, List<ContactPandorasBox>> mUUID_boxes = new HashMap<>();
    private static Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            notifyListener(msg);
        }
    };

    private static void notifyListener(Message msg) {
        int what = msg.what;
        // sendMessageToUIHandler leaves what at its default 0, while onChangePhoneContact uses a
        // box type code as what. The openBox switch comment lists these codes as 1 to 5.
        if (what > 0) {
            notifyOnUpdateBoxListener(what);
        } else {
            notifyOnOpenBoxesListener(msg);
        }
    }

    private static void notifyOnOpenBoxesListener(Message msg) {
        Bundle data = msg.getData();
        Serializable serializableListener = data.getSerializable(LISTENER);
        if (serializableListener != null) {
            OnOpenBoxesListener listener = (OnOpenBoxesListener) serializableListener;
            List<ContactPandorasBox> boxes = data.getParcelableArrayList(BOXES);
            // A missing list becomes an empty one, so the listener never receives null.
            if (boxes == null) {
                boxes = new ArrayList<>();
            }
            listener.onOpenBoxes(boxes);
            LogF.i(TAG, "回调返回以下盒子给监听者" + listener.getClass().getSimpleName());
            int boxSize = boxes.size();
            for (int boxIndex = 0; boxIndex < boxSize; boxIndex++) {
                LogF.i(TAG, "  盒子[" + boxIndex + "]:" + boxes.get(boxIndex).toString());
            }
        }
    }

    public static ContactPandorasBoxUtil getInstance() {
        if (mInstance == null)
            mInstance = new ContactPandorasBoxUtil();
        return mInstance;
    }


    private ContactPandorasBoxUtil() {
    }

    /**
     * 打开导读盒子
     *
     * @param listener           结果回调
     * @param numbers            号码列表
     * @param boxTypePriorities：盒子类型打开优先级，{@link ContactPandorasBox}下保留的盒子的type值
     *                           查找所有号码对应的联系人都加入盒子，需要从头开始找,不能边加入边找，因为Listener会根据输入的号码顺序来解析盒子
     */
    public void openContactPandorasBoxes(OnOpenBoxesListener listener, List<String> numbers, int... boxTypePriorities) {
        LogF.d(TAG +"ksbk","openContactPandorasBoxes: "+(numbers == null ? "null" : numbers.size()));
        // A null listener starts no work at all. An empty or null number list is answered
        // synchronously on the caller's thread, not posted to the main thread.
        if (listener == null)
            return;
        if (numbers == null || numbers.size() == 0) {
            listener.onOpenBoxes(new ArrayList<ContactPandorasBox>());
            return;
        }
        // The default order is VNet, enterprise cache, phone contact, then stranger call. The
        // enterprise online lookup runs only when the caller lists it.
        if (boxTypePriorities == null || boxTypePriorities.length == 0) {
            // V网、企业缓存、手机联系人、陌电
            boxTypePriorities = new int[]{
                    ContactPandorasBox.BOX_TYPE_VNET_CONTACT,
                    ContactPandorasBox.BOX_TYPE_ENTERPRISE_CACHE_CONTACT,
                    ContactPandorasBox.BOX_TYPE_PHONE_CONTACT,
                    ContactPandorasBox.BOX_TYPE_STRANGER_CALL
            };
        }
        openBoxes(listener, numbers, boxTypePriorities);
    }

    private void openBoxes(OnOpenBoxesListener listener, final List<String> numbers, final int[] boxTypePriorities) {
        HandlerThreadFactory.runToThreadPool(new Runnable() {
            @Override
            public void run() {
                int numberSize = numbers.size();
                // System.nanoTime serves as the key for every map entry of this request.
                Long uuid = System.nanoTime();
                // Must run before any lookup, because checkAllBoxOpened reads these entries.
                putUUIDHashMap(listener, boxTypePriorities, numberSize, uuid);
                for (int numberIndex = 0; numberIndex < numberSize; numberIndex++) {
                    // A null or empty number is counted as opened with an empty box and no lookup,
                    // so the completion count can still reach numberSize.
                    if (TextUtils.isEmpty(numbers.get(numberIndex))) {
                        checkAllBoxOpened(new ContactPandorasBox(), numberIndex, uuid);
                    } else {
                        openBox(numbers.get(numberIndex), numberIndex, 0, uuid);
                    }
                }
            }
        });
    }


    /**
     * Walks boxTypePriorities one index per miss. With the default order, a number found only
     * among phone contacts goes VNet miss (index 0), enterprise cache miss (1), then phone hit
     * (2), and its box is stored at boxIndex. For the asynchronous sources, the rest of the chain
     * runs inside the lookup callback.
     */
    private void openBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        int boxType;
        synchronized (mUUIDLock) {
            int[] boxTypePriorities = mUUID_boxTypePriorities.get(uuid);
            // Past the end of the priority list, or with no entry for the uuid, the number still
            // gets an empty box so the request can complete.
            if (boxTypePriorities == null || priorityIndex >= boxTypePriorities.length) {
                checkAllBoxOpened(new ContactPandorasBox(), boxIndex, uuid);
                return;
            }
            // The lock is released before dispatching, so slow lookups do not block bookkeeping
            // for other numbers or requests.
            boxType = boxTypePriorities[priorityIndex];
        }
        // 1 手机联系人，2 企业缓存联系人，3 企业在线联系人，4 V网联系人，5 陌电
        switch (boxType) {
            case ContactPandorasBox.BOX_TYPE_PHONE_CONTACT:
                handlePhoneContactBox(number, boxIndex, priorityIndex, uuid);
                break;
            case ContactPandorasBox.BOX_TYPE_ENTERPRISE_ONLINE_CONTACT:
                handleEnterpriseOnlineContactBox(number, boxIndex, priorityIndex, uuid);
                break;
            case ContactPandorasBox.BOX_TYPE_ENTERPRISE_CACHE_CONTACT:
                handleEnterpriseCacheContactBox(number, boxIndex, priorityIndex, uuid);
                break;
            case ContactPandorasBox.BOX_TYPE_VNET_CONTACT:
                handleVNetContactBox(number, boxIndex, priorityIndex, uuid);
                break;
            case ContactPandorasBox.BOX_TYPE_STRANGER_CALL:
                handleStrangerCallBox(number, boxIndex, priorityIndex, uuid);
                break;
            // An unknown type code ends the chain with an empty box instead of trying later
            // priorities.
            default:
                checkAllBoxOpened(new ContactPandorasBox(), boxIndex, uuid);
        }
    }

    /**
     * 存储监听者相关信息，记录要查询多少个号码以及查询了结果的盒子的数量，用以判断当前盒子手撕完毕可以回调
     *
     * @param listener         监听者
     * @param boxTypePriorities 盒子类型打开的优先级列表
     * @param boxSize          要打开盒子的个数
     */
    private void putUUIDHashMap(OnOpenBoxesListener listener, int[] boxTypePriorities, int boxSize, Long uuid) {
        synchronized (mUUIDLock) {
            mUUID_boxesOpened.put(uuid, 0);
            mUUID_listener.put(uuid, listener);
            mUUID_boxSize.put(uuid, boxSize);
            mUUID_boxTypePriorities.put(uuid, boxTypePriorities);
            // The list is prefilled with copies of one shared empty box, so set(boxIndex) works
            // for any index. Each slot is replaced when its number finishes.
            mUUID_boxes.put(uuid, new ArrayList(Collections.nCopies(boxSize, new ContactPandorasBox())));
            LogF.i(TAG, "监听者:" + listener.getClass().getSimpleName() + " 代号：" + uuid + " 即将打开" + boxSize + "个盒子");
        }
    }


    private void handleStrangerCallBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        long startTime = System.currentTimeMillis();
        MarkNumber markNumber = null;
        try {
            // Exceptions from the local query are logged and treated as a miss, which moves on to
            // the next priority.
            markNumber = StrangeCallsManager.getInstance().QueryNumberFromLocal(number, false);
        } catch (Exception e) {
            LogF.e(TAG, e.toString());
        }
        LogF.i(TAG, getLogString(startTime, ContactPandorasBox.BOX_TYPE_STRANGER_CALL, number, markNumber));
        if (markNumber != null)
            checkAllBoxOpened(new ContactPandorasBox(markNumber), boxIndex, uuid);
        else
            openBox(number, boxIndex, priorityIndex + 1, uuid);
    }

    private void handleVNetContactBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        long startTime = System.currentTimeMillis();
        // Asynchronous: whether the box is stored or the next priority is tried depends on the
        // employee passed to the callback.
        ContactProxy.g.getServiceInterface().getVnetMember(number, employee -> {
            LogF.i(TAG,getLogString(startTime,ContactPandorasBox.BOX_TYPE_VNET_CONTACT,number,employee));
            if (employee != null)
                checkAllBoxOpened(new ContactPandorasBox(employee, 4), boxIndex, uuid);
            else
                openBox(number, boxIndex, priorityIndex + 1, uuid);
        });
    }

    private void handleEnterpriseCacheContactBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        long startTime = System.currentTimeMillis();
        // A synchronous lookup that runs on the calling pool thread.
        VNetEmplpyee employee = ContactProxy.g.getServiceInterface().getLocalEnterpriseMember(number);
        LogF.i(TAG,getLogString(startTime,ContactPandorasBox.BOX_TYPE_ENTERPRISE_CACHE_CONTACT,number,employee));
        if (employee != null)
            checkAllBoxOpened(new ContactPandorasBox(employee, 2), boxIndex, uuid);
        else
            openBox(number, boxIndex, priorityIndex + 1, uuid);
    }

    private void handleEnterpriseOnlineContactBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        long startTime = System.currentTimeMillis();
        // Asynchronous like the VNet lookup; a null employee falls through to the next priority.
        ContactProxy.g.getServiceInterface().getNetEnterpriseMember(number, employee -> {
            LogF.i(TAG,getLogString(startTime,ContactPandorasBox.BOX_TYPE_ENTERPRISE_ONLINE_CONTACT,number,employee));
            if (employee != null)
                checkAllBoxOpened(new ContactPandorasBox(employee, 3), boxIndex, uuid);
            else
                openBox(number, boxIndex, priorityIndex + 1, uuid);
        });
    }

    private void handlePhoneContactBox(String number, int boxIndex, int priorityIndex, Long uuid) {
        long startTime = System.currentTimeMillis();
        // Null when the number is not in ContactsCache, which counts as a miss.
        DetailContact phoneContact = getPhoneContact(number);
        LogF.i(TAG, getLogString(startTime, ContactPandorasBox.BOX_TYPE_PHONE_CONTACT, number, phoneContact));
        if (phoneContact != null)
            checkAllBoxOpened(new ContactPandorasBox(phoneContact), boxIndex, uuid);
        else
            openBox(number, boxIndex, priorityIndex + 1, uuid);
    }

    /**
     * Stores one result and counts completions. For three numbers the count becomes 1, then 2, and
     * is written back each time. The third call reaches 3, which equals boxSize, so the list is
     * posted and the entries are cleared.
     */
    private void checkAllBoxOpened(ContactPandorasBox box, int boxIndex, Long uuid) {
        synchronized (mUUIDLock) {
            LogF.i(TAG, "监听者:" + uuid + " 打开盒子[" + boxIndex + "]:" + box.toString());
            List<ContactPandorasBox> boxes = mUUID_boxes.get(uuid);
            boxes.set(boxIndex, box);
            Integer boxesOpened = mUUID_boxesOpened.get(uuid);
            // Integer increments produce a new object, so the map only sees the new count through
            // the put in the else branch.
            boxesOpened++;
            // Compared with equals because both sides are boxed Integer values.
            if (boxesOpened.equals(mUUID_boxSize.get(uuid))) {
                sendMessageToUIHandler(mUUID_listener.get(uuid), boxes);
                removeUUIDHashMap(uuid);
            } else {
                mUUID_boxesOpened.put(uuid, boxesOpened);
            }
        }
    }

    /**
     * Called while checkAllBoxOpened still holds mUUIDLock, so no other thread sees a finished
     * request's entries.
     */
    private void removeUUIDHashMap(Long uuid) {
        mUUID_boxes.remove(uuid);
        mUUID_boxSize.remove(uuid);
        mUUID_listener.remove(uuid);
        mUUID_boxesOpened.remove(uuid);
        mUUID_boxTypePriorities.remove(uuid);
        LogF.i(TAG, "监听者:" + uuid + " 已打开所有盒子");
    }

    private void sendMessageToUIHandler(OnOpenBoxesListener listener, List<ContactPandorasBox> boxes) {
        if (listener != null) {
            // what stays 0, which routes this message to notifyOnOpenBoxesListener.
            Message message = new Message();
            Bundle data = new Bundle();
            data.putSerializable(LISTENER, listener);
            // The cast holds because putUUIDHashMap always stores an ArrayList for each uuid.
            ArrayList<ContactPandorasBox> arrayList = (ArrayList<ContactPandorasBox>) boxes;
            data.putParcelableArrayList(BOXES, arrayList);
            message.setData(data);
            mUIHandler.sendMessage(message);
        }
    }

    /**
     * Finds the cached contact by number, then loads its details by raw contact ID and phone ID.
     * Returns null if the number is not cached.
     */
    private DetailContact getPhoneContact(String number) {
        PureContact pureContact = ContactsCache.getInstance().searchPureContactByNumber(number);
        return pureContact == null ? null :
                PureContactAccessor.getInstance().queryDetailContact(pureContact.getRawContactID(), pureContact.getPhoneID());
    }

    /**
     * The static list is shared by all callers, and the contains check stops the same listener
     * from being registered twice.
     */
    public void addOnBoxUpdatedListener(OnUpdateBoxListener listener) {
        synchronized (mOnUpdateBoxListenersLock) {
            if (!mOnUpdateBoxListeners.contains(listener))
                mOnUpdateBoxListeners.add(listener);
        }
    }


    public void removeOnBoxUpdatedListener(OnUpdateBoxListener listener) {
        synchronized (mOnUpdateBoxListenersLock) {
            mOnUpdateBoxListeners.remove(listener);
        }
    }

    @Override
    public void onChangePhoneContact() {
        // The phone-contact type code is used as what and must be positive so that notifyListener
        // routes it to update listeners on the main thread.
        mUIHandler.sendEmptyMessage(ContactPandorasBox.BOX_TYPE_PHONE_CONTACT);
    }

    private static void notifyOnUpdateBoxListener(int contactPandorasBoxType) {
        // Listeners are called on the main thread, in registration order, while the lock is held.
        synchronized (mOnUpdateBoxListenersLock) {
            int size = mOnUpdateBoxListeners.size();
            for (int i = 0; i < size; i++) {
                mOnUpdateBoxListeners.get(i).onUpdateBox(contactPandorasBoxType);
                LogF.i(TAG, mOnUpdateBoxListeners.getClass().getSimpleName() + " " + contactPandorasBoxType);
            }
        }
    }

    private final static Object mOnUpdateBoxListenersLock = new Object();

    /**
     * Builds a log line with the source label, the number, the milliseconds elapsed since
     * starTime, and the result's toString or "null". Unknown types leave the labels empty.
     */
    private String getLogString(long starTime, int boxType, String number, Object bean) {
        String owner = "";
        String source = "";
        switch (boxType) {
            case ContactPandorasBox.BOX_TYPE_PHONE_CONTACT:
                owner = "李明";
                source = "手机联系人";
                break;
            case ContactPandorasBox.BOX_TYPE_ENTERPRISE_CACHE_CONTACT:
                owner = "示例科技";
                source = "企业缓存联系人";
                break;
            case ContactPandorasBox.BOX_TYPE_ENTERPRISE_ONLINE_CONTACT:
                owner = "示例科技";
                source = "手机在线联系人";
                break;
            case ContactPandorasBox.BOX_TYPE_VNET_CONTACT:
                owner = "示例科技";
                source = "V网联系人";
                break;
            case ContactPandorasBox.BOX_TYPE_STRANGER_CALL:
                owner = "李明";
                source = "陌电";
                break;
        }
        return owner + "负责" + source + "接口 查询:" + number + " 耗时:" + (System.currentTimeMillis() - starTime) + "毫秒 返回:" + (bean == null?"null":bean.toString());
    }


}
