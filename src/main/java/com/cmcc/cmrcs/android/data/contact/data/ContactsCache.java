/*
 * Keeps a process-wide, in-memory copy of the phone contacts. cacheData pulls them through
 * PureContactAccessor and copies and sorts the per-index buckets. It then concatenates them into
 * one display list while recording where each index label starts, and copies the phone-ID and
 * phone-number maps. The steps run in that order and stop at the first that returns false, such as
 * after a thread interrupt. Read methods copy from the buckets under their lock or look up the two
 * maps, and many return empty or null results without read-contacts permission.
 * notifySelfChangeIncrementally patches only the two maps, and reset empties everything.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 联系人缓存
 */
public class ContactsCache extends ContactCacheLoader {
    private static final String TAG = ContactsCache.class.getSimpleName();

    public static final String SYNC_FIRST_VISIBLE = "sync_first_visible";


    /**
     * 按索引分桶存放的联系人，28 为收藏联系人
     */
    private static final List<PureContact>[] mBucketContactsCacheArray = new List[29];

    /**
     * Every shared structure has its own lock. Where locks nest, the order is bucket array, then
     * merged list, then index map; new code must keep that order so two threads cannot each hold
     * one lock while waiting for the other.
     */
    private static final Object mPhoneID_ContactLock = new Object();

    private static final Object mNumber_ContactLock = new Object();

    private static final Object mIndexLabel_ContactPositionLock = new Object();

    private static final Object mBucketContactsCacheArrayLock = new Object();

    private static final Object mTopContactsAndContactsLock = new Object();

    /**
     * list只存放索引和联系人
     */
    private static List<PureContact> mTopContactsAndContacts;


    /**
     * key是phoneID
     */
    private static HashMap<Integer, PureContact> mPhoneID_Contact;

    /**
     * LinkedHashMap<String, Integer> key是索引字母  value是该索引第一个联系人的位置
     */
    private LinkedHashMap<String, Integer> mIndexLabel_ContactPosition;

    /**
     * Maps a phone number string, in the form the accessor or a DetailContact supplies, to its
     * contact. Lookups by number try a dialable form with country code first and then the national
     * part.
     */
    private static HashMap<String, PureContact> mNumber_Contact;

    /**
     * True after reset, so the first getContactsAndInitIndexLabels call returns the list cacheData
     * just built instead of rebuilding it. It is volatile because the worker-thread load and the
     * reads may run on different threads.
     */
    private volatile boolean mIsFirstGetByContactsFragment;

    private static ContactsCache mContactsCache;

    /**
     * Orders by sort key with a Chinese-locale Collator. A null contact or an empty key sorts
     * after every non-empty one, and two such entries compare equal, so unnamed contacts end up at
     * the tail of each bucket.
     */
    private static final Comparator<PureContact> mSortKeyComparator =
            (PureContact o1, PureContact o2) -> {
                if (o1 == null || TextUtils.isEmpty(o1.getSortKey())) {
                    return (o2 == null || TextUtils.isEmpty(o2.getSortKey())) ? 0 : 1;
                }
                if (o2 == null || TextUtils.isEmpty(o2.getSortKey())) {
                    return -1;
                }
                return Collator.getInstance(Locale.CHINA)
                        .compare(o1.getSortKey(), o2.getSortKey());
            };

    /**
     * Runs the four load steps in order through short-circuit &&. The bucket copy needs the
     * accessor loaded, and the merged list reads the sorted buckets, so reordering would build
     * from stale or empty data. The first false skips the remaining steps and is returned.
     */
    @WorkerThread
    @Override
    protected boolean cacheData() {
        return PureContactAccessor.getInstance()
                .loadPhoneContacts()
                && setBucketContactsArrayCacheAndSort()
                && getContactsAndInitIndexLabel()
                && setPhoneID_ContactAndNumber_Contact();
    }

    /**
     * Replaces every structure with an empty one via reset, then clears PureSearchContactsUtil's
     * cache as well.
     */
    @Override
    protected void cleanCache() {
        reset();
        PureSearchContactsUtil.clearCache();
    }

