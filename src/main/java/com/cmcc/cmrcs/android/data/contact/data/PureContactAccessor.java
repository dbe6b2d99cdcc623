/*
 * Reads the device's phone contacts from the Android contacts provider into shared static maps and
 * a 29-slot bucket array, and writes contacts back through provider updates and batched
 * operations. loadPhoneContacts resets those collections and reads the SIM display setting and the
 * active card count. It then runs one RawContacts pass that only collects IDs, a Data pass over
 * phone rows, and a second pass over the same RawContacts cursor for contacts without a number.
 * After those come an optional SIM card read from icc/adn and a merge that drops SIM numbers
 * already held as phone contacts. The passes share instance flags, a negative ID counter and two
 * raw-ID lists, so they must run in that order on the single instance that getInstance returns.
 * Other public methods query, insert, update, star and delete single contacts and keep the 12560
 * entries named by STRING_FETION_CALL in place.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_base.R;
import com.github.promeg.pinyinhelper.Pinyin;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：手机联系人存取器
 */
public class PureContactAccessor {
    private static final String TAG = PureContactAccessor.class.getSimpleName();
    /**
     * Label given to the copy of a starred contact that putContactIntoBucket places in the
     * top-starred bucket, so starred entries can be grouped apart from their letter bucket.
     */
    static final String LABEL_STAR = "☆";
    /**
     * Last index of the bucket array. It holds only the starred copies, never the original contact
     * objects.
     */
    static final int BUCKET_TOP_STARRED = 28;
    /**
     * Fallback index for labels outside A to Z and for provider bucket numbers that fall outside
     * the array. It sits right after the slots 1 to 26 that getPhonebookBucket gives for A to Z.
     */
    static final int BUCKET_OTHER = 27;
    /**
     * Length of mBucketContactsArray. It is also the loop bound in reset and the upper limit of
     * the range check in putContactIntoBucket.
     */
    static final int BUCKET_SIZE = 29;
    /**
     * Provider columns named by plain string rather than by ContactsContract constants. Both load
     * passes fall back to LABEL_OTHER and BUCKET_OTHER when the index for either column is not
     * above 0.
     */
    private static final String PHONEBOOK_LABEL = "phonebook_label";
    private static final String PHONEBOOK_BUCKET = "phonebook_bucket";
    /**
     * Public label used for names that start with neither a letter nor a Chinese character, and
     * for labels that are missing or empty.
     */
    public static final String LABEL_OTHER = "#";
    /**
     * Static fields initialise in textual order. The context must be set before the strings and
     * the 12560 list below read it, and the static block runs after all of them.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Context mContext = MyApplication.getAppContext();
    /**
     * Older display name for the 12560 entries. During a load, Data rows that carry this name and
     * a 12560 number are skipped, and update12560Numbers renames such rows to STRING_FETION_CALL.
     */
    private static final String STRING_ANDFETION_CALL = mContext.getString(R.string.AndFetion_call);
    /**
     * Chosen once at class load from the login type. It stays fixed for the life of the process.
     */
    private static final String STRING_FETION_CALL = !NumberUtils.isHKLoginNum(mContext) ? mContext.getString(R.string.fetion_call_ch) : mContext.getString(R.string.fetion_call_hk);
    /**
     * Brands for which the no-phone pass keeps a raw contact only when its account type and data
     * set contain the brand name. The match is against mBuildBrand, which is lower-cased.
     */
    private static final List<String> mBrands = Arrays.asList("huawei", "honor", "meizu", "xiaomi");
    /**
     * Preference key that records that update12560Numbers has run. insert12560Numbers checks it so
     * that the rename runs only once per install.
     */
    private static final String UPDATE_12560 = "update_old_12560";
    /**
     * One list per bucket, shared with callers through getBucketContactsArray. reset replaces
     * every element but keeps the same array object.
     */
    private static final List<PureContact>[] mBucketContactsArray = new ArrayList[BUCKET_SIZE];
    /**
     * A "fetion call" entry counts as 12560 only when its standardised number is in this list.
     */
    private static final List<String> m12560Numbers = !NumberUtils.isHKLoginNum(mContext) ? Arrays.asList("12560", "012560", "8612560", "08612560") : Collections.singletonList("+85212560");
    /**
     * Resolver used for applyBatch and for the icc/adn SIM queries. It is set only in getInstance,
     * and only when read permission is granted.
     */
    private static ContentResolver mContentResolver;
    @SuppressLint("StaticFieldLeak")
    private static PureContactAccessor mSingleInstance;
    /**
     * Surname to pinyin map, filled once in the static block from the resource arrays.
     * generateSortkey uses it to override the pinyin of a name's first character.
     */
    public static HashMap<String, String> mFamilyName_pinyin;
    /**
     * Lower-cased once at class load, so it compares directly with the lower-case entries in
     * mBrands.
     */
    private static String mBuildBrand = Build.BRAND.toLowerCase();
    /**
     * Client for the Data table, used by every Data query, by the no-phone checks and by
     * queryDetailContact.
     */
    private static ContentProviderClient mDataContentProviderClient;
    /**
     * Client for the RawContacts table, used by the first load pass, by deleteRawContact and by
     * the name and star updates.
     */
    private static ContentProviderClient mRawContactsContentProviderClient;
    /**
     * Key is the standardised phone number. When the same number occurs on two raw contacts, the
     * later Data row replaces the earlier one here. Contacts without a number all share the key
     * "", so only the last of them stays in this map.
     */
    private static HashMap<String, PureContact> mPhoneNumber_Contact;
    /**
     * Key is the Data _ID for phone rows, or a negative generated ID for contacts without a number
     * and for SIM contacts. This keeps every contact even when numbers repeat.
     */
    private static HashMap<Integer, PureContact> mPhoneID_Contact;
    /**
     * Surname to label map from the resource arrays. getPhonebookLabel reads it when the caller
     * asks for the surname override.
     */
    private static HashMap<String, String> mFamilyName_label;
    /**
     * SIM contacts collected during a load, keyed by number. They enter the main maps only through
     * filterDuplicatedSIMContact. A later entry with the same number replaces an earlier one.
     */
    private static ConcurrentHashMap<String, PureContact> mTempPhoneNumber_SIMPhoneContact;
    /**
     * Raw contact IDs already handled. The Data pass adds every phone row's raw ID, and the
     * no-phone pass adds each raw contact it turns into an entry. Only contains() is used on this
     * list.
     */
    private static List<Integer> mTempRawContactIDsFromData;
    /**
     * Raw contact IDs present in the RawContacts table. The Data pass keeps only rows whose raw ID
     * is listed here. The no-phone pass appends the IDs again, so entries can repeat.
     */
    private static List<Integer> mTempRawContactIDsFromRawContact;
    /**
     * Set by the first 12560 entry seen under STRING_FETION_CALL in the current Data pass. Any
     * later such entry is then skipped.
     */
    private boolean mIsExistOne12560Number;
    /**
     * Copy of the stored SIM display setting, refreshed by showSIMContactOrNot at the start of
     * every load.
     */
    private boolean mIsShowSIMContact;
    /**
     * True once any SIM contact has been found in this load, whether from the Data table or from
     * icc/adn. When SIM contacts are hidden, it starts true.
     */
    private boolean mIsFoundSIMContact;
    /**
     * Kept open between queryRawContactForAllRawContactIDs and queryRawContactForNoPhoneContact,
     * which closes it and sets it to null.
     */
    private Cursor mRawContactCursor;
    /**
     * Counter for generated negative IDs. It is reset to -1 at the start of each Data pass and
     * decremented before each use by the no-phone pass and by both SIM readers.
     */
    private int mNoPhoneID;
    /**
     * Active subscriptions read by checkSIMSize on API 22 and above. querySIMContact iterates this
     * list when more than one card is active.
     */
    private List<SubscriptionInfo> mSIMInfos;
    /**
     * Number of active cards: 1 by default, or the size of mSIMInfos. The Data pass needs exactly
     * 2 to record SIM rows, and querySIMContact picks its branch on 1 or any other value.
     */
    private int mSIMSize;

    static {
        /*手机品牌*/
        if (TextUtils.isEmpty(mBuildBrand)) {
            mBuildBrand = "";
        }
        // This runs after every static field above has been set, so mContext and the resource
        // strings are ready. The two surname maps are then built once per process.
        generateMultiPinyinFamilyNameLabels();
    }

