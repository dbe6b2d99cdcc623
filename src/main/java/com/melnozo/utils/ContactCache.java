/*
 * Keeps an in-memory, process-wide snapshot of the device contacts that have phone numbers, plus
 * the name and photo of the user's own profile. init creates the singleton, registers content
 * observers on the contacts and profile URIs so that any change reloads the matching part, and
 * then starts both loads. fill reads the phone rows first to build a map from normalized number to
 * entry and a map from contact id to numbers, then walks the contact rows and keeps only contacts
 * that own at least one number. Every reader and writer of the shared state locks on the
 * singleton, and the list and profile getters hand out new objects. init must run before any other
 * static method, since they all dereference sInstance.
 */
package com.melnozo.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Profile;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.melnozo.model.Contact;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ContactCache {

    private  static final Uri CONTACTS_CONTENT_URI = Contacts.CONTENT_URI;
    /**
     * Used by fill for the per-contact rows; directory 0 is the default local directory, so remote
     * directory results are left out.
     */
    private  static Uri sContactUri =
            Contacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter("address_book_index_extras", "true")
                    .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, "0")
                    .build();

    /**
     * The contact's index letter column of the contacts provider (its PHONEBOOK_LABEL_PRIMARY, not in the public API).
     */
    private static final String PHONEBOOK_LABEL = "phonebook_label";

    /**
     * Column order must match the index constants ID through SORT_KEY, because fill reads these
     * columns by position rather than by name.
     */
    public static final String[] sContactProjection = new String[]{
            Contacts._ID,
            PHONEBOOK_LABEL,
            Contacts.DISPLAY_NAME,
            Contacts.PHOTO_THUMBNAIL_URI,
            Contacts.SORT_KEY_PRIMARY,
    };
    private  static final String TAG = "ContactCache";
    /**
     * Positions in sContactProjection.
     */
    public static final  int ID = 0;
    public static final  int BOOK_LABEL = 1;
    public static final  int DISPLAY_NAME = 2;
    public static final  int DISPLAY_PHONE_THUMB_URI = 3;
    public static final  int SORT_KEY = 4;

    /**
     * Positions in sContactDataProjection, read by position in fill.
     */
    public static final int DATA_CONTACT_ID = 0;
    public static final int DATA_NUM = 1;
    public static final int DATA_DISPLAY_NAME =2;
    public static final int DATA_DISPLAY_PHONE_THUMB_URI = 3;
    public static final int DATA_SORT_KEY = 4;
    public static final int DATA_LOOKUP_KEY = 5;

    private final Context mContext;

    /**
     * Contacts that have at least one number, in the provider's ascending SORT_KEY_PRIMARY order;
     * rebuilt in full by each fill.
     */
    private ArrayList<Contact> mContactList;
    /**
     * Contact id to the set of its normalized numbers, so a number that appears twice in one
     * contact is stored once.
     */
    private Map<Integer,HashSet<String>> mContactIdNumMap;
    /**
     * Normalized number to the first phone row seen for it; getContactByNum looks numbers up here.
     */
    private Map<String,Contact.SingContactData> mContactMap;

    /**
     * Null until init runs, and every static method uses it without a null check.
     */
    private  static ContactCache sInstance;
    private  Contact mProfileContact;
    private static final boolean LOCAL_DEBUG = true;

    /**
     * May return null if init has not been called yet.
     */
    static ContactCache getInstance() {
        return sInstance;
    }

    /**
     * Each observer is built with new Handler(), so init must run on a thread that has a Looper.
     * The observers are registered on the application context with descendants included, so
     * changes under either URI trigger a reload.
     */
    public static void init(Context context) {
        sInstance = new ContactCache(context);
        ContentObserver contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                refresh();
            }
        };
        context.getApplicationContext().getContentResolver().registerContentObserver(CONTACTS_CONTENT_URI, true, contentObserver);

        ContentObserver contentObserver2 = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                refreshProfile();
            }
        };
        context.getApplicationContext().getContentResolver().registerContentObserver(sProfileUri, true, contentObserver2);
        // Both loads are asynchronous, so the list and profile stay empty for a short time after
        // init returns.
        refresh();
        refreshProfile();
    }

    ContactCache(Context context) {
        this.mContext = context;
        this.mContactList = new ArrayList<>();
        this.mContactIdNumMap = new HashMap<>();
        this.mContactMap = new HashMap<>();
        this.mProfileContact = new Contact();
    }

    /**
     * Each call starts a separate thread; overlapping refreshes take turns on the lock inside
     * fill, and the last one to finish decides the final contents.
     */
    public static void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fill();
            }
        },"ContactCache.refresh").start();
    }


    /**
     * If the profile query throws SecurityException or returns null, the previous profile values
     * stay unchanged. Only the first row is read, and an empty profile also leaves the fields as
     * they were.
     */
    public static void refreshProfile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = sInstance.mContext;
                Cursor profileCursor;
                try {
                    profileCursor = context.getContentResolver().query(sProfileUri, null, null, null, null);
                } catch (SecurityException e) {
                    Log.w(TAG, e);
                    return;
                }
                if(profileCursor == null) {
                    Log.w(TAG,"null cursor in profile refersh");
                    return ;
                }
                try {
                    synchronized (sInstance) {
                        if(profileCursor != null && profileCursor.moveToNext()){
                            String photo_uri = profileCursor.getString(profileCursor.getColumnIndexOrThrow(Profile.PHOTO_URI));
                            String display_name = profileCursor.getString(profileCursor.getColumnIndexOrThrow(Profile.DISPLAY_NAME));
                            sInstance.mProfileContact.setDisplayName(display_name);
                            sInstance.mProfileContact.setPhotoThumbUri(photo_uri);
                        }
                    }
                } catch (SecurityException e) {
                    Log.w(TAG, e);
                } finally {
                    profileCursor.close();
                }
            }
        },"ContactCache.refreshProfile").start();
    }

    public static final  Uri sProfileUri = Profile.CONTENT_URI;
    /**
     * Phone data rows with remove_duplicate_entries set; read with sContactDataProjection and the
     * DATA_ constants.
     */
    public static final  Uri sContactDataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendQueryParameter("remove_duplicate_entries","true").build();
    public static final String[] sContactDataProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
    };

    /**
     * Both queries run before the lock is taken, so readers are blocked only while the three
     * collections are rebuilt. Phone rows are ordered by display name, which decides which contact
     * keeps a number shared by several contacts.
     */
    public static void fill() {
        LogF.i(TAG,"[ContactCache] fill: begin");
        Context context = sInstance.mContext;

        Cursor personDataCursor;
        try {
            personDataCursor = context.getContentResolver().query(sContactDataUri, sContactDataProjection, null, null, Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        } catch (SecurityException e) {
            Log.w(TAG, e);
            return;
        }

        if(personDataCursor == null) {
            Log.w(TAG,"null Cursor in DATA fill()");
            return;
        }

        Cursor personCursor = context.getContentResolver().query(sContactUri, sContactProjection, null, null, ContactsContract.Data.SORT_KEY_PRIMARY + " asc");
        if(personCursor == null) {
            Log.w(TAG,"null Cursor in MAIN fill()");
            return;
        }
        LogF.i(TAG,"[ContactCache] fill: mid");
        try {
            synchronized (sInstance){
                // All three collections are cleared under the same lock as the rebuild, so a
                // reader sees either the old snapshot or the new one, never a mix.
                sInstance.mContactList.clear();
                sInstance.mContactMap.clear();
                sInstance.mContactIdNumMap.clear();
                //处理联系人的电话数据临时组织
                while (personDataCursor.moveToNext()) {
                    int contact_id = personDataCursor.getInt(DATA_CONTACT_ID);
                    String num = personDataCursor.getString(DATA_NUM);
                    String display_name = personDataCursor.getString(DATA_DISPLAY_NAME);
                    String photo_thumb_uri = personDataCursor.getString(DATA_DISPLAY_PHONE_THUMB_URI);
                    String sort_key_primary = personDataCursor.getString(DATA_SORT_KEY);
                    String lookupKey = personDataCursor.getString(DATA_LOOKUP_KEY);

                    // Rows with an empty number are skipped. Numbers are stored in their
                    // formatToUse form, so callers of getContactByNum must pass numbers in that
                    // same form.
                    if (!TextUtils.isEmpty(num)) {
                        num = NumberUtils.formatToUse(num);

                        // The first row wins: if two contacts share a number, the one whose name
                        // sorts first keeps the mContactMap entry, while the number still appears
                        // in both contacts' sets below.
                        if (!sInstance.mContactMap.containsKey(num)) {
                            Contact.SingContactData singContactData = new Contact.SingContactData();
                            singContactData.setContactId(contact_id);
                            singContactData.setDisplayName(display_name);
                            singContactData.setNum(num);
                            singContactData.setPhotoThumbUri(photo_thumb_uri);
                            singContactData.setSortKey(sort_key_primary);
                            singContactData.setLookUpKey(lookupKey);
                            sInstance.mContactMap.put(num, singContactData);
                        }

                        // Two spellings of a number that normalize to the same string go into the
                        // set once.
                        HashSet<String> numList = sInstance.mContactIdNumMap.get(contact_id);
                        if (numList == null) {
                            numList = new HashSet<>();
                        }
                        numList.add(num);
                        sInstance.mContactIdNumMap.put(contact_id, numList);
                    }
                }

                //合并联系人数据
                while (personCursor.moveToNext()) {
                    int id = personCursor.getInt(ID);
                    String phoneBookLabel = personCursor.getString(BOOK_LABEL);
                    String display_name_primary = personCursor.getString(DISPLAY_NAME);
                    String photo_thumb_uri = personCursor.getString(DISPLAY_PHONE_THUMB_URI);
                    String sort_key_primary = personCursor.getString(SORT_KEY);
                    Contact contact = new Contact();
                    contact.setId(id);
                    contact.setPoneBookLabel(phoneBookLabel);

                    contact.setDisplayName(display_name_primary);
                    contact.setPhotoThumbUri(photo_thumb_uri);
                    contact.setSortKey(sort_key_primary);


                    // The numbers are copied out of a HashSet, so their order within a contact is
                    // unspecified.
                    ArrayList<String> newNumList = new ArrayList<>();

                    HashSet<String> numList = sInstance.mContactIdNumMap.get(id);
                    if (numList != null) {
                        newNumList.addAll(numList);
                        contact.setNums(newNumList);
                        sInstance.mContactList.add(contact);
                    }
                }
            }
        } finally {
            personDataCursor.close();
            personCursor.close();
        }
        LogF.i(TAG,"[ContactCache] fill: finished");
        dump();
    }


    /**
     * Logs every id with its numbers and every cached contact, holding the lock so that a running
     * fill cannot change the collections mid-dump.
     */
    public static void dump() {
        synchronized (sInstance) {
            LogF.d(TAG, "*** contact cache dump ***");
            for (Integer id : sInstance.mContactIdNumMap.keySet()) {
                LogF.d(TAG, id + ": " + sInstance.mContactIdNumMap.get(id));
            }
            for (Contact contact : sInstance.mContactList) {
                LogF.d(TAG, contact.getId() + ": " + contact.getDisplayName());
            }
        }
    }

    /**
     * Shallow copy: the list is new, but the Contact objects are shared with the cache.
     */
    public static ArrayList<Contact> getMainContactList() {
        ArrayList<Contact> contacts = new ArrayList<>();
        synchronized (sInstance) {
            contacts.addAll(sInstance.mContactList);
            return contacts;
        }
    }

    public static ArrayList<Contact.SingContactData> getContactListFromSearch(String keyNumOrChar) {
        return getContactListFromSearch(keyNumOrChar,getMainContactList());
    }

    /**
     * Works without the lock on the list it is given. A contact matches, in order, if its display
     * name contains the key ignoring case, if its sort key with CJK characters and spaces removed
     * contains the uppercased key, or if the first letters of its sort key's words do. A match on
     * any of these adds one entry per number. Otherwise only the numbers that contain keyNum are
     * added. Sort-key forms are compared as they are against the uppercased key.
     */
    public static ArrayList<Contact.SingContactData> getContactListFromSearch(String keyNumOrChar,ArrayList<Contact> beginContacts) {
        String keyNum = (NumberUtils.numberFilter(keyNumOrChar));
        String keyCharUp = keyNumOrChar.toUpperCase();
        ArrayList<Contact.SingContactData> newContacts = new ArrayList<>();
        for (Contact contact : beginContacts) {

             String name = contact.getDisplayName();
             String sortKey = contact.getSortKey();
             String pYPrefix = filterSortKeyPY(sortKey);
             String sortKeyHead = filterSortKeyHeadPY(sortKey);
             ArrayList<String> nums = contact.getNums();
            int snum;
            if (name.toUpperCase().contains(keyCharUp)) {
                for (snum = 0; snum < nums.size(); ++snum) {
                    newContacts.add(Contact.contactToSing(contact, nums.get(snum)));
                }
            } else if (pYPrefix.contains(keyCharUp)) {
                for (snum = 0; snum < nums.size(); ++snum) {
                    newContacts.add(Contact.contactToSing(contact, nums.get(snum)));
                }
            } else if (sortKeyHead.contains(keyCharUp)) {
                for (snum = 0; snum < nums.size(); ++snum) {
                    newContacts.add(Contact.contactToSing(contact, nums.get(snum)));
                }
            } else {

                // If keyNum is empty, contains returns true, so every number of the contact is
                // added.
                for (int i = 0; i < nums.size(); ++i) {
                    String num = nums.get(i);
                    if (num.contains(keyNum)) {
                        newContacts.add(Contact.contactToSing(contact, nums.get(i)));
                    }
                }
            }
        }

        return newContacts;
    }


    /**
     * Returns the shared cached entry, not a copy, or null when the normalized number is unknown.
     */
    public static Contact.SingContactData  getContactByNum(String num){
        synchronized (sInstance){
            return sInstance.mContactMap.get(num);
        }
    }

    /**
     * Removes CJK ideographs and every space; for example "AB 中 CD 文" becomes "ABCD".
     */
    public static String filterSortKeyPY(String sort_key){
        return sort_key.replaceAll("[\u4e00-\u9fa5]+", "").replaceAll(" ","");
    }

    /**
     * Takes the first character of each space-separated word after removing CJK ideographs and
     * trimming. For "AB 中 CD 文" this gives "AB  CD": A starts the result, B is skipped, the two
     * spaces re-arm k, and C is added, giving "AC". Runs of spaces count as one separator.
     */
    public static String filterSortKeyHeadPY(String sort_key){
        sort_key = sort_key.replaceAll("[\u4e00-\u9fa5]+", "").trim();
        boolean k = true;

        String r= "";
        for (int i = 0 ;i < sort_key.length(); i++){
            char m = sort_key.charAt(i);
            if(k && m != ' '){
                r = r + m;
                k = false;
            }else if(m==' '){
                k = true;
            }
        }
        return r;
    }

    /**
     * Returns a fresh Contact holding only the photo URI and display name, so callers cannot
     * change the cached profile.
     */
    public static Contact getProfileContact() {
        synchronized (sInstance) {
            Contact contact = new Contact();
            contact.setPhotoThumbUri(sInstance.mProfileContact.getPhotoThumbUri());
            contact.setDisplayName(sInstance.mProfileContact.getDisplayName());
            return contact;
        }
    }
}