    @SuppressLint("UseSparseArrays")
    private boolean setPhoneID_ContactAndNumber_Contact() {
        // Copies the accessor's map rather than keeping its reference, so later incremental puts
        // and removes here do not touch the accessor's map.
        synchronized (mPhoneID_ContactLock) {
            mPhoneID_Contact = new HashMap<>(PureContactAccessor.getPhoneID_Contact());
        }
        // Checked between the two copies, so an interrupted load stops before the number map is
        // replaced. The phone-ID map may by then already hold the new data.
        if (PureContactUtil.checkThreadIsInterrupted()) {
            return false;
        }
        synchronized (mNumber_ContactLock) {
            mNumber_Contact = new HashMap<>(PureContactAccessor.getPhoneNumber_Contact());
        }

        return true;
    }

    private boolean setBucketContactsArrayCacheAndSort() {
        synchronized (mBucketContactsCacheArrayLock) {
            //最先遍历的是字母 从a 到 z #
            for (int i = 1; i < 29; i++) {
                if (PureContactUtil.checkThreadIsInterrupted()) {
                    return false;
                }
                mBucketContactsCacheArray[i] = new ArrayList<>(
                        PureContactAccessor.getBucketContactsArray()[i]);
                Collections.sort(mBucketContactsCacheArray[i],
                        mSortKeyComparator);
            }
        }
        return true;
    }




    public ContactList getContactList() {

        // Without read-contacts permission an empty ContactList is returned, whatever the cache
        // holds.
        if (hasReadContactPermission()) {
            return new ContactList(getPureContacts());
        } else {
            return new ContactList();
        }
    }

    /**
     * 把联系人放在list中返回
     */
    public List<PureContact> getPureContacts() {

        List<PureContact> contacts = new ArrayList<>();

        // Until a load has completed, the empty list is returned without touching the buckets.
        if (isUnLoaded()) {
            return contacts;
        } else {

            synchronized (mBucketContactsCacheArrayLock) {
                //遍历 a -> Z
                for (int i = 1; i <= 27; i++) {
                    contacts.addAll(mBucketContactsCacheArray[i]);
                }
                return contacts;
            }

        }
    }


    public ContactList getStarredAndList() {
        if (hasReadContactPermission()) {
            return new ContactList(getTopStarredContactsAndContacts());
        } else {
            return new ContactList();
        }
    }


    /**
     * 把含有"☆"的联系人放在 contacts list中返回
     */
    private List<PureContact> getTopStarredContactsAndContacts() {
        //排好序的TopAndContacts
        List<PureContact> contacts = new ArrayList<>();
        if (isUnLoaded()) {
            return contacts;
        } else {
            synchronized (mBucketContactsCacheArrayLock) {
                // The starred bucket goes first, so starred contacts come ahead of the indexed
                // ones.
                contacts.addAll(mBucketContactsCacheArray[28]);
                //遍历 a -> Z
                for (int i = 1; i <= 27; i++) {
                    contacts.addAll(mBucketContactsCacheArray[i]);
                }
                return contacts;
            }
        }

    }


    /**
     * 获取联系人，并记录每个索引的起始位置
     */
    public List<PureContact> getSelectContactsWithLabelPosition(LinkedHashMap<String, Integer> mIndexPosition) {
        List<PureContact> topAndContacts = null;

        if (!isUnLoaded()) {
            if (mIndexPosition == null) {
                mIndexPosition = new LinkedHashMap<>();
            }
            //排好序的TopAndContacts
            synchronized (mBucketContactsCacheArrayLock) {
                // Starts with the starred bucket. Since the copy holds only that bucket, totalSize
                // equals size and the star label maps to position 0. It is recorded only when
                // there is at least one starred contact.
                topAndContacts = new ArrayList<>(mBucketContactsCacheArray[28]);
                int totalSize = topAndContacts.size();
                int size = mBucketContactsCacheArray[28].size();
                String label = "☆";
                int position = totalSize - size;
                if (size > 0) {
                    mIndexPosition.put(label, position);
                }

                //遍历 a -> Z
                for (int i = 1; i <= 27; i++) {
                    size = mBucketContactsCacheArray[i].size();

                    if (size > 0) {
                        topAndContacts.addAll(mBucketContactsCacheArray[i]);

                        totalSize = topAndContacts.size();
                        // A bucket's label comes from its last contact, and its start is the list
                        // size before the bucket was added. Example: 2 starred contacts plus 3
                        // contacts in bucket 1 give totalSize 5 and position 5 - 3 = 2.
                        label = topAndContacts.get(totalSize - 1)
                                .getPhonebookLabel();
                        position = totalSize - size;
                        mIndexPosition.put(label, position);
                    }
                }
            }

        }
        return topAndContacts;
    }



