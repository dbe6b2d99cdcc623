/*
 * Reads Android device data for the contacts layer: it turns names into T9 keypad digit strings,
 * groups the call log by caller number into newest-first summaries with a per-number weight, and
 * collects one contact's phone, email, note, organization and group rows. getT9Map builds the T9
 * table lazily, and callers pass that table into nameToNumber. loadCallLogs fills the shared
 * static weightMap as a side effect and clears it at the start of each call, so entries from
 * earlier loads do not carry over. getDetailContact first resolves a phone id through
 * ContactsCache, then queries the contacts Data table with the id it finds.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.contact.db.PhoneInterceptDBManager;
import com.ixvono.business.contact.model.CallerInfoQuery;
import com.ixvono.business.contact.model.SimpleContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ContactAccessor {

    protected static Context mContext;
    /**
     * Created on the first init or getInstance call.
     */
    private static ContactAccessor sInstance;
    /**
     * Built on first use by getT9Map and reused after that.
     */
    private static char[][] sT9Map = null;
    /**
     * Maps a min-match call number to a weight summed over its call-log rows: 2 per outgoing call
     * and 1 per incoming, missed or other call, so two outgoing calls and one missed call give 5.
     */
    public static final HashMap<String, Integer> weightMap = new HashMap<String, Integer>();

    public static void init(Context context) {

        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (sInstance == null) {
            synchronized (ContactAccessor.class) {
                if (sInstance == null) {
                    sInstance = new ContactAccessor() {

                    };
                }
            }
        }

    }

    public static ContactAccessor getInstance() {

        if (sInstance == null) {
            // Falls back to the application context, so callers need not call init first.
            init(MyApplication.getAppContext());
        }
        return sInstance;
    }

    /**
     * Initialize T9 name look up map.
     */
    public static char[][] initT9Map() {

        // Each entry is one key: its first character is what a match emits, and the rest are the
        // letters on that key. Order matters, because nameToNumber takes the first row that
        // contains a character.
        final String t9MapStr[] = {"0", "1", "2abc", "3def", "4ghi",
                "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz", "*", "#", "+", " ", "_"};

        // Each string is copied into its own row of chars, so row lengths differ, for example 1
        // for "0" and 5 for "7pqrs".
        char[][] aOut = new char[t9MapStr.length][];
        int rc = 0, cc = 0;
        for (String r : t9MapStr) {
            cc = 0;
            aOut[rc] = new char[r.length()];
            for (char c : r.toCharArray()) {
                aOut[rc][cc++] = c;
            }
            rc++;
        }
        return aOut;
    }

    /**
     * Initialize T9 table.
     */
    public static char[][] getT9Map() {

        // The table is built on the first call only; later calls return the same array.
        if (null == sT9Map) {
            sT9Map = initT9Map();
        }
        return sT9Map;
    }

    /**
     * convert the chars of name to a number-char table,
     * using the same looking-up method of T9 input.
     */
    public static String nameToNumber(String name, char[][] t9map) {

        // Appends exactly one character per input character, so the output has the same length as
        // the name.
        StringBuilder bld = new StringBuilder();
        int nlen = name.length();
        char dl;
        boolean hit;
        for (int i = 0; i < nlen; i++) {
            hit = false;
            dl = Character.toLowerCase(name.charAt(i));//字母一律转成小写
            // Scans rows in table order and stops at the first hit, appending that row's key
            // character. For example "Bob" gives "262", a digit such as '5' maps to itself, and a
            // space maps to the space row.
            for (char[] r : t9map) {
                for (char d : r) {
                    if (dl == d) {
                        hit = true;
                        bld.append(r[0]);
                        break;
                    }
                }
                if (hit) break;
            }
            if (!hit) {//特殊符号 或者 非英语 的处理
                // For example "Zoë" gives "96-", which keeps each position aligned with the name.
                bld.append("-");
            }
        }
        return bld.toString();
    }

    /**
     * Load call logs grouped by caller number, newest first.
     *
     * @param logNum  how may call-logs to load
     */
    public synchronized static ArrayList<CallerInfoQuery> loadCallLogs(Context context, int logNum) {

        // Groups rows by the min-match form of the number. The first row of each number becomes
        // its summary, and with the date-descending default sort that is the newest row; later
        // rows are counted into it. logNum caps how many distinct numbers are created, and a
        // negative logNum reads every row. Without READ_CALL_LOG, or after any exception, whatever
        // was grouped so far is returned, which may be nothing.
        Cursor cur = null;
        SystemClock.uptimeMillis();
        int loaded = 0;
        // Intercepted call ids, used to give a summary call type 105 when its newest row was
        // intercepted.
        HashMap<Integer, Integer> mapcid = PhoneInterceptDBManager.getInterceptMapWithCallID();
        HashMap<String, CallerInfoQuery> map = new HashMap<String, CallerInfoQuery>();
        weightMap.clear();
        try {
            // Without permission cur stays null, and an empty list is returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                cur = context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        null, null, null,
                        android.provider.CallLog.Calls.DEFAULT_SORT_ORDER
                );
            }
            if (cur != null) {
                if (cur.moveToFirst()) {
                    cur.getColumnIndex(CallLog.Calls._ID);


                    int number_column_index = cur.getColumnIndex(CallLog.Calls.NUMBER);
                    int date_column_index = cur.getColumnIndex(CallLog.Calls.DATE);
                    int duration_column_index = cur.getColumnIndex(CallLog.Calls.DURATION);
                    int call_type_column_index = cur.getColumnIndex(CallLog.Calls.TYPE);
                    cur.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int caller_numbertype_column_index = cur.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
                    int caller_numberlabel_column_index = cur.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);

                    // getColumnIndex returns -1 when these columns are absent, and then both
                    // values stay null and no row is skipped.
                    int m_content = cur.getColumnIndex("m_content");
                    int m_subject = cur.getColumnIndex("m_subject");
                    String MmsContent = null;
                    String MsmSubject = null;

                    do {
                        // rows carrying MMS content or subject are skipped
                        if (m_content != -1) {
                            MmsContent = cur.getString(m_content);
                            MsmSubject = cur.getString(m_subject);
                        }
                        // In a do-while, continue jumps to the loop condition, so the cursor still
                        // advances and the logNum check still runs.
                        if (MmsContent != null || MsmSubject != null) {
                            continue;
                        }
                        String num = cur.getString(number_column_index);
                        // The grouping key: rows whose numbers give the same key share one
                        // summary.
                        String minMatchNum = PhoneUtils.toCallerIDMinMatch(num);
                        int callType = cur.getInt(call_type_column_index);

                        if (!map.containsKey(minMatchNum)) {//如果不包括， 创建
                            CallerInfoQuery ciq = new CallerInfoQuery();
                            // The stored number, and the weightMap key below, use the
                            // getMinMatchNumber form rather than the raw number.
                            num = PhoneUtils.getMinMatchNumber(num);
                            ciq.setNumber(num);
                            ciq.setNumberLabel(cur.getString(caller_numberlabel_column_index));
                            ciq.setNumberType(cur.getInt(caller_numbertype_column_index));
                            ciq.setDate(cur.getLong(date_column_index));
                            ciq.setDuration(cur.getLong(duration_column_index));
                            //add PhoneIntercept last call
                            Integer minterceptid = null;
                            if (mapcid != null) {
                                // Looks up the current row's call id; any non-null hit marks the
                                // summary as intercepted.
                                minterceptid = mapcid.get(cur.getInt(cur.getColumnIndex(CallLog.Calls._ID)));
                            }
                            if (minterceptid != null) {
                                // Once the type is 105, older rows of this number are checked
                                // against the intercept map instead of MISSED_TYPE.
                                ciq.setCallType(105);
                            } else {
                                ciq.setCallType(callType);
                            }


                            map.put(minMatchNum, ciq);
                            // Only new numbers count toward logNum. With logNum 10, reading stops
                            // right after the tenth distinct number appears. With logNum 0 the
                            // first row is still read, because the check comes after the loop
                            // body.
                            loaded++;
                        } else {
                            CallerInfoQuery ciq = map.get(minMatchNum);
                            num = PhoneUtils.getMinMatchNumber(num);
                            // Every older row of a known number is counted into its summary.
                            ciq.setCount();

                            // Only summaries whose newest call was missed track further misses
                            // here. Each older row is tested against its raw call type, not the
                            // stored one.
                            if (ciq.getCallType() == CallLog.Calls.MISSED_TYPE) {
                                if (cur.getInt(call_type_column_index) == CallLog.Calls.MISSED_TYPE) {
                                    ciq.setLastMissedCount();
                                } else {
                                    ciq.setLastMissedMark(false);
                                }
                            }
                            //PhoneIntercept
                            if (ciq.getCallType() == 105) {
                                // Does the same tracking for intercepted summaries: an older row
                                // counts as missed when its call id is in the intercept map.
                                if (mapcid.get(cur.getInt(cur.getColumnIndex(CallLog.Calls._ID))) != null) {
                                    ciq.setLastMissedCount();
                                } else {
                                    ciq.setLastMissedMark(false);
                                }
                            }
                        }

                        // Weights use the raw row type, so an intercepted call still scores as its
                        // logged type.
                        if (num != null) {
                            if (!weightMap.containsKey(num)) {
                                // The first row seen for a number seeds its weight: 2 for
                                // outgoing, 1 otherwise.
                                switch (callType) {
                                    case CallLog.Calls.INCOMING_TYPE:
                                    case CallLog.Calls.MISSED_TYPE:
                                        weightMap.put(num, 1);
                                        break;
                                    case CallLog.Calls.OUTGOING_TYPE:
                                        weightMap.put(num, 2);
                                        break;
                                    default:
                                        weightMap.put(num, 1);
                                        break;
                                }

                            } else {
                                int weight = 0;
                                if (weightMap != null) {
                                    Integer weightOri = weightMap.get(num);
                                    if (weightOri != null) {
                                        weight = weightOri;
                                    }
                                }
                                // Each later row adds the same per-type amount to the stored
                                // weight.
                                switch (callType) {
                                    case CallLog.Calls.INCOMING_TYPE:
                                    case CallLog.Calls.MISSED_TYPE:
                                        weightMap.put(num, weight + 1);
                                        break;
                                    case CallLog.Calls.OUTGOING_TYPE:
                                        weightMap.put(num, weight + 2);
                                        break;
                                    default:
                                        weightMap.put(num, weight + 1);
                                        break;
                                }

                            }
                        }

                    } while (((logNum < 0) || (loaded < logNum))
                            && (cur.moveToNext()));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // Copies the summaries out of the map, whose order is unspecified, and sorts them newest
        // call first.
        ArrayList<CallerInfoQuery> mData = new ArrayList<CallerInfoQuery>(map.values());
        map.clear();
        Collections.sort(mData, callLogComparator);
        return mData;
    }

    protected static Comparator<CallerInfoQuery> callLogComparator = new Comparator<CallerInfoQuery>() {
        @Override
        public int compare(CallerInfoQuery lhs, CallerInfoQuery rhs) {
            // Dates are compared in descending order. An lhs date of 100 against an rhs date of
            // 200 returns 1, so the older lhs sorts after; equal dates return 0.
            return lhs.getDate() < rhs.getDate() ? 1 : lhs.getDate() == rhs.getDate() ? 0 : -1;
        }
    };


    /**
     * Returns a RawContact left at its defaults when no cached contact has this phone id. When the
     * Data query returns null, the result holds only the id, the name and an empty phone list. The
     * cached contact's id is used both as the contact id and as the RAW_CONTACT_ID filter.
     */
    public RawContact getDetailContact(int phoneid) {

        RawContact rawContact = new RawContact();
        SimpleContact contact = ContactsCache.getInstance().searchContactByPhoneId(phoneid);

        if (contact != null) {
            final int contactId = (int) contact.getId();
            rawContact.setContactId(contactId);
            rawContact.getStructuredName().setDisplayName(contact.getName());


            final Uri uri = ContactsContract.Data.CONTENT_URI;
            final String selection = ContactsContract.Data.RAW_CONTACT_ID + "=?";
            final String[] selectionArgs = {String.valueOf(contact.getId())};
            final ArrayList<PhoneKind> phones = new ArrayList<>();
            // Attached before the query, so every path past this point returns a non-null phone
            // list, which may be empty.
            rawContact.setPhones(phones);

            // try-with-resources closes the cursor even on the early return. Any exception while
            // reading is printed, and the rows read so far are kept.
            try (Cursor cursor = MyApplication.getAppContext().getContentResolver().query(uri, null, selection, selectionArgs, null)) {
                if (cursor == null) {
                    return rawContact;
                }
                int iMimeType = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
                int iData1 = cursor.getColumnIndex(ContactsContract.Data.DATA1);
                int iData2 = cursor.getColumnIndex(ContactsContract.Data.DATA2);
                int iData4 = cursor.getColumnIndex(ContactsContract.Data.DATA4);
                int iData5 = cursor.getColumnIndex(ContactsContract.Data.DATA5);
                int irawContactId = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
                // iNumber, iData1 and iGroupRowId all point at DATA1, which holds the number,
                // email, note text, company or group row id depending on the mimetype.
                int iNumber = cursor.getColumnIndex(ContactsContract.Data.DATA1);

                int iGroupRowId = cursor.getColumnIndex(ContactsContract.Data.DATA1);
                int iGroupSourceId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_SOURCE_ID);
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(iMimeType);

                    // Rows whose mimetype matches none of the cases, such as structured names or
                    // photos, are ignored.
                    switch (mimeType) {
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                            String phone = cursor.getString(iNumber);
                            int raw_contact_id = cursor.getInt(irawContactId);
                            if (raw_contact_id == contactId) {
                                PhoneKind mobile = new PhoneKind();
                                // Spaces are removed, so "12 34 56" is stored as "123456"; a null
                                // or empty number becomes an empty string.
                                phone = !TextUtils.isEmpty(phone) ? phone.replace(" ", "") : "";
                                mobile.setNumber(phone);
                                phones.add(mobile);
                            }


                        }
                        break;
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE: {
                            String email = cursor.getString(iData1);

                            EmailKind emailKind = new EmailKind();
                            emailKind.setAddress(email);
                            rawContact.getEmails().add(emailKind);
                        }
                        break;

                        case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE: {
                            NoteKind note = new NoteKind();
                            String data1 = cursor.getString(iData1);
                            note.setNote(data1);
                            rawContact.getNotes().add(note);
                        }
                        break;
                        case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE: {
                            OrganizationKind organization = new OrganizationKind();
                            String company = cursor.getString(iData1);
                            // DATA4 and DATA5 are the Organization TITLE and DEPARTMENT columns,
                            // and DATA1 is COMPANY.
                            String title = cursor.getString(iData4);
                            String department = cursor.getString(iData5);
                            organization.setCompany(company);
                            organization.setTitle(title);
                            organization.setDepartment(department);
                            rawContact.getOrganizations().add(organization);
                        }
                        break;
                        case ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE: {
                            GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
                            // DATA2 is read as the type. DATA1, the group row id, is stored twice:
                            // as a string value and as a long group id.
                            int type = cursor.getInt(iData2);

                            String data1 = cursor.getString(iData1);
                            groupMembershipKind.setValue(data1);
                            groupMembershipKind.setType(type);
                            groupMembershipKind.setGroupId(cursor.getLong(iGroupRowId));
                            groupMembershipKind.setGroupSource(cursor.getString(iGroupSourceId));
                            rawContact.getGroups().add(groupMembershipKind);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rawContact;
    }


}