    /**
     * 加载联系人
     */
    boolean loadPhoneContacts() {
        // Fresh collections are built on every load, so a caller that keeps a map or bucket list
        // from an earlier load does not see the new results.
        reset();
        // Must run before any pass, because the Data pass, querySIMContact and
        // filterDuplicatedSIMContact all read the flags it sets.
        showSIMContactOrNot();
        // Sets mSIMSize, which the Data pass reads to decide whether SIM rows are recorded for two
        // cards.
        checkSIMSize();

        // Each step runs only if the one before returned true, and false means the worker thread
        // was interrupted or the Data cursor was null. The order matters. The raw ID list must
        // exist before the Data pass filters on it. The Data pass records its raw IDs before the
        // no-phone pass skips them. The filter needs the full phone map.
        boolean status = queryRawContactForAllRawContactIDs() && queryDataForAllPhoneContact() && queryRawContactForNoPhoneContact() && querySIMContact();
        // The merge runs last, so SIM numbers are checked against the complete phone map and SIM
        // entries land after all phone contacts in the maps and buckets.
        return status && filterDuplicatedSIMContact();
    }

    /**
     * 获取rawcontact中全部联系人id
     */
    private boolean queryRawContactForAllRawContactIDs() {
        long startTime = System.currentTimeMillis();
        // Despite its name, this projection is used below API 21. It lacks
        // ACCOUNT_TYPE_AND_DATA_SET, which that API level does not offer.
        String[] projectionBelow21 = {
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.STARRED,
                ContactsContract.RawContacts.SORT_KEY_PRIMARY,
                PHONEBOOK_LABEL,
                PHONEBOOK_BUCKET,
                ContactsContract.RawContacts.DELETED
        };
        // Used from API 21 up. It adds the account type and data set column that the brand filter
        // in the no-phone pass reads.
        String[] projectionBelow22 = {
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.STARRED,
                ContactsContract.RawContacts.SORT_KEY_PRIMARY,
                PHONEBOOK_LABEL,
                PHONEBOOK_BUCKET,
                ContactsContract.RawContacts.DELETED,
                ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET
        };

        String[] projection = Build.VERSION.SDK_INT >= 21 ? projectionBelow22 : projectionBelow21;

        // An exception while the IDs are read is logged and true is still returned, so the load
        // goes on with whatever IDs were collected.
        try {
            // The cursor stays open after this method. queryRawContactForNoPhoneContact rewinds
            // it, reads it again and closes it. A null cursor returns true, and the later pass
            // then does nothing.
            mRawContactCursor = mRawContactsContentProviderClient.query(ContactsContract.RawContacts.CONTENT_URI, projection, null, null, null);
            if (mRawContactCursor == null) {
                return true;
            }
            int rawContactIDIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts._ID);
            // Only the ID column is read here. The other projected columns are read later from the
            // same cursor by the no-phone pass.
            while (mRawContactCursor.moveToNext()) {
                // Returning false here ends loadPhoneContacts at once with false.
                if (PureContactUtil.checkThreadIsInterrupted()) {
                    return false;
                }
                final int rawContactID = mRawContactCursor.getInt(rawContactIDIndex);
                mTempRawContactIDsFromRawContact.add(rawContactID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        LogF.d(TAG, "联系人 queryRawContactForAllRawContactIDs 线程" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * 自动查询并添加所有联系人<br/>
     * 1 查询联系人所有号码
     * 2 建立联系人列表
     * 3 建立联系人桶
     */
    private boolean queryDataForAllPhoneContact() {
        long startTime = System.currentTimeMillis();
        // Both values are per-load state. Clearing them here lets a new load accept one 12560
        // entry again and restart the negative ID sequence at -2.
        mIsExistOne12560Number = false;
        mNoPhoneID = -1;

        String[] projectionBelow21 = {
                ContactsContract.Data._ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                ContactsContract.Data.STARRED,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                PHONEBOOK_LABEL,
                PHONEBOOK_BUCKET
        };

        String[] projectionBelow22 = {
                ContactsContract.Data._ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                ContactsContract.Data.STARRED,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                PHONEBOOK_LABEL,
                PHONEBOOK_BUCKET,
                ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET

        };

        String[] projection = Build.VERSION.SDK_INT >= 21 ? projectionBelow22 : projectionBelow21;

        // Only Data rows of the phone item type are read, one row per stored number.
        String where = ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};

        try {
            final Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            // A null Data cursor returns false, which stops the rest of the load. Other errors are
            // logged and return true.
            if (phoneCursur == null) {
                return false;
            }
            try {
                final int _idIndex = phoneCursur.getColumnIndex(ContactsContract.Data._ID);
                final int rawContactIDIndex = phoneCursur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                final int numberIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                final int displayNameIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY);
                final int starredIndex = phoneCursur.getColumnIndex(ContactsContract.Data.STARRED);
                final int sortKeyIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                final int phonebookLabelIndex = phoneCursur.getColumnIndex(PHONEBOOK_LABEL);
                final int phonebookLabelBucketIndex = phoneCursur.getColumnIndex(PHONEBOOK_BUCKET);
                // Gives 0 below API 21, which the "> 0" checks in getAccountTypeAndDataSetLastWord
                // treat as an absent column, so no row is seen as a SIM row there.
                final int accountTypeAndDataSetIndex = handleAccountTypeAndDataSetIndex(phoneCursur);
                while (phoneCursur.moveToNext()) {
                    if (PureContactUtil.checkThreadIsInterrupted()) {
                        return false;
                    }

                    int phoneID;
                    int rawContactID;
                    String phoneNumber;
                    String displayName;
                    String phonebookLabel;
                    String sortKey;
                    String accountTypeAndDataSetLastWord;
                    boolean isStarred;
                    int phonebookBucket;

                    rawContactID = phoneCursur.getInt(rawContactIDIndex);
                    // The raw ID is recorded before the existence check, so the no-phone pass
                    // skips this raw contact even if the row is dropped below.
                    mTempRawContactIDsFromData.add(rawContactID);
                    /*只处理rawcontact表中存在的联系人*/
                    if (!mTempRawContactIDsFromRawContact.contains(rawContactID)) {
                        continue;
                    }
                    /*同一联系人的相同号码只添加一次*/
                    phoneNumber = phoneCursur.getString(numberIndex);
                    // The standardised form is both the map key and the number stored on the
                    // contact. Numbers stored in different formats therefore collide in
                    // mPhoneNumber_Contact only if they standardise to the same text.
                    phoneNumber = PureContactUtil.makePhoneNumberStandard(phoneNumber);
                    // A row is skipped only when the same standardised number was already seen on
                    // the same raw contact. The same number on another raw contact replaces the
                    // entry in mPhoneNumber_Contact, so the last one wins there, while both stay
                    // in the buckets and in mPhoneID_Contact.
                    if (mPhoneNumber_Contact.keySet().contains(phoneNumber) && mPhoneNumber_Contact.get(phoneNumber).getRawContactID() == rawContactID) {
                        continue;
                    }

                    /*联系人姓名为空时取手机号码作为联系人名字*/
                    displayName = phoneCursur.getString(displayNameIndex);
                    // The fallback uses the standardised number, so a nameless row is labelled and
                    // sorted by its number, which falls under "#" when it starts with a digit.
                    displayName = handleDisplayName(displayName, phoneNumber);

                    /*防止自动登录和注册 携带的“飞信电话本”与自动插入的冲突*/
                    if (isSecond12560Number(phoneNumber, displayName)) {
                        continue;
                    }

                    phoneID = phoneCursur.getInt(_idIndex);
                    // STARRED is compared with 1. Any other value, including 0, counts as not
                    // starred.
                    isStarred = phoneCursur.getInt(starredIndex) == 1;
                    // getColumnIndex gives -1 for a missing column, and
                    // handleAccountTypeAndDataSetIndex gives 0 below API 21. The "> 0" tests treat
                    // both as absent.
                    phonebookBucket = phonebookLabelBucketIndex > 0 ? phoneCursur.getInt(phonebookLabelBucketIndex) : BUCKET_OTHER;
                    phonebookLabel = phonebookLabelIndex > 0 ? phoneCursur.getString(phonebookLabelIndex) : LABEL_OTHER;

                    /*需要将not a letter的label全部改成#*/
                    if (TextUtils.isEmpty(phonebookLabel) || !Character.isLetter(phonebookLabel.charAt(0))) {
                        // Character.isLetter is true for Chinese characters too. A label "张" is
                        // kept, while "1" or "☆" becomes "#".
                        phonebookLabel = LABEL_OTHER;
                    }
                    sortKey = phoneCursur.getString(sortKeyIndex);
                    if (TextUtils.isEmpty(sortKey)) {
                        // A missing sort key falls back to PureContact.DEFAULT_NAME, so every
                        // contact from this pass has a non-empty sort key.
                        sortKey = PureContact.DEFAULT_NAME;
                    }

                    PureContact phoneContact = new PureContact();
                    phoneContact.setStarred(isStarred).setRawContactID(rawContactID).setDisplayName(displayName).setPhoneID(phoneID).setPhoneNumber(phoneNumber).setPhonebookLabel(phonebookLabel).setPhonebookBucket(phonebookBucket).setSortKey(sortKey);

                    // Example: an account value ending in ".sim1" gives "sim1", which isSimPhone
                    // accepts. An empty result is never a SIM row.
                    accountTypeAndDataSetLastWord = getAccountTypeAndDataSetLastWord(phoneCursur, accountTypeAndDataSetIndex);
                    // SIM rows never enter the normal list. They are recorded only when SIM
                    // contacts are shown and two subscriptions are active. Otherwise they are
                    // dropped here, and the card is read through icc/adn instead.
                    if (isSimPhone(accountTypeAndDataSetLastWord)) {
                        if (mIsShowSIMContact && mSIMSize == 2) {
                            // Recording a row here sets mIsFoundSIMContact, so querySIMContact
                            // skips the icc/adn query for this load.
                            handleDoubleSIMContactByWord(accountTypeAndDataSetLastWord, phoneContact);
                        }
                        continue;
                    }
                    // Only rows that pass every check above reach the maps and buckets.
                    addPhoneContact(phoneContact);
                }
            } finally {
                // The finally also runs when the loop returns false on an interrupt, so the Data
                // cursor is closed on every exit.
                phoneCursur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        LogF.d(TAG, "联系人 queryDataForPhoneContact 线程：" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * 添加联系人到属性里、联系人列表、桶
     */
    private void addPhoneContact(PureContact phoneContact) {
        // The same object goes into both maps and its letter bucket. Only the starred copy made in
        // putContactIntoBucket is a separate object.
        mPhoneID_Contact.put(phoneContact.getPhoneID(), phoneContact);
        mPhoneNumber_Contact.put(phoneContact.getPhoneNumber(), phoneContact);
        putContactIntoBucket(phoneContact);
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    private boolean queryRawContactForNoPhoneContact() {
        long startTime = System.currentTimeMillis();
        // Null when the first pass got no cursor or a previous call of this method already closed
        // it. In both cases there is nothing to add.
        if (mRawContactCursor == null) {
            return true;
        }
        try {
            final int rawContactIDIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts._ID);
            final int displayNameIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
            final int starredIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts.STARRED);
            final int sortKeyIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts.SORT_KEY_PRIMARY);
            final int phonebookLabelIndex = mRawContactCursor.getColumnIndex(PHONEBOOK_LABEL);
            final int phonebookLabelBucketIndex = mRawContactCursor.getColumnIndex(PHONEBOOK_BUCKET);
            final int deletedIndex = mRawContactCursor.getColumnIndex(ContactsContract.RawContacts.DELETED);
            // Read once, before the loop. Below API 21 it is 0, so the brand filter below never
            // applies there.
            final int accountTypeAndDataSetIndex = handleAccountTypeAndDataSetIndex(mRawContactCursor);

            int rawContactID;
            String displayName;
            int isStarred;
            String sortKey;
            int phonebookBucket;
            String phonebookLabel;

            PureContact contactNoPhone;

            /*回到第一行之前，使循环从第一行开始*/
            mRawContactCursor.moveToPosition(-1);
            while (mRawContactCursor.moveToNext()) {
                if (PureContactUtil.checkThreadIsInterrupted()) {
                    return false;
                }
                rawContactID = mRawContactCursor.getInt(rawContactIDIndex);
                mTempRawContactIDsFromRawContact.add(rawContactID);
                /*已在data表中查询到号码的联系人跳过*/
                if (mTempRawContactIDsFromData.contains(rawContactID)) {
                    continue;
                }
                /*防止自动登录和注册 携带的“飞信电话本”与自动插入的冲突*/
                displayName = mRawContactCursor.getString(displayNameIndex);
                // The number passed is "", so a raw contact with no name keeps an empty display
                // name rather than a number.
                displayName = handleDisplayName(displayName, "");
                // Compared with the current name only. A no-phone raw contact named
                // STRING_ANDFETION_CALL is still added.
                if (TextUtils.equals(displayName, STRING_FETION_CALL)) {
                    continue;
                }
                /*跳过已删除的联系人*/
                if (deletedIndex > 0 && mRawContactCursor.getInt(deletedIndex) > 0) {
                    continue;
                }

                /*指定品牌只保留本机账户下的联系人*/
                if (mBrands.contains(mBuildBrand) && accountTypeAndDataSetIndex > 0 && mRawContactCursor.getString(accountTypeAndDataSetIndex) != null && !mRawContactCursor.getString(accountTypeAndDataSetIndex).contains(mBuildBrand)) {
                    continue;
                }

                // mNoPhoneID starts at -1 and is decremented before use, so IDs run -2, -3, and so
                // on. This keeps them apart from the Data _ID values that key mPhoneID_Contact.
                // SIM contacts draw from the same counter.
                mNoPhoneID--;
                isStarred = mRawContactCursor.getInt(starredIndex);
                sortKey = mRawContactCursor.getString(sortKeyIndex);
                sortKey = TextUtils.isEmpty(sortKey) ? PureContact.DEFAULT_NAME : sortKey;

                // Unlike the Data pass, the label is checked only for being empty here, not for
                // starting with a letter.
                phonebookLabel = phonebookLabelIndex > 0 ? mRawContactCursor.getString(phonebookLabelIndex) : LABEL_OTHER;
                if (TextUtils.isEmpty(phonebookLabel)) {
                    phonebookLabel = LABEL_OTHER;
                }
                phonebookBucket = phonebookLabelBucketIndex > 0 ? mRawContactCursor.getInt(phonebookLabelBucketIndex) : BUCKET_OTHER;

                /*新建联系人对象*/
                contactNoPhone = new PureContact();
                // The phone number is set to "", so every no-phone contact shares the "" key in
                // mPhoneNumber_Contact.
                contactNoPhone.setRawContactID(rawContactID).setDisplayName(displayName).setPhoneNumber("").setStarred(isStarred == 1).setSortKey(sortKey).setPhonebookLabel(phonebookLabel).setPhonebookBucket(phonebookBucket).setPhoneID(mNoPhoneID);

                // Recording the ID here stops a later pass from adding the same raw contact a
                // second time.
                mTempRawContactIDsFromData.add(rawContactID);
                addPhoneContact(contactNoPhone);
            }
        } catch (Exception e) {
            // An exception is logged and true is returned, so the SIM step still runs with the
            // contacts added so far.
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        } finally {
            // Closing the cursor and setting it to null here means it cannot be read a third time
            // and a repeated call returns at once.
            if (mRawContactCursor != null) {
                mRawContactCursor.close();
                mRawContactCursor = null;
            }
        }
        LogF.d(TAG, "联系人 queryRawContactForNoPhoneContact 线程：" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * 将联系人对象添加到桶里
     */
    private void putContactIntoBucket(PureContact phoneContact) {
        /*收藏的联系人另外添加一份到置顶收藏桶*/
        if (phoneContact.isStarred()) {
            // The copy constructor keeps the original's label and bucket untouched. Only the copy
            // gets the star label, the top-starred bucket and the top-starred flag.
            PureContact starredPhoneContact = new PureContact(phoneContact);
            starredPhoneContact.setIsTopStarred(true).setPhonebookLabel(LABEL_STAR).setPhonebookBucket(BUCKET_TOP_STARRED);
            mBucketContactsArray[BUCKET_TOP_STARRED].add(starredPhoneContact);
        }

        int phonebookBucket = phoneContact.getPhonebookBucket();
        // Valid buckets are 1 to 28, since BUCKET_SIZE is 29. Bucket 0 and any value out of range
        // go to BUCKET_OTHER (27). Bucket 0 is never filled.
        if (phonebookBucket >= BUCKET_SIZE || phonebookBucket <= 0) {
            // Example: a provider bucket of 0 or 35 is stored under 27, while 5 goes to slot 5
            // unchanged.
            phonebookBucket = BUCKET_OTHER;
        }
        mBucketContactsArray[phonebookBucket].add(phoneContact);
    }

    /**
     * 防止自动登录和注册 携带的“飞信电话本”与自动插入的冲突，只保留第一个
     */
    private boolean isSecond12560Number(String phoneNumber, String displayName) {
        // Only the first "fetion call" entry with a 12560 number is kept in a load. Later ones are
        // skipped. The flag is cleared at the start of queryDataForAllPhoneContact.
        if (TextUtils.equals(displayName, STRING_FETION_CALL) && m12560Numbers.contains(phoneNumber)) {
            if (!mIsExistOne12560Number) {
                mIsExistOne12560Number = true;
            } else {
                return true;
            }
        } else if (TextUtils.equals(displayName, STRING_ANDFETION_CALL) && m12560Numbers.contains(phoneNumber)) {
            // A 12560 number under the older name is skipped whether or not a STRING_FETION_CALL
            // entry was seen first.
            return true;
        }
        return false;
    }

    private boolean filterDuplicatedSIMContact() {
        // When SIM contacts are hidden, or no SIM contact was found, nothing is merged and the
        // load result stays true.
        if (!mIsShowSIMContact || !mIsFoundSIMContact) {
            return true;
        }
        try {
            for (Map.Entry entry : mTempPhoneNumber_SIMPhoneContact.entrySet()) {
                if (PureContactUtil.checkThreadIsInterrupted()) {
                    return false;
                }
                String phoneNumber = (String) entry.getKey();
                /*防止SIM卡联系人号码与手机联系人重复*/
                if (!mPhoneNumber_Contact.containsKey(NumberUtils.getDialablePhoneWithCountryCode(phoneNumber)) && !mPhoneNumber_Contact.containsKey(NumberUtils.splitPhoneAndCountryCode(phoneNumber)[1])){
                    // The SIM contact carries negative generated IDs, so it never overwrites a
                    // Data-row entry in mPhoneID_Contact.
                    addPhoneContact((PureContact) entry.getValue());
                }
            }
        } catch (Exception e) {
            // Any exception ends the merge early and is logged. SIM contacts not yet reached are
            // left out, but true is still returned.
            LogF.e(TAG, e.toString());
        }
        return true;
    }

    /**
     * 查询12560号码（检测是否添加过"飞信电话本"，避免重复）
     */
    private boolean query12560numbers(String phoneNumber) {
        String[] projection = {ContactsContract.Data._ID,};
        // The number is compared in SQL against the stored text as it is, with no standardising,
        // so the same digits written in another format do not match.
        String where = ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.Data.DISPLAY_NAME_PRIMARY + "=? and " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, STRING_FETION_CALL, phoneNumber};
        try {
            final Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            if (phoneCursur != null) {
                try {
                    // True as soon as one such row exists. Cursor errors and a null cursor both
                    // give false.
                    return phoneCursur.getCount() > 0;
                } finally {
                    phoneCursur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 查询旧名称的12560联系人
     */
    private List<DetailContact> queryOld12560numbers(String phoneNumber) {
        // The list is created up front, so callers get an empty list rather than null when nothing
        // matches or the query fails.
        final List<DetailContact> detailContacts = new ArrayList<>();
        String[] projectionBelow21 = {ContactsContract.Data._ID, ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.STARRED};
        String[] projectionBelow22 = {ContactsContract.Data._ID, ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.STARRED, ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET};
        String[] projection = Build.VERSION.SDK_INT >= 21 ? projectionBelow22 : projectionBelow21;
        String where = ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.Data.DISPLAY_NAME_PRIMARY + "=? and " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
        // Searches by the older name and the exact stored number text, one number of m12560Numbers
        // per call.
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, STRING_ANDFETION_CALL, phoneNumber};
        try {
            final Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            if (phoneCursur != null) {
                try {
                    final int rawContactIDIndex = phoneCursur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                    final int displayNameIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY);
                    final int numberIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    final int phoneIdIndex = phoneCursur.getColumnIndex(ContactsContract.Data._ID);
                    while (phoneCursur.moveToNext()) {
                        String number = phoneCursur.getString(numberIndex);
                        String displayName = handleDisplayName(phoneCursur.getString(displayNameIndex), number);
                        int phoneID = phoneCursur.getInt(phoneIdIndex);
                        int rawContactID = phoneCursur.getInt(rawContactIDIndex);
                        // The SQL filter already matched name and number. This check compares the
                        // raw number and the standardised name again before the row is kept.
                        if (phoneNumber.equals(number) && STRING_ANDFETION_CALL.equals(displayName)) {
                            DetailContact detailContact = new DetailContact();
                            // The display name is preset to the new label, but update12560Numbers
                            // uses only the raw contact ID and phone ID from these objects.
                            detailContact.setDisplayName(STRING_FETION_CALL).setPhoneNumber(phoneNumber).setRawContactID(rawContactID).setPhoneID(phoneID);
                            detailContacts.add(detailContact);
                        }
                    }
                } finally {
                    phoneCursur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return detailContacts;
    }

    /**
     * 从系统查询一条手机联系人 android contact
     *
     * @return PureContact
     */
    public PureContact queryPhoneContact(String phoneNumber) {
        // Empty input or missing read permission gives null before any query is made.
        if (TextUtils.isEmpty(phoneNumber) || !ContactsCache.getInstance().hasReadContactPermission()) {
            return null;
        }
        String[] projectionBelow21 = {ContactsContract.Data._ID, ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.STARRED};
        String[] projectionBelow22 = {
                ContactsContract.Data._ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Data.STARRED,
                ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET};
        String[] projection = Build.VERSION.SDK_INT >= 21 ? projectionBelow22 : projectionBelow21;
        // No number filter is given in SQL, because matching is done on the standardised form of
        // each row. Every phone row may be read before a match is found.
        String where = ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        PureContact phoneContact;
        try {
            final Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            if (phoneCursur != null) {
                try {
                    final int _idIndex = phoneCursur.getColumnIndex(ContactsContract.Data._ID);
                    final int rawContactIDIndex = phoneCursur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                    final int displayNameIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY);
                    final int numberIndex = phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    final int starredIndex = phoneCursur.getColumnIndex(ContactsContract.Data.STARRED);

                    final int accountTypeAndDataSetIndex = handleAccountTypeAndDataSetIndex(phoneCursur);

                    while (phoneCursur.moveToNext()) {
                        String number = phoneCursur.getString(numberIndex);
                        /*联系人电话带多空格处理*/
                        if (TextUtils.equals(PureContactUtil.makePhoneNumberStandard(number), phoneNumber)) {
                            int phoneID = phoneCursur.getInt(_idIndex);
                            int rawContactID = phoneCursur.getInt(rawContactIDIndex);
                            String displayName = handleDisplayName(phoneCursur.getString(displayNameIndex), number);
                            int starred = phoneCursur.getInt(starredIndex);

                            phoneContact = new PureContact();
                            // The stored number is the argument, already in standardised form, not
                            // the row's raw text. The SIM flag comes from the row's account word.
                            phoneContact.setRawContactID(rawContactID).setDisplayName(displayName).setPhoneID(phoneID).setPhoneNumber(phoneNumber).setStarred(starred > 0).setIsSIMContact(isSimPhone(getAccountTypeAndDataSetLastWord(phoneCursur, accountTypeAndDataSetIndex)));
                            // The first matching row in cursor order wins. Other rows with the
                            // same standardised number are not looked at.
                            return phoneContact;
                        }
                    }
                } finally {
                    phoneCursur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
            // On a query error this returns null without trying the SIM card.
            return null;
        }
        // Reached only when no Data row matched or the cursor was null.
        phoneContact = querySIMContact(phoneNumber);
        return phoneContact;
    }

    /**
     * 从SIM卡查询一条联系人
     */
    private PureContact querySIMContact(String phoneNumber) {
        PureContact SIMPureContact;
        final String NAME = "name";
        final String NUMBER = "number";
        // Read through mContentResolver rather than a provider client, because icc/adn is not part
        // of the contacts provider.
        Uri uri = Uri.parse("content://icc/adn");
        String[] projection = {NAME, NUMBER};
        try {
            Cursor simContactCursor = mContentResolver.query(uri, projection, null, null, null);
            if (simContactCursor != null) {
                try {
                    final int nameIndex = simContactCursor.getColumnIndex(NAME);
                    final int numberIndex = simContactCursor.getColumnIndex(NUMBER);
                    while (simContactCursor.moveToNext()) {
                        String number = simContactCursor.getString(numberIndex);
                        /*联系人电话带多空格处理*/
                        if (TextUtils.equals(phoneNumber, PureContactUtil.makePhoneNumberStandard(number))) {
                            String name = simContactCursor.getString(nameIndex);
                            name = PureContactUtil.makeContactNameStandard(name);
                            if (TextUtils.isEmpty(name)) {
                                name = number;
                            }

                            // This shares the load's counter. Example: after a load that ended at
                            // -5, this lookup gives -6, and the next load restarts from -1.
                            mNoPhoneID--;
                            SIMPureContact = new PureContact();
                            // The number stored here is the raw value from the card. The
                            // standardised form is used only to match.
                            SIMPureContact.setRawContactID(mNoPhoneID).setDisplayName(name).setPhoneID(mNoPhoneID).setPhoneNumber(number).setIsSIMContact(true).setSortKey(name);
                            return SIMPureContact;
                        }
                    }
                } finally {
                    simContactCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private void checkSIMSize() {
        /*默认单卡*/
        int m = 1;
        // The default is one card. On API 22 and above, the active subscriptions are counted. A
        // null list or an exception keeps 1. An empty list gives 0, which then takes the
        // multi-card branch in querySIMContact.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Requires permission to read phone state. A SecurityException or any other
                // failure is logged and leaves the count at its default.
                mSIMInfos = SubscriptionManager.from(mContext).getActiveSubscriptionInfoList();
            } catch (Exception e) {
                LogF.e(TAG, e.toString());
            }
            if(mSIMInfos != null){
                m = mSIMInfos.size();
            }
        }
        mSIMSize = m;
    }

    /*检查是否显示SIM卡联系人
     */
    private void showSIMContactOrNot() {
        // Read from the stored setting on every load, so a change takes effect on the next
        // loadPhoneContacts.
        mIsShowSIMContact = (boolean) SharePreferenceUtils.getDBParam(mContext, "SHOW_SIM_CONTACT_STATUS", false);
        // When SIM contacts are hidden, the found flag starts true. That makes querySIMContact and
        // filterDuplicatedSIMContact both return at once.
        mIsFoundSIMContact = !mIsShowSIMContact;
    }

    /*
     * 根据account_type_and_data_set的最后一个字段判断是否为SIM卡联系人
     */
    private Boolean isSimPhone(String accountTypeAndDataSetLastWord) {
        // Only lower-case "sim" and upper-case "SIM" match. Example: "sim2" and "USIM" are true,
        // while "Sim" and "" are false.
        return accountTypeAndDataSetLastWord.contains("sim") || accountTypeAndDataSetLastWord.contains("SIM");
    }

    private void handleDoubleSIMContactByWord(String accountTypeAndDataSetLastWord, PureContact simPhoneContact) {
        int count = accountTypeAndDataSetLastWord.length();
        // isSimPhone only passes words containing "sim", so the word has at least three characters
        // and charAt(count - 1) is in range. Example: "sim1", "sim2" or "second..." give slot 2.
        // "sim0" or exactly "sim" give slot 1. Any other word sets no slot and is not recorded.
        if (accountTypeAndDataSetLastWord.charAt(count - 1) == '2' || accountTypeAndDataSetLastWord.charAt(count - 1) == '1' || accountTypeAndDataSetLastWord.startsWith("second")) {
            handleDoubleSIMContactBySlot(simPhoneContact, 2);
        } else if (accountTypeAndDataSetLastWord.charAt(count - 1) == '0' || TextUtils.equals(accountTypeAndDataSetLastWord, "sim")) {
            handleDoubleSIMContactBySlot(simPhoneContact, 1);
        }
    }

    private void handleDoubleSIMContactBySlot(PureContact simPhoneContact, int slot) {
        // The SIM slot is 1 or 2, the same scheme that querySIMContact uses through
        // getSimSlotIndex() + 1.
        simPhoneContact.setIsSIMContact(true).setSIMSlot(slot);
        // Keyed by number, so a later SIM row with the same number replaces an earlier one.
        mTempPhoneNumber_SIMPhoneContact.put(simPhoneContact.getPhoneNumber(), simPhoneContact);
        mIsFoundSIMContact = true;
    }

    /* 查询SIM卡联系人 "content://icc/adn"
     * 多卡时按subId分别查询，都未找到时再查询默认地址
     */
    private boolean querySIMContact() {
        long startTime = System.currentTimeMillis();
        boolean status = true;
        // Returns at once when SIM contacts are hidden, or when dual-SIM Data rows already
        // supplied them in this load.
        if (!mIsShowSIMContact || mIsFoundSIMContact) {
            return true;
        }
        Uri URI_ADN = Uri.parse("content://icc/adn");
        // With 0 or 2 or more cards, the else branch runs. With 0 cards the loop is empty and only
        // the default URI is queried.
        if (mSIMSize == 1) {
            // Slot 0 marks a contact read from the default address, with no card slot known.
            status = querySIMContactByUri(URI_ADN, 0);
        } else {
            if (Build.VERSION.SDK_INT >= 22) {
                // On API 22 and above, mSIMSize above 1 can only come from mSIMInfos, so the list
                // is not null inside this loop.
                for (int i = 0; i < mSIMSize; i++) {
                    SubscriptionInfo simInfo = mSIMInfos.get(i);
                    String subID = String.valueOf(simInfo.getSubscriptionId());
                    Uri uri = Uri.parse("content://icc/adn" + "/subId/" + subID);
                    int simSlotID = simInfo.getSimSlotIndex();
                    // Example: a card in slot index 0 is stored as slot 1, and index 1 as slot 2.
                    status = querySIMContactByUri(uri, simSlotID + 1);
                    // A false result means the thread was interrupted, so the remaining cards are
                    // not queried.
                    if (!status) return status;
                }
            }
            // The default URI is tried only when no per-subscription query returned a row, which
            // is always the case below API 22.
            if (!mIsFoundSIMContact) {
                status = querySIMContactByUri(URI_ADN, 0);
            }
            // Only the multi-card branch logs its timing. The single-card branch returns without a
            // log line.
            if (status) {
                LogF.d(TAG, "联系人 querySIMContact 线程:" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - startTime));
            }
        }
        return status;
    }

    private boolean querySIMContactByUri(Uri uri, int slot) {
        boolean status = true;
        final String NAME = "name";
        final String NUMBER = "number";
        String[] projection = {NAME, NUMBER};
        try {
            // Each call reads one address. Contacts found are only collected in
            // mTempPhoneNumber_SIMPhoneContact until filterDuplicatedSIMContact merges them.
            Cursor simContactCursor = mContentResolver.query(uri, projection, null, null, null);
            if (simContactCursor != null) {
                try {
                    final int nameIndex = simContactCursor.getColumnIndex(NAME);
                    final int numberIndex = simContactCursor.getColumnIndex(NUMBER);
                    while (simContactCursor.moveToNext()) {
                        if (PureContactUtil.checkThreadIsInterrupted()) {
                            return false;
                        }
                        // Any row counts as found, even one with an empty number that is skipped
                        // below.
                        mIsFoundSIMContact = true;
                        String number = simContactCursor.getString(numberIndex);
                        // Numbers are standardised before the empty check, so a number that
                        // standardises to "" is skipped.
                        number = PureContactUtil.makePhoneNumberStandard(number);
                        if (TextUtils.isEmpty(number)) {
                            continue;
                        }

                        /*设置默认联系人姓名为电话号码*/
                        String name = simContactCursor.getString(nameIndex);
                        name = PureContactUtil.makeContactNameStandard(name);
                        if (TextUtils.isEmpty(name)) {
                            name = number;
                        }

                        // Sort key, label and bucket are computed here because icc/adn rows carry
                        // none of the provider's sort columns. Example: a name "王五" gives a sort
                        // key starting "WANG " unless the surname map overrides it.
                        String sortkey = generateSortkey(name, true);
                        String phonebookLabel = getPhonebookLabel(name, true);
                        int phonebookBucket = getPhonebookBucket(phonebookLabel);

                        mNoPhoneID--;
                        PureContact SIMPureContact = new PureContact();
                        SIMPureContact.setRawContactID(mNoPhoneID).setDisplayName(name).setPhoneID(mNoPhoneID).setPhoneNumber(number).setSIMSlot(slot).setIsSIMContact(true).setSortKey(sortkey).setPhonebookLabel(phonebookLabel).setPhonebookBucket(phonebookBucket);
                        // Keyed by standardised number, so the same number on two cards keeps only
                        // the entry read last.
                        mTempPhoneNumber_SIMPhoneContact.put(number, SIMPureContact);
                    }
                } finally {
                    simContactCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return status;
    }

    /**
     * Example: "A" gives 1, "C" gives 3, "Z" gives 26. Anything else gives BUCKET_OTHER (27). The
     * label is never empty here, because the name falls back to the non-empty number.
     */
    private int getPhonebookBucket(String phonebookLabel) {
        String phonebookLabelUpper = phonebookLabel;
        char bucket;
        int phonebookBucket = BUCKET_OTHER;
        // The label is not upper-cased here. getPhonebookLabel already returns an upper-case
        // letter, "#", or a configured label, whose first character decides the bucket.
        bucket = phonebookLabelUpper.charAt(0);
        if (bucket >= 'A' && bucket <= 'Z') {
            phonebookBucket = bucket - 'A' + 1;
        }
        return phonebookBucket;
    }

    /*
     * 生成排序用的拼音，每个字的拼音后加空格
     * 首字符不是中文或字母时用#
     */
    public static String generateSortkey(final String sortName, boolean isIncludeFamilyName) {
        String name = sortName;
        // An empty or null name gives "" without consulting the pinyin library.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sortKey = new StringBuilder();
        String pinyinChar;
        char cChar;
        /*姓名拼音*/
        int j = name.length();
        for (int i = 0; i < j; i++) {
            cChar = name.charAt(i);
            // Each character is converted on its own and upper-cased, so "王五" becomes "WANG WU ",
            // with a space after every character including the last.
            pinyinChar = Pinyin.toPinyin(cChar).toUpperCase();
            // A first character that is neither Chinese nor a letter becomes "#", and the surname
            // override is switched off. Only the first character can use the override.
            if (i == 0 && isMatchLABEL_OTHER(cChar)) {
                pinyinChar = LABEL_OTHER;
                isIncludeFamilyName = false;
            } else if (isIncludeFamilyName) {
                isIncludeFamilyName = false;
                /*取姓氏特殊拼音*/
                String cCharString = Character.toString(cChar);
                if (mFamilyName_pinyin.keySet().contains(cCharString)) {
                    pinyinChar = mFamilyName_pinyin.get(cCharString);
                }
            }
            // Example: "1ab" gives "# A B ", because only the first character can become "#",
            // while later digits or symbols keep their own conversion.
            sortKey.append(pinyinChar).append(" ");
        }
        return sortKey.toString();
    }

    /*
     * 获取姓氏
     */
    public static String getPhonebookLabel(String name, boolean isIncludeFamilyName) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        /*获取姓氏*/
        final char familyNameChar = name.charAt(0);
        if (isMatchLABEL_OTHER(familyNameChar)) {
            return LABEL_OTHER;
        }
        /*处理多音字的姓氏*/
        String phonebookLabel;
        String familyNameString = Character.toString(familyNameChar);
        // Surnames listed in the resource arrays take their configured label instead of the first
        // letter of their default pinyin.
        if (isIncludeFamilyName && mFamilyName_label.keySet().contains(familyNameString)) {
            phonebookLabel = mFamilyName_label.get(familyNameString);
        } else {
            // Example: "李四" gives "L" and "abc" gives "A". The first letter of the character's
            // pinyin is upper-cased.
            phonebookLabel = Character.toString(Pinyin.toPinyin(familyNameChar).charAt(0)).toUpperCase();
        }
        return phonebookLabel;
    }

    /**
     * True for digits, punctuation and symbols. These sort under "#".
     */
    private static boolean isMatchLABEL_OTHER(char familyNameChar) {
        return !Pinyin.isChinese(familyNameChar) && !Character.isLetter(familyNameChar);
    }

    /*
     * 删除单个联系人号码
     */
    public boolean deletePhoneContact(int rawContactID, int phoneID) {
        // Both read and write permission are required, and false is returned when either is
        // missing.
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission()) {
            return false;
        }
        boolean status;
        /*如果该联系人只有一个号码，则删除整个联系人*/
        if (queryDataPhoneCount(rawContactID) <= 1) {
            status = deleteRawContact(rawContactID);
        } else {
            status = deletePhone(phoneID);
        }
        return status;
    }

    /*
     * 删除整个联系人
     */
    private boolean deleteRawContact(int rawContactID) {
        boolean status = true;
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        // Contacts._ID is the same "_id" column as RawContacts._ID, so this matches the raw
        // contact row.
        String where = ContactsContract.Contacts._ID + "=?";
        String[] selectionArgs = new String[]{rawContactID + ""};
        try {
            // A count of 0 means no row matched the ID, which is reported as false.
            int count = mRawContactsContentProviderClient.delete(uri, where, selectionArgs);
            if (count <= 0) {
                status = false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
            status = false;
        }
        return status;
    }

    /*
     * 获取联系人号码个数
     */
    private int queryDataPhoneCount(int rawConatctID) {
        // Stays 0 when the query fails or the cursor is null, which deletePhoneContact treats as a
        // single-number contact.
        int count = 0;
        String[] projection = {ContactsContract.Data._ID};
        String where = ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = new String[]{rawConatctID + "", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        try {
            final Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
            if (phoneCursur != null) {
                try {
                    count = phoneCursur.getCount();
                } finally {
                    phoneCursur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return count;
    }

    /**
     * 添加一个联系人
     */
    public boolean insert(DetailContact detailContact) {
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission()) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Every later operation refers back to index 0 for its raw_contact_id, so the raw contact
        // insert must stay first in the list.
        int rawContactInsertIndex = operations.size();//here is 0
        // Null account type and account name create a contact with no account attached.
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        //第二步，插入姓名，通过withValueBackReference取得第一步插入的raw_contact_id
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, detailContact.getDisplayName()).build());
        //第三步，插入电话号码
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, detailContact.getPhoneNumber()).build());
        //第四步，插入公司信息
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, detailContact.getOrganizationCompany())
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, detailContact.getOrganizationTitle()).build());
        //第五步，插入Email
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, detailContact.getEmail()).build());

        try {
            // The five inserts are sent to the provider as one batch.
            ContentProviderResult[] results = mContentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            if (results.length > 0) {
                // results[0] belongs to the raw contact insert, so its URI carries the new raw
                // contact ID.
                long rawContactID = ContentUris.parseId(results[0].uri);
                detailContact.setRawContactID((int) rawContactID);
                // Looks up the phone row created by the third operation. The result is written
                // back only when it is not -1, so a failed lookup leaves the caller's phone ID
                // unchanged.
                int phoneNumberID = getFirstPhoneID((int) rawContactID);
                if (phoneNumberID != -1) {
                    detailContact.setPhoneID(phoneNumberID);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 获取填写的电话号码id
     */
    private int getFirstPhoneID(int rawContactID) {
        int phoneID = -1;
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID};
        // No sort order is given, so when a raw contact has several phone rows the one returned
        // depends on the provider's order.
        String selection = ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=? and " + ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, rawContactID + ""};
        try {
            Cursor phoneCursur = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
            if (phoneCursur != null) {
                try {
                    // With no phone row, moveToFirst leaves the cursor before the first row.
                    // getInt then throws, the catch logs it and -1 is returned.
                    phoneCursur.moveToFirst();
                    phoneID = phoneCursur.getInt(phoneCursur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                } finally {
                    phoneCursur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return phoneID;
    }

    /*
     * 从Data表里删除一个号码
     */
    private boolean deletePhone(int data_ID) {
        boolean hasSuccess = false;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The row is selected by its Data _ID alone, so only that phone row is removed and the raw
        // contact stays.
        operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data._ID + "=?", new String[]{data_ID + ""}).build());
        try {
            ContentProviderResult[] results = mContentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            hasSuccess = isAccessSuccess(results);
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return hasSuccess;
    }

    public void insert12560Numbers() {
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission()) {
            return;
        }
        /*更新旧的12560号码，只更新一次*/
        if (!NumberUtils.isHKLoginNum(mContext) && !(boolean) SharePreferenceUtils.getDBParam(mContext, UPDATE_12560, false)) {
            update12560Numbers();
        }
        boolean hasDidInsertNumber;
        // Non-HK logins check four numbers, and HK logins check one. Each number missing a "fetion
        // call" entry gets its own inserted contact.
        for (String number : m12560Numbers) {
            hasDidInsertNumber = query12560numbers(number);

            if (!hasDidInsertNumber) {
                DetailContact detailContact = new DetailContact();
                detailContact.setDisplayName(STRING_FETION_CALL).setPhoneNumber(number);
                // The insert result is not checked. A failed insert is simply tried again on the
                // next call, because query12560numbers still finds no row then.
                insert(detailContact);
            }
        }
    }

    /**
     * 查找旧名称的12560联系人，修改显示名称
     */
    private void update12560Numbers() {
        List<DetailContact> detailContacts;
        for (String number : m12560Numbers) {
            detailContacts = queryOld12560numbers(number);
            if (detailContacts != null && detailContacts.size() > 0) {
                for (DetailContact detailContact : detailContacts) {
                    // The full record is read again so that update writes back the current
                    // company, email and number along with the new name.
                    detailContact = queryDetailContact(detailContact.getRawContactID(), detailContact.getPhoneID());
                    detailContact.setDisplayName(STRING_FETION_CALL);
                    // update rewrites the name row and the raw contact's display names in one
                    // call, keeping both tables in step.
                    update(detailContact);
                }
            }
        }
        // Set after the loop, whatever the outcome of each update, so the rename is not retried.
        SharePreferenceUtils.setDBParam(mContext, UPDATE_12560, true);
    }

    /**
     * 更新rawcontact表中的联系人姓名
     */
    private boolean updateRawContactsDisplyName(DetailContact detailContact) {
        boolean status = false;
        int rawContactID = detailContact.getRawContactID();
        String displayName = detailContact.getDisplayName();
        ContentValues contentValues = new ContentValues();
        // A null name writes nothing and returns false, which also makes update return false.
        if (displayName != null) {
            contentValues.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, displayName);
            // Both the primary and the alternative display name get the same text.
            contentValues.put(ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE, displayName);
            String where = ContactsContract.RawContacts._ID + "=?";
            String[] selectionArgs = new String[]{rawContactID + ""};
            try {
                int count = mRawContactsContentProviderClient.update(ContactsContract.RawContacts.CONTENT_URI, contentValues, where, selectionArgs);
                if (count > 0) {
                    status = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 联系人收藏
     */
    public boolean updateStarred(int rawContactID, boolean starred) {
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission()) {
            return false;
        }
        boolean status = true;
        ContentValues contentValues = new ContentValues();
        // STARRED is written as 1 or 0 on the raw contact row. The next load picks it up as a
        // starred or non-starred contact.
        contentValues.put(ContactsContract.RawContacts.STARRED, starred ? 1 : 0);
        String where = ContactsContract.RawContacts._ID + "=?";
        String[] selectionArgs = new String[]{rawContactID + ""};
        try {
            int count = mRawContactsContentProviderClient.update(ContactsContract.RawContacts.CONTENT_URI, contentValues, where, selectionArgs);
            if (count <= 0) {
                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
            status = false;
        }
        return status;
    }

    public boolean update(DetailContact detailContact) {
        if (ContactsCache.getInstance().hasNoReadOrWriteContactPermission() || detailContact == null) {
            return false;
        }
        boolean status = false;
        final int rawContactID = detailContact.getRawContactID();
        // Negative raw IDs, which are SIM entries, are rejected. The raw contact name is written
        // only after the Data batch succeeds, and a null display name makes the result false.
        if (rawContactID > 0 && newData(detailContact) && updateRawContactsDisplyName(detailContact)) {
            status = true;
        }
        return status;
    }

    /**
     * 更新联系人信息
     */
    private boolean newData(DetailContact detailContact) {
        int rawContactID = detailContact.getRawContactID();
        int phoneID = detailContact.getPhoneID();
        // 0 means no row of that type was found, so the matching insertOrUpdate helper inserts a
        // new row.
        int structureNameID = 0;
        int organizationID = 0;
        int emailID = 0;

        final String[] projection = {ContactsContract.Data._ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA4};
        // Phone rows are not read, because the phone row to update comes from the caller's phone
        // ID.
        final String where = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=? and (" + ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=?)";
        final String[] selectionArgs = new String[]{rawContactID + "", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
        // Ascending _ID order makes the first row of each MIME type the one that gets updated.
        final String sortOrder = ContactsContract.Data._ID + " asc";
        try {
            Cursor dataCursor = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, sortOrder);
            // A null cursor returns false before any operation is built, so nothing is written.
            if (dataCursor == null) {
                return false;
            }
            try {
                final int _IDIndex = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                final int mimeTypeIndex = dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
                while (dataCursor.moveToNext()) {
                    int ID = dataCursor.getInt(_IDIndex);
                    String mimeType = dataCursor.getString(mimeTypeIndex);
                    switch (mimeType) {
                        case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                            // 0 means no row of this type was found. The insertOrUpdate helpers
                            // then insert a new row instead of updating one.
                            if (organizationID == 0) {
                                organizationID = ID;
                            }
                            break;
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            if (emailID == 0) {
                                emailID = ID;
                            }
                            break;
                        case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                            if (structureNameID == 0) {
                                structureNameID = ID;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                dataCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
            // A query error returns false before any write, so no partial batch is sent.
            return false;
        }

        // One batch holds four operations, in the order name, phone, organisation, email. Each one
        // either updates a row by its _ID or inserts a new row for the raw contact.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        insertOrUpdateName(operations, rawContactID, structureNameID, detailContact.getDisplayName());
        // A phone ID of 0 or below, such as the negative ID of a contact without a number, inserts
        // a new phone row rather than updating one.
        insertOrUpdatePhoneNumber(operations, rawContactID, phoneID, detailContact.getPhoneNumber());
        insertOrUpdateOrganization(operations, rawContactID, organizationID, detailContact.getOrganizationCompany(), detailContact.getOrganizationTitle());
        insertOrUpdateEmail(operations, rawContactID, emailID, detailContact.getEmail());
        boolean hasSuccess = false;
        try {
            ContentProviderResult[] results = mContentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            hasSuccess = isAccessSuccess(results);
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return hasSuccess;
    }

    private void insertOrUpdateName(List<ContentProviderOperation> operations, int rawContactID, int structureNameID, String displayName) {
        ContentProviderOperation.Builder builder;
        // The insert uses the real raw contact ID rather than a back reference, because the raw
        // contact already exists.
        if (structureNameID <= 0) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.Data.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
        } else {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data._ID + "=?", new String[]{structureNameID + ""})
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
        }
        operations.add(builder.build());
    }

    private void insertOrUpdateEmail(List<ContentProviderOperation> operations, int rawContactID, int emailID, String email) {
        ContentProviderOperation.Builder builder;
        if (emailID <= 0) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email);
        } else {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data._ID + "=?", new String[]{emailID + ""})
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email);
        }
        operations.add(builder.build());
    }

    private void insertOrUpdateOrganization(List<ContentProviderOperation> operations, int rawContactID, int organizationID, String organizationCompany, String organizationTitle) {
        ContentProviderOperation.Builder builder;
        if (organizationID <= 0) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organizationCompany)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, organizationTitle);
        } else {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data._ID + "=?", new String[]{organizationID + ""})
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organizationCompany)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, organizationTitle);
        }
        operations.add(builder.build());
    }

    private void insertOrUpdatePhoneNumber(List<ContentProviderOperation> operations, int rawContactID, int phoneID, String phoneNumber) {
        ContentProviderOperation.Builder builder;
        // An ID of 0 or below inserts a new phone row. A positive ID updates the number text of
        // that Data row only.
        if (phoneID <= 0) {
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        } else {
            builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data._ID + "=?", new String[]{phoneID + ""})
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        }
        operations.add(builder.build());
    }

    public DetailContact queryDetailContact(int rawContactID, int selectPhoneID) {
        DetailContact detailContact = null;
        // Without read permission, null is returned and no query is made.
        if (!ContactsCache.getInstance().hasReadContactPermission()) {
            return detailContact;
        }
        final String[] projection = {ContactsContract.Data._ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA4,};
        // Rows of four MIME types are read in ascending _ID order: name, phone, organisation and
        // email.
        final String where = ContactsContract.Data.RAW_CONTACT_ID + "=? and (" + ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=?)";
        final String[] selectionArgs = new String[]{rawContactID + "", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
        final String sortOrder = ContactsContract.Data._ID + " asc";
        try {
            Cursor dataCursor = mDataContentProviderClient.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, sortOrder);
            if (dataCursor != null) {
                try {
                    final int IDIndex = dataCursor.getColumnIndex(ContactsContract.Data._ID);
                    final int data1Index = dataCursor.getColumnIndex(ContactsContract.Data.DATA1);
                    final int data4Index = dataCursor.getColumnIndex(ContactsContract.Data.DATA4);
                    final int mimeTypeIndex = dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE);

                    String data1;
                    String data4;
                    // The object is created only when at least one row exists, so a raw contact
                    // with no matching rows returns null.
                    while (dataCursor.moveToNext()) {
                        if (detailContact == null) {
                            detailContact = new DetailContact();
                            detailContact.setRawContactID(rawContactID).setPhoneID(selectPhoneID);
                        }
                        data1 = dataCursor.getString(data1Index);
                        String mimeType = dataCursor.getString(mimeTypeIndex);
                        switch (mimeType) {
                            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                // Each name row overwrites the last one, so the name row with the
                                // highest _ID wins.
                                detailContact.setDisplayName(data1);
                                break;
                            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                // Only the first email and the first organisation by _ID are kept,
                                // which matches the rows that newData updates.
                                if (TextUtils.isEmpty(detailContact.getEmail())) {
                                    detailContact.setEmail(data1);
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                                int ID = dataCursor.getInt(IDIndex);
                                // Only the phone row whose ID equals selectPhoneID sets the
                                // number. Other numbers of the contact are ignored.
                                if (ID == selectPhoneID) {
                                    detailContact.setPhoneNumber(data1);
                                }
                                break;
                            case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                                // The company check means a later organisation row can still fill
                                // the fields when the first one has an empty company.
                                if (TextUtils.isEmpty(detailContact.getOrganizationCompany())) {
                                    data4 = dataCursor.getString(data4Index);
                                    detailContact.setOrganizationCompany(data1).setOrganizationTitle(data4);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } finally {
                    dataCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, e.toString());
        }
        return detailContact;
    }

    //批处理   联系人
    private boolean isAccessSuccess(ContentProviderResult[] results) {
        // Any non-empty result array counts as success. Row counts in the results are not checked.
        return results != null && Arrays.asList(results).size() > 0;
    }

    public void reset() {
        // A caller holding the array from getBucketContactsArray sees the new lists through it,
        // while a caller holding one of the old lists does not.
        for (int i = 0; i < BUCKET_SIZE; i++) {
            mBucketContactsArray[i] = new ArrayList<PureContact>();
        }
        // Insertion order is kept: phone rows in Data cursor order, then contacts without a
        // number, then SIM contacts that passed the duplicate filter.
        mPhoneID_Contact = new LinkedHashMap<>();
        mPhoneNumber_Contact = new HashMap<>();
        mTempRawContactIDsFromData = new ArrayList<>();
        mTempRawContactIDsFromRawContact = new ArrayList<>();
        // A concurrent map, although the shown load code fills and reads it on the loading thread
        // only.
        mTempPhoneNumber_SIMPhoneContact = new ConcurrentHashMap<>();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PureContactAccessor() {
    }

    public static PureContactAccessor getInstance() {
        // Provider clients are acquired only when read permission is granted. Until a later call
        // has permission they stay null, and queries made through them are caught and logged.
        if (ContactsCache.getInstance().hasReadContactPermission()) {
            Application application = MyApplication.getApplication();
            if (mContentResolver == null) {
                mContentResolver = application.getContentResolver();
            }
            if (mDataContentProviderClient == null) {
                mDataContentProviderClient = application.getContentResolver().acquireContentProviderClient(ContactsContract.Data.CONTENT_URI);
            }
            if (mRawContactsContentProviderClient == null) {
                mRawContactsContentProviderClient = application.getContentResolver().acquireContentProviderClient(ContactsContract.RawContacts.CONTENT_URI);
            }
        }
        // The instance is created once, under the class lock. Later calls only refresh the
        // provider clients when they are still null.
        if (mSingleInstance == null) {
            synchronized (PureContactAccessor.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new PureContactAccessor();
                }
            }
        }
        return mSingleInstance;
    }

    /**
     * 联系人搜索配置的多音字
     */
    private static void generateMultiPinyinFamilyNameLabels() {
        final String[] familyNames = mContext.getResources().getStringArray(R.array.MultiPinyinFamilyName);
        final String[] familyNameLabels = mContext.getResources().getStringArray(R.array.FamilyNameMultiPinyinLabel);
        final String[] familyNamePinyins = mContext.getResources().getStringArray(R.array.FamilyNameMultiPinyin);
        // Rebuilt from scratch at class load. Nothing else writes this map.
        mFamilyName_label = new HashMap<>();
        // The three resource arrays are read in parallel by index. The label and pinyin arrays
        // must be at least as long as the surname array, or class initialisation fails.
        for (int i = 0, j = familyNames.length; i < j; i++) {
            mFamilyName_label.put(familyNames[i], familyNameLabels[i]);
        }
        mFamilyName_pinyin = new HashMap<>();
        for (int i = 0, j = familyNames.length; i < j; i++) {
            mFamilyName_pinyin.put(familyNames[i], familyNamePinyins[i]);
        }
    }

    private String handleDisplayName(String displayName, String phoneNumber) {
        // A null number is treated as "", so a nameless row with no number keeps an empty name.
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        // An empty name falls back to the number. The no-phone pass passes "", so its empty names
        // stay empty.
        if (TextUtils.isEmpty(displayName)) {
            displayName = phoneNumber;
        }
        return PureContactUtil.makeContactNameStandard(displayName);
    }

    /**
     * 获取account_type_and_data_set中最后一个"."之后的字段
     */
    private String getAccountTypeAndDataSetLastWord(Cursor phoneCursur, int accountTypeAndDataSetIndex) {
        String accountTypeAndDataSet = "";
        // An index of 0 or -1 leaves the value "", which returns "" at once.
        if (accountTypeAndDataSetIndex > 0) {
            accountTypeAndDataSet = phoneCursur.getString(accountTypeAndDataSetIndex);
        }
        if (TextUtils.isEmpty(accountTypeAndDataSet)) {
            return "";
        }
        // Example: "a.b.sim2" gives "sim2". A value without "." is returned whole, and a trailing
        // "." gives "".
        int lastIndex = accountTypeAndDataSet.lastIndexOf(".");
        int count = accountTypeAndDataSet.length();
        // Example: "a.b." has its last "." at index 3 with length 4, so "" is returned.
        if (lastIndex + 1 >= count) {
            return "";
        }
        return accountTypeAndDataSet.substring(lastIndex + 1, count);
    }

   /*
   * Build.VERSION_CODES.LOLLIPOP = 21
   * android 5.0
   */
    @SuppressLint("InlinedApi")
    private int handleAccountTypeAndDataSetIndex(Cursor phoneCursur) {
        // Below API 21 this returns 0 instead of -1. Callers test "> 0", so 0 reads as the column
        // being absent.
        return Build.VERSION.SDK_INT >= 21 ? phoneCursur.getColumnIndex(ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET) : 0;
    }

    /**
     * Returns the live map from the last load, not a copy. It is replaced on the next reset.
     */
    static HashMap<String, PureContact> getPhoneNumber_Contact() {
        return mPhoneNumber_Contact;
    }

    /**
     * Live map in insertion order from the last load, keyed by Data _ID or by a generated negative
     * ID.
     */
    static HashMap<Integer, PureContact> getPhoneID_Contact() {
        return mPhoneID_Contact;
    }

    /**
     * The same array object is returned every time. Its lists are replaced on each reset.
     */
    static List<PureContact>[] getBucketContactsArray() {
        return mBucketContactsArray;
    }
}