    public LinkedHashMap<String, Integer> generateIndexLabel_contactPositon(
            List<PureContact> contactList) {
        // Returns null, not an empty map, for a null or empty list.
        if (contactList == null || contactList.size() == 0) {
            return null;
        }
        LinkedHashMap<String, Integer> mFastIndexer = new LinkedHashMap<>();
        String preSection = null;
        String afterSection;
        int size = contactList.size();
        for (int j = 0; j < size; j++) {
            afterSection = contactList.get(j)
                    .getPhonebookLabel();
            // Records the index of the first contact in each run of equal labels. Example: labels
            // A, A, B give A→0 and B→2. If a label reappears later, put overwrites its position,
            // but LinkedHashMap keeps its original slot in iteration order.
            if (!TextUtils.equals(preSection, afterSection)) {
                mFastIndexer.put(afterSection, j);
                preSection = afterSection;
            }
        }
        return mFastIndexer;
    }


    public List<PureContact> getContactsAndInitIndexLabels() {
        if (!hasReadContactPermission()) {
            // Without permission the caller still gets the one-item entry list from
            // getTopEntranceContacts.
            return getTopEntranceContacts();
        }
        //判断是否已经load完成
        if (isUnLoaded()) {
            return new ArrayList<>();
        } else {
            // The first call after reset reuses the list built during cacheData, and every later
            // call rebuilds it. Either way the shared field itself is returned, so later rebuilds
            // change the list the caller holds.
            if (mIsFirstGetByContactsFragment) {
                mIsFirstGetByContactsFragment = false;
                return mTopContactsAndContacts;
            } else {
                getContactsAndInitIndexLabel();
                return mTopContactsAndContacts;
            }
        }
    }



    /**
     * 初始化 索引 label 与position之间的对应关系 LinkedHashMap<String, Integer>
     * mIndexLabel_ContactPosition 取出索引与对应联系人
     * mTopContactsAndContacts
     */
    private boolean getContactsAndInitIndexLabel() {
        // Clears rather than replaces, so anyone holding the map from
        // getIndexLabel_ContactPosition sees the rebuilt positions.
        synchronized (mIndexLabel_ContactPositionLock) {
            mIndexLabel_ContactPosition.clear();
        }

        synchronized (mTopContactsAndContactsLock) {
            mTopContactsAndContacts.clear();
            // The entry placeholder goes first, so every label position is offset by one.
            mTopContactsAndContacts.addAll(getTopEntranceContacts());
        }
        // Appends starred bucket 28 first, then buckets 1 to 26 in the loop and bucket 27 last.
        // The loop is the only place where an interrupt stops the rebuild.
        addRealContactsAndFoundIndexLabels(28);

        //遍历 a -> z
        for (int i = 1; i < 27; i++) {
            if (PureContactUtil.checkThreadIsInterrupted()) {
                return false;
            }
            addRealContactsAndFoundIndexLabels(i);
        }

        addRealContactsAndFoundIndexLabels(27);

        synchronized (mTopContactsAndContactsLock) {
            synchronized (mIndexLabel_ContactPositionLock) {
                // When no bucket added a label, a PureContact whose first backup int is 42 is
                // appended after the entry placeholder.
                if (mIndexLabel_ContactPosition.size() == 0) {
                    mTopContactsAndContacts.add(new PureContact().setFirstBackupInt(42));
                }
                return true;
            }
        }

    }

    /**
     * 取出topContactAndContact
     */
    private void addRealContactsAndFoundIndexLabels(int bucketPosition) {
        synchronized (mBucketContactsCacheArrayLock) {
            // Empty buckets add nothing and get no label. Example: the entry placeholder plus 4
            // starred contacts give a start of 1 for the star bucket and a size of 5. Adding a
            // 3-contact bucket then gives totalSize 8 and startPosition 8 - 3 = 5, keyed by the
            // last contact's phonebook label.
            int size = mBucketContactsCacheArray[bucketPosition].size();
            if (size > 0) {
                synchronized (mTopContactsAndContactsLock) {
                    mTopContactsAndContacts.addAll(mBucketContactsCacheArray[bucketPosition]);
                    int totalSize = mTopContactsAndContacts.size();
                    PureContact tempContact = mTopContactsAndContacts.get(totalSize - 1);
                    if (tempContact != null) {
                        String label = tempContact.getPhonebookLabel();
                        int startPosition = totalSize - size;
                        synchronized (mIndexLabel_ContactPositionLock) {
                            mIndexLabel_ContactPosition.put(label, startPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the cached contact in a new SimpleContact, and returns null for an unknown ID or
     * without permission.
     */
    public SimpleContact searchContactByPhoneId(int phoneID) {
        SimpleContact simpleContact = null;
        if (hasReadContactPermission()) {
            synchronized (mPhoneID_ContactLock) {
                PureContact pureContact = mPhoneID_Contact.get(phoneID);
                if (pureContact != null) {
                    simpleContact = new SimpleContact(pureContact);
                }
            }
        }
        return simpleContact;
    }

    public PureContact searchPureContactByPhoneId(int phoneID) {
        if (hasReadContactPermission()) {
            synchronized (mPhoneID_ContactLock) {
                return mPhoneID_Contact.get(phoneID);
            }
        } else {
            return null;
        }
    }

    public ContactList searchContactsByRawContactIDs(List<Integer> rawContactIDs) {
        ContactList contactList;
        if (hasReadContactPermission()) {
            List<SimpleContact> simpleContacts = new ArrayList<>();
            contactList = new ContactList();
            synchronized (mPhoneID_ContactLock) {
                // Scans every cached contact for each requested ID, so cost grows with IDs times
                // contacts. One raw contact with several phone entries yields several results, and
                // a repeated ID adds them again.
                for (Integer i : rawContactIDs) {
                    for (PureContact pureContact : mPhoneID_Contact.values()) {
                        if (pureContact.getRawContactID() == i) {
                            simpleContacts.add(new SimpleContact(pureContact));
                        }
                    }
                }
                contactList.addAllContacts(simpleContacts);
            }
        } else {
            contactList = new ContactList();
        }
        return contactList;
    }

    public List<PureContact> searchPureContactsByRawContactIDs(List<Integer> rawContactIDs) {

        List<PureContact> pureContacts = new ArrayList<>();
        if (hasReadContactPermission()) {
            synchronized (mPhoneID_ContactLock) {
                for (Integer i : rawContactIDs) {
                    for (PureContact pureContact : mPhoneID_Contact.values()) {
                        if (pureContact.getRawContactID() == i) {
                            pureContacts.add(pureContact);
                        }
                    }
                }
            }
        }
        return pureContacts;
    }



    public SimpleContact searchContactByPhoneIdAndNumber(int phoneID, String number) {

        SimpleContact contactEntity = null;
        if (hasReadContactPermission()) {
            contactEntity = searchContactByPhoneId(phoneID);
            if (contactEntity == null) {
                contactEntity = searchContactByNumber(number);
            }
        }
        return contactEntity;
    }

    /**
     * Tries the dialable number with country code first, then the second element returned by
     * splitPhoneAndCountryCode. Returns null when neither key is present.
     */
    public SimpleContact searchContactByNumber(String number) {

        synchronized (mNumber_ContactLock) {
            PureContact contactEntity =
                    mNumber_Contact.get(NumberUtils.getDialablePhoneWithCountryCode(number));

            if (contactEntity == null) {
                contactEntity =
                        mNumber_Contact.get(NumberUtils.splitPhoneAndCountryCode(number)[1]);
            }

            if (contactEntity == null) {
                return null;
            }
            return new SimpleContact(contactEntity);
        }
    }


    /**
     * Same two-step key lookup as searchContactByNumber, but returns the cached object itself
     * instead of a SimpleContact.
     */
    public PureContact searchPureContactByNumber(String number) {

        synchronized (mNumber_ContactLock) {
            PureContact contactEntity =
                    mNumber_Contact.get(NumberUtils.getDialablePhoneWithCountryCode(number));

            if (contactEntity == null) {
                contactEntity =
                        mNumber_Contact.get(NumberUtils.splitPhoneAndCountryCode(number)[1]);
            }

            return contactEntity;
        }
    }



    /**
     * Uses the number exactly as given, without normalisation, so it matches only a key stored in
     * that same form.
     */
    public SimpleContact searchContactByNumberInHash(String number) {

        synchronized (mNumber_ContactLock) {
            PureContact contactEntity = mNumber_Contact.get(number);
            if (contactEntity == null) {
                return null;
            }
            return new SimpleContact(contactEntity);
        }
    }

    public PureContact searchPureContactByNumberInHash(String number) {

        synchronized (mNumber_ContactLock) {
            return mNumber_Contact.get(number);
        }
    }

    /**
     * Creates the singleton lazily through init on first use.
     */
    public static ContactsCache getInstance() {
        if (mContactsCache == null) {
            init();
        }
        return mContactsCache;
    }

    /**
     * 取得收藏联系人
     */
    public ContactList getTopStarredContacts() {
        ContactList contactList;
        if (hasReadContactPermission()) {
            synchronized (mBucketContactsCacheArrayLock) {
                contactList = new ContactList(mBucketContactsCacheArray[28]);
            }
        } else {
            contactList = new ContactList();
        }
        return contactList;
    }


    /**
     * Builds a fresh one-item list holding a PureContact whose first backup int is 44. This item
     * heads the merged list, and it is the whole result when permission is missing.
     */
    private List<PureContact> getTopEntranceContacts() {
        final List<PureContact> topEntranceContacts = new ArrayList<>();
        //入门
        topEntranceContacts.add(new PureContact().setFirstBackupInt(44));

        return topEntranceContacts;
    }



    /**
     * Scans the phone-ID map and compares each stored phone number with both normalised forms of
     * othNumber. A null or empty number returns an empty list.
     */
    public List<PureContact> TryToGetPureContactsByNumber(String othNumber) {
        List<PureContact> contactList = new ArrayList<>();
        if (!TextUtils.isEmpty(othNumber)) {
            synchronized (mPhoneID_ContactLock) {
                for (PureContact contact : mPhoneID_Contact.values()) {
                    if (TextUtils.equals(NumberUtils.getDialablePhoneWithCountryCode(othNumber),
                            contact.getPhoneNumber()) || TextUtils
                            .equals(NumberUtils.splitPhoneAndCountryCode(othNumber)[1],
                                    contact.getPhoneNumber())) {
                        contactList.add(contact);
                    }
                }
            }
        }
        return contactList;
    }

    /**
     * Collects each raw contact ID once, in map iteration order. The List.contains check makes the
     * cost quadratic in the number of entries.
     */
    public List<Integer> getRawContactIDs() {
        List<Integer> result = new ArrayList<>();
        if (hasReadContactPermission()) {
            synchronized (mPhoneID_ContactLock) {
                for (Map.Entry<Integer, PureContact> entry : mPhoneID_Contact.entrySet()) {
                    int rawContactID = entry.getValue()
                            .getRawContactID();
                    if (!result.contains(rawContactID)) {
                        result.add(rawContactID);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Private, so instances come only from init. The handler given to ContactCacheLoader is bound
     * to the main looper.
     */
    private ContactsCache() {
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * Double-checked creation under the class lock, followed by reset so every field holds an
     * empty structure before first use.
     */
    private static void init() {
        if (mContactsCache == null) {
            synchronized (ContactsCache.class) {
                if (mContactsCache == null) {
                    mContactsCache = new ContactsCache();
                    mContactsCache.reset();
                }
            }
        }
    }

    /**
     * 增量更新联系人缓存：0 新增，1 编辑，2 删除
     */
    public void notifySelfChangeIncrementally(DetailContact contact,
            int flag) {
        // Any flag other than 0, 1 or 2 is ignored.
        switch (flag) {
            case 0:
                newContactIncrementally(contact);
                break;
            case 1:
                editContactIncrementally(contact);
                break;
            case 2:
                deleteContactIncrementally(contact);
                break;
            default:

                break;
        }
    }

    /**
     * 新增联系人
     */
    private void newContactIncrementally(DetailContact contact) {
        // Builds the cached entry from the detail contact, with a phonebook label computed from
        // its display name.
        PureContact pureContact = new PureContact();
        pureContact.setPhoneID(contact.getPhoneID())
                .setRawContactID(contact.getRawContactID())
                .setPhoneID(contact.getPhoneID())
                .setDisplayName(contact.getDisplayName())
                .setPhoneNumber(contact.getPhoneNumber())
                .setPhonebookLabel(PureContactAccessor.getPhonebookLabel(
                        contact.getDisplayName(), true));

        //添加到联系人缓存
        synchronized (mNumber_ContactLock) {
            mNumber_Contact.put(contact.getPhoneNumber(), pureContact);
        }
        synchronized (mPhoneID_ContactLock) {
            mPhoneID_Contact.put(contact.getPhoneID(), pureContact);
        }
    }

    /**
     * 编辑联系人
     */
    private void editContactIncrementally(DetailContact contact) {
        /**
         * mNumber_Contact
         */
        synchronized (mNumber_ContactLock) {
            // Finds the first entry whose contact has the edited phone ID and removes it through
            // the iterator. It then updates that same object and puts it back under its new
            // number.
            Iterator<Map.Entry<String, PureContact>> iterator = mNumber_Contact.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PureContact> entry = iterator.next();
                if (entry.getValue().getPhoneID() != contact.getPhoneID()) continue;
                iterator.remove();

                PureContact value = entry.getValue();
                // setPhonebookLabel's argument is evaluated after setDisplayName has run, so the
                // label comes from the new name.
                value.setPhoneNumber(contact.getPhoneNumber())
                        .setDisplayName(contact.getDisplayName())
                        .setPhonebookLabel(
                                PureContactAccessor.getPhonebookLabel(value.getDisplayName(), true));
                mNumber_Contact.put(value.getPhoneNumber(), value);
                // The break right after put is required: put changes the map during iteration, and
                // a further iterator.next could throw ConcurrentModificationException.
                break;
            }

        }

        /**
         * mPhoneID_Contact
         */
        synchronized (mPhoneID_ContactLock) {
            // Updates the name and number of the phone-ID entry in place; this step does not
            // recompute the phonebook label.
            PureContact contactEntity = mPhoneID_Contact.get(contact.getPhoneID());
            if (contactEntity != null) {
                contactEntity.setDisplayName(contact.getDisplayName())
                        .setPhoneNumber(contact.getPhoneNumber());
            }
        }

    }

    /**
     * 删除联系人
     */
    private void deleteContactIncrementally(
            DetailContact contact) {
        //mNumber_Contact
        synchronized (mNumber_ContactLock) {
            // Removes by the contact's current number and its phone ID, each under its own lock.
            mNumber_Contact.remove(contact.getPhoneNumber());
        }
        //mPhoneID_Contact
        synchronized (mPhoneID_ContactLock) {
            mPhoneID_Contact.remove(contact.getPhoneID());
        }

    }

    /**
     * Returns the live map, which getContactsAndInitIndexLabel clears and refills and reset
     * replaces.
     */
    public LinkedHashMap<String, Integer> getIndexLabel_ContactPosition() {
        return this.mIndexLabel_ContactPosition;
    }

    /**
     * Replaces every structure with a new empty one, each under its own lock, and sets
     * mIsFirstGetByContactsFragment back to true. All 29 buckets, including 0, become empty lists,
     * so readers find lists rather than null. The phone-ID map is a LinkedHashMap here, and
     * setPhoneID_ContactAndNumber_Contact later swaps in a HashMap copy.
     */
    private void reset() {
        synchronized (mNumber_ContactLock) {
            mNumber_Contact = new HashMap<>();
        }

        synchronized (mPhoneID_ContactLock) {
            mPhoneID_Contact = new LinkedHashMap<>();
        }


        synchronized (mBucketContactsCacheArrayLock) {
            for (int i = 0; i < 29; i++) {
                mBucketContactsCacheArray[i] = new ArrayList<>();
            }
        }

        synchronized (mIndexLabel_ContactPositionLock) {
            mIndexLabel_ContactPosition = new LinkedHashMap<>();
        }

        synchronized (mTopContactsAndContactsLock) {
            mTopContactsAndContacts = new ArrayList<>();
        }
        mIsFirstGetByContactsFragment = true;
    }
}
