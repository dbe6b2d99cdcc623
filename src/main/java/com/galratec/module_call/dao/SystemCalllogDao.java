/*
 * Reads, merges, groups and deletes call history from two sources: the Android system call log and
 * the app's own voice call log provider. One shared instance holds the application context and
 * serves all callers. Reads that use both sources combine their cursors with MergeCursor and wrap
 * the result in SortCursor, which presents the rows newest first by remapping positions onto the
 * merged cursor. Rows become VoiceCallLog or CallRecordModel objects. Names come from the cached
 * name, the contacts cache or a contacts lookup. The isSecurityException flag is set when either
 * two-source query fails, and callers read it through isSecurityExceptionForNone.
 */
package com.galratec.module_call.dao;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.galratec.module_call.model.CallRecordModel;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemCalllogDao {
    private static final String TAG = "SystemCalllogDao";
    public Context context;

    private static SystemCalllogDao instance;


    /**
     * Column indexes into the projections. The first six line up with VOICE_CALL_PROJECTION and
     * CSCALL_PROJECTION too, so one index reads the same field from a row of either source. Index
     * 3 is the exception: it is "calltype" in the voice projection and TYPE in the system one.
     * CALL_MANNER exists only in the voice projection.
     */
    public static final int ID = 0, DATE = 1, DURATION = 2, TYPE = 3, NUMBER = 4, CACHED_NAME = 5, CALL_MANNER = 6,ENTERPRISETYPE = 7,ENTERPRISELINK=8,ENTERPRISENAME = 9;
    /**
     * Projection whose column order matches every index constant, including the three enterprise
     * columns from ENTERPRISETYPE to ENTERPRISENAME.
     */
    static String MULTICALLL_PROJECTION[] = new String[]{
            CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE,
            CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, "calltype",
            "enterpriseType", "enterpriseLink", "enterpriseName"
    };

    /**
     * Projection for the voice call log provider. Its extra "callmanner" and "is_hide" columns let
     * readers tell voice rows from system rows by looking up a column name.
     */
    static String VOICE_CALL_PROJECTION[] = new String[]{
            CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.DURATION, "calltype",
            CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, "callmanner",
            "is_hide"
    };


    /**
     * System call log projection. Its six columns end at CACHED_NAME, so CALL_MANNER and the later
     * indexes have no column in rows from it.
     */
    static String CSCALL_PROJECTION[] = new String[]{CallLog.Calls._ID, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME};

    /**
     * @return the instance
     */
    public static SystemCalllogDao getInstance(Context context) {
        // Creates the instance lazily on the first call. Later calls return that instance and
        // ignore their context argument.
        if (instance == null) {
            instance = new SystemCalllogDao(context);
        }
        return instance;
    }

    /**
     * Shared by getAllCallLogByTimestamp and getLastDateByPhone. Either one sets it on any
     * exception, and it is cleared only at the start of getAllCallLogByTimestamp.
     */
    private boolean isSecurityException = false;

    private SystemCalllogDao(Context context) {
        // Keeps the application context, so the long-lived instance holds no reference to the
        // caller's activity or service.
        this.context = context.getApplicationContext();
    }

    public ArrayList<VoiceCallLog> getAllCallLogByTimestamp(String for_timeDesc) {
        // Same as the two-argument form with no row limit.
        return getAllCallLogByTimestamp(for_timeDesc, null);
    }

    /**
     * Returns voice and system call records merged newest first, with each record's name set to
     * its number. for_timeDesc can be empty (no filter), "main_num" (exclude numbers starting with
     * 12583) or a date threshold. Either filter applies to the system query only; the voice log is
     * always read unfiltered.
     */
    public ArrayList<VoiceCallLog> getAllCallLogByTimestamp(String for_timeDesc, String counts) {
        String myOldPhone = LoginDaoImpl.getInstance().queryLoginUser(context);
        LogF.i(TAG, "LoginUserPhone:myOldPhone=" + myOldPhone);
        isSecurityException = false;
        ArrayList<VoiceCallLog> returnCallLog = new ArrayList<VoiceCallLog>();
        Cursor c = null;
        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        // The limit is appended to the sort clause and applies to each query separately, so counts
        // "20" can yield up to 40 merged rows.
        if (!TextUtils.isEmpty(counts)) {
            orderBy += " limit " + counts;
        }
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(for_timeDesc)) {
            if (for_timeDesc.equals("main_num")) {
                // The "main_num" value replaces the date filter with a prefix exclusion; it does
                // not combine with one.
                selection = CallLog.Calls.NUMBER + " not like ? ";
                selectionArgs = new String[] { "12583%" };
            } else {
                selection = CallLog.Calls.DATE + ">?";
                selectionArgs = new String[] { for_timeDesc };
            }
        }
        try {
            Cursor[] cursors = new Cursor[2];
            cursors[0] = context.getContentResolver().query(Conversations.VoiceCallLogConversation.CONTENT_URI
                    , VOICE_CALL_PROJECTION, null, null, orderBy);

            cursors[1] = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI
                    , CSCALL_PROJECTION, selection, selectionArgs, orderBy);

            // Records whose blank-stripped number equals one of these exact forms are dropped
            // unless their type is 2 (outgoing).
            List<String> configNumberlist = Arrays.asList("12560", "012560", "8612560", "08612560", "+85212560");

            // MergeCursor puts the voice rows before the system rows. SortCursor reorders them by
            // date descending, and the stable sort keeps that source order for equal dates.
            c = new SortCursor(new MergeCursor(cursors));// 按date desc排序合并

            while (c.moveToNext()) {
                String phonenum = StringUtil.replaceBlank(c.getString(NUMBER));
                // Index 3 reads "calltype" from voice rows and TYPE from system rows.
                int callType = c.getInt(TYPE);
                long date = c.getLong(DATE);
                long duration = c.getLong(DURATION);
                int id = c.getInt(ID);
                int callManner;
                // The merged cursor reports the column names of whichever source the current row
                // came from, so "callmanner" is found at index 6 only on voice rows. System rows
                // default to manner 1, which batchDeleteCallLog treats as a system record.
                if (c.getColumnIndex("callmanner") == CALL_MANNER) {
                    callManner = c.getInt(CALL_MANNER);
                } else {
                    callManner = 1;
                }
                if (configNumberlist.contains(phonenum) && callType != 2) {
                    continue;
                }

                String name = phonenum;

                VoiceCallLog voiceCallLog = new VoiceCallLog();
                voiceCallLog.setId(id);
                voiceCallLog.setCallType(callType);
                voiceCallLog.setCallManner(callManner);
                voiceCallLog.setNumber(phonenum);
                // "is_hide" exists only in voice rows. For system rows the lookup gives -1, so the
                // hide flag is left unset.
                int is_hideindex = c.getColumnIndex("is_hide");
                if (is_hideindex > 0) {
                    int is_hide = c.getInt(is_hideindex);
                    voiceCallLog.setIsHide(is_hide);
                }
                voiceCallLog.setDate(date);
                voiceCallLog.setDuration(duration);
                voiceCallLog.setName(name);
                returnCallLog.add(voiceCallLog);
            }

        } catch (Exception e) {
            // Any failure, not only a permission error, sets the flag, and the method returns
            // whatever rows were collected before it.
            isSecurityException = true;
            LogF.i(TAG, "getAllVoiceCallLogByTimestamp Securityexceton:" + e.getMessage());

        } finally {
            if (c != null) {
                // Closing the wrapper closes the merged cursor, which in turn closes both source
                // cursors.
                c.close();
                c = null;
            }
        }
        return returnCallLog;

    }

    /**
     * 查询指定时间之后的通话记录，并按号码分组
     *
     * @param timeStap 起始时间，为空时查询全部
     *
     * @return map(key=号码,value=该号码的通话记录)
     */
    public Map<String, List<CallRecordModel>> getCallLogByTimeStap(String timeStap) {
        // Groups records by their formatted number, with each group's list ordered newest first.
        Map<String, List<CallRecordModel>> callLogs = new HashMap<String, List<CallRecordModel>>();
        List<String> phoNumLst = new java.util.ArrayList<String>();
        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.NUMBER};
        String selection = "";
        String[] selectionArgs = null;
        // Only types 1, 2 and 3 (incoming, outgoing, missed) are read. With a timestamp, only
        // records strictly newer than it are read.
        if (TextUtils.isEmpty(timeStap)) {
            selection = CallLog.Calls.TYPE + " IN (1,2,3)";
        } else {
            selection = CallLog.Calls.DATE + ">? AND " + CallLog.Calls.TYPE + " IN (1,2,3)";
            selectionArgs = new String[]{timeStap};
        }
        // The query runs outside the try, so a query failure reaches the caller; only errors while
        // reading rows are caught and printed.
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, orderBy);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    String phonenum = StringUtil.replaceBlank(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
                    int id = c.getInt(c.getColumnIndex(CallLog.Calls._ID));
                    int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
                    String date = c.getString(c.getColumnIndex(CallLog.Calls.DATE));
                    String duration = c.getString(c.getColumnIndex(CallLog.Calls.DURATION));
                    CallRecordModel callLog = new CallRecordModel();
                    callLog.id = id;
                    callLog.type = type;
                    // Strips "tel:" before validation so such entries group with the plain number.
                    if (phonenum.contains("tel:")) {
                        phonenum = phonenum.replace("tel:", "");
                    }
                    // Numbers recognised as phone numbers are normalised with formatNumber, so
                    // differently written forms of one number share a map key. Other numbers keep
                    // their raw text.
                    if (StringUtil.isPhoneNumber(phonenum)) {
                        callLog.phonenum = StringUtil.formatNumber(phonenum, context);
                    } else {
                        callLog.phonenum = phonenum;
                    }
                    callLog.date = date;
                    callLog.duration = duration;
                    // phoNumLst mirrors the map's keys. The first record for a number creates its
                    // list and later ones append, so each list keeps the query's newest-first
                    // order.
                    if (phoNumLst.contains(callLog.phonenum)) {
                        callLogs.get(callLog.phonenum).add(callLog);
                    } else {
                        phoNumLst.add(callLog.phonenum);
                        List<CallRecordModel> redLst = new ArrayList<CallRecordModel>();
                        redLst.add(callLog);
                        callLogs.put(callLog.phonenum, redLst);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return callLogs;
    }

    public String getRecentlyTimeStap(String for_timeDesc) {
        // Returns the DATE text of the newest incoming, outgoing or missed record, or of the
        // newest one after for_timeDesc when it is given. Returns null when no record matches.
        String timeStap = null;
        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.DATE};
        String selection = "";
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(for_timeDesc)) {
            selection = CallLog.Calls.DATE + ">? AND " + CallLog.Calls.TYPE + " IN (1,2,3)";
            selectionArgs = new String[]{for_timeDesc};
        } else {
            selection = CallLog.Calls.TYPE + " IN (1,2,3)";

        }
        // With the default date-descending order, "limit 1" leaves only the newest matching row,
        // so the loop runs at most once.
        orderBy += " limit 1";
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, orderBy);

        try {
            if (c != null) {
                while (c.moveToNext()) {
                    timeStap = c.getString(c.getColumnIndex(CallLog.Calls.DATE));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return timeStap;
    }

    public String getContactByPhoneNumber(String phoNum) {
        // Resolves a display name through the contacts phone-lookup URI and also requires the
        // lookup row's NUMBER to equal phoNum exactly. Returns the first match's name, or null
        // when nothing matches or the lookup throws.
        String name = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoNum));
            cursor = context.getContentResolver().query(contactUri, projection, ContactsContract.PhoneLookup.NUMBER + "=?", new String[]{phoNum}, null);
            if ((cursor == null) || (cursor.getCount() == 0) || !cursor.moveToFirst()) {
                return name;
            }
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return name;
    }

    public ArrayList<CallRecordModel> getAllCallLog() {
        // Returns the date, duration and type of every system call log record, newest first,
        // reading columns by their position in the projection. Returns null rather than an empty
        // list when the query gives no cursor, and lets query or read errors reach the caller.
        ArrayList<CallRecordModel> callLogs = null;
        String[] projection = new String[]{CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};

        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, orderBy);
        try {
            if (c != null) {
                callLogs = new ArrayList<CallRecordModel>();
                while (c.moveToNext()) {
                    CallRecordModel callLog = new CallRecordModel();
                    callLog.date = c.getString(0);
                    callLog.duration = c.getString(1);
                    callLog.type = c.getInt(2);
                    callLogs.add(callLog);
                }
            }
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return callLogs;
    }

    /**
     * 获取此号码最后一条呼叫历史的时间 , 处理使用没有去掉+86、0086、0，造成用同一份通话记录得不到祥情
     */
    public long getLastDateByPhone(String phonenumber) {
        // Numbers are reduced with getMinMatchNumber before the suffix match, so prefixed and bare
        // forms of one number find the same rows.
        String phoneNumStr = PhoneUtils.getMinMatchNumber(phonenumber);
        phonenumber = phoneNumStr;
        long date = 0;
        long cscalldate = 0;
        long netcalldate = 0;
        // An empty minimal number skips both queries and returns 0.
        if (!TextUtils.isEmpty(phonenumber)) {
            String selection = CallLog.Calls.NUMBER + " like ?";
            // The leading wildcard makes this a suffix match: minimal number "1234" matches stored
            // "+861234" as well as "1234".
            String[] selectionArgs = new String[]{"%" + phonenumber};
            // Each source returns at most its newest matching row.
            String orderByTemp = CallLog.Calls.DEFAULT_SORT_ORDER + " limit 1";
            Cursor[] cursors = new Cursor[2];

            try {
                cursors[0] = context.getContentResolver().query(Conversations.VoiceCallLogConversation.CONTENT_URI,
                        VOICE_CALL_PROJECTION, selection, selectionArgs, orderByTemp);

                cursors[1] = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                        CSCALL_PROJECTION, selection, selectionArgs, orderByTemp);
                if (cursors[0] != null) {
                    while (cursors[0].moveToNext()) {
                        cscalldate = cursors[0].getLong(DATE);
                    }
                }
                if (cursors[1] != null) {
                    while (cursors[1].moveToNext()) {
                        netcalldate = cursors[1].getLong(DATE);
                    }
                }
            } catch (Exception e) {
                isSecurityException = true;
                LogF.d(TAG, "getLastDateByPhone Securityexceton:" + e.getMessage());
            } finally {
                if (cursors[0] != null) {
                    cursors[0].close();
                    cursors[0] = null;
                }
                if (cursors[1] != null) {
                    cursors[1].close();
                    cursors[1] = null;
                }
            }
            // The later of the two newest dates wins; 0 means neither source matched.
            date = netcalldate > cscalldate ? netcalldate : cscalldate;
        }
        return date;

    }

    /**
     * Selects system call log records by number prefix: 0 returns everything except numbers
     * starting with 12583, 1 returns only numbers starting with 125831, and 2 only those starting
     * with 125832. Names come from the record's cached name, then the contacts cache, then the
     * number itself.
     */
    public ArrayList<VoiceCallLog> getCallLogsByPhoneNum(int phoneNum) {
        String numbadd = "";
        if (phoneNum == 0) {
            numbadd = "12583%";
        } else if (phoneNum == 1) {
            numbadd = "125831%";
        } else if (phoneNum == 2) {
            numbadd = "125832%";
        }
        ArrayList<VoiceCallLog> callLogs = new ArrayList<VoiceCallLog>();
        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        // 查询电话
        String selection = "";
        if (phoneNum == 0) {
            selection = CallLog.Calls.NUMBER + " not like ? ";
        } else {
            selection = CallLog.Calls.NUMBER + " like ?";
        }
        String selectionArgs[] = new String[]{numbadd};

        Cursor c = null;
        // The single cursor is still merged and wrapped, so its rows get the same SortCursor
        // ordering and seconds-to-milliseconds date scaling as the two-source reads.
        Cursor[] cursors = new Cursor[1];
        cursors[0] = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                CSCALL_PROJECTION, selection, selectionArgs, orderBy);

        if (cursors != null) {
            c = new SortCursor(new MergeCursor(cursors));// 按date desc排序合并

            try {
                while (c.moveToNext()) {
                    String phonenum = StringUtil.replaceBlank(c.getString(NUMBER));
                    int callType = c.getInt(TYPE);
                    long date = c.getLong(DATE);
                    long duration = c.getLong(DURATION);
                    int id = c.getInt(ID);
                    int callManner = 1;
                    // CSCALL_PROJECTION has no "callmanner" column, so every record here keeps
                    // manner 1.
                    if (c.getColumnIndex("callmanner") == CALL_MANNER) {
                        callManner = c.getInt(CALL_MANNER);
                    }
                    // CACHED_NAME is index 5 in CSCALL_PROJECTION. A null cached name triggers the
                    // fallbacks below.
                    String name = c.getString(CACHED_NAME);
                    if (name == null) {
                        SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phonenum);
                        if (simpleContact != null) {
                            name = simpleContact.getName();
                        }
                        if (name == null) {
                            name = phonenum;
                        }
                    }
                    VoiceCallLog voiceCallLog = new VoiceCallLog();
                    voiceCallLog.setId(id);
                    voiceCallLog.setCallType(callType);
                    voiceCallLog.setCallManner(callManner);
                    voiceCallLog.setNumber(phonenum);
                    voiceCallLog.setDate(date);
                    voiceCallLog.setDuration(duration);
                    voiceCallLog.setName(name);
                    callLogs.add(voiceCallLog);
                }
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }

        }
        return callLogs;
    }


    /**
     * @Discription： 通话记录根据号码分组
     */
    public LinkedHashMap<String, ArrayList<CallRecordModel>> loadCalllogGroup() {
        // The map's insertion order keeps numbers in the order of their newest call, because rows
        // arrive date descending.
        LinkedHashMap<String, ArrayList<CallRecordModel>> map = new LinkedHashMap<String, ArrayList<CallRecordModel>>();
        String orderBy = CallLog.Calls.DEFAULT_SORT_ORDER;
        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME};

        // The query runs outside the try, so a query failure reaches the caller.
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, orderBy);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(0);
                    String date = c.getString(1);
                    String duration = c.getString(2);
                    int type = c.getInt(3);
                    String phonenum = StringUtil.replaceBlank(c.getString(4));

                    if ("-1".endsWith(phonenum)) {
                        continue;
                    }
                    ArrayList<CallRecordModel> list = null;
                    String cachedname = "";
                    // The contact name is looked up only when a number is first seen. Only the
                    // first, newest record of each group carries it; later records get an empty
                    // name.
                    if (map.containsKey(phonenum)) {
                        list = map.get(phonenum);
                    } else {
                        cachedname = getContactByPhoneNumber(phonenum);
                        list = new ArrayList<CallRecordModel>();
                        map.put(phonenum, list);
                    }

                    CallRecordModel callLog;
                    callLog = new CallRecordModel(id, duration, date, type, phonenum, cachedname, false);
                    list.add(callLog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return map;
    }


    /**
     * 按照电话号码、类型及记录时间进行删除
     */
    public void deleteSingleRecord(Context context, VoiceCallLog rec) {
        // Deletes at most one system call log row: the first whose number, type and date all equal
        // the record's. It finds that row's ID, then deletes by ID. Uses the context argument, not
        // the stored one.
        ContentResolver res = context.getContentResolver();
        Cursor c = res.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID}, CallLog.Calls.NUMBER + " = ? " + "and " + CallLog.Calls.TYPE + " = ? " + "and " + CallLog.Calls.DATE + " = ?", new String[]{rec.getNumber(),
                String.valueOf(rec.getCallType()), String.valueOf(rec.getDate())}, null
        );
        // When no row matches, nothing is deleted and no error is raised.
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(0);
            res.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{id + ""});
        }
        if (c != null) {
            c.close();
        }
    }


    /**
     * 批量删除记录
     */
    public boolean batchDeleteCallLog(Context context,List<VoiceCallLog> log) {
        boolean ret = false;
        if (log == null || log.isEmpty()) {
            return ret;
        }
        // Records with call manner 1 go to the system call log; every other manner goes to
        // VoiceCallLogDao.
        List<VoiceCallLog> commonRecords = new ArrayList<>();
        List<VoiceCallLog> netRecords = new ArrayList<>();

        for (VoiceCallLog model : log) {
            if (model.getCallManner() == 1) {
                commonRecords.add(model);
            } else {
                netRecords.add(model);
            }
        }

        int commonResult = 0;
        int netResult = 0;


        ContentResolver res = context.getContentResolver();

        if (commonRecords.size() > 0) {
            String ids = "";
            for (VoiceCallLog model : commonRecords) {
                // IDs are quoted into an IN list, and the trailing "'id'" absorbs the last comma,
                // so IDs 5 and 7 give "'5','7','id'".
                ids += "'" + model.getId() + "',";
            }
            ids = ids + "'id'";
            // Without WRITE_CALL_LOG the method returns false before deleting anything, the voice
            // records included.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
            commonResult = res.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " in (" + ids + ")", null);
            LogF.v(this.getClass().getSimpleName(), commonResult + "");
        }

        if (netRecords.size() > 0) {
            netResult = VoiceCallLogDao.getInstance(context).delete(netRecords);
        }

        // Returns true only when the system call log and voice call log delete counts together
        // match the size of the whole list.
        if ((commonResult + netResult) == log.size()) {
            ret = true;
        }
        return ret;
    }

    /**
     * 删除全部记录
     */
    public void deleteAll(Context context) {
        // The voice log is always cleared; the system log is cleared only when WRITE_CALL_LOG is
        // granted.
        VoiceCallLogDao.getInstance(context).deleteAll();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // A where clause of "1" is true for every row, so all system records are removed.
            context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "1", null);
        }
    }

    /**
     * 将所有未接来电已读
     */
    public void updateCallLog() {
        // Clears the NEW flag on missed calls still marked as new.
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, "0");
        // NEW == 1 & TYPE MISSEDCALL=3
        String where = CallLog.Calls.NEW + "=? and " + CallLog.Calls.TYPE + "=?";
        String[] args = new String[]{"1", String.valueOf(CallLog.Calls.MISSED_TYPE)};
        Cursor newCursor = null;
        try {
            newCursor = context.getContentResolver().
                    query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER},
                            where, args, null);
            // The update runs only when the preceding query finds at least one matching row.
            // Errors are logged, not thrown.
            if (newCursor != null && newCursor.getCount() > 0) {
                int count = context.getContentResolver().update(
                        CallLog.Calls.CONTENT_URI, values, where, args);
                LogF.v(this.getClass().getSimpleName(), count + "");
            }
        } catch (Exception e) {
            LogF.e(TAG, e.toString());
        } finally {
            if (newCursor != null) {
                newCursor.close();
            }
        }
    }

    /**
     * Index entry for one wrapped row. date holds milliseconds for sorting; order is the row's
     * index in the wrapped cursor.
     */
    class SortEntry {
        public String address;
        public long date;
        public int order;
        public int pos;
    }

    /**
     * Presents the wrapped cursor's rows sorted by date, newest first, by keeping a sorted index
     * table instead of copying row data.
     */
    class SortCursor extends ABSCursorWrapper implements Comparator<SortEntry> {
        ArrayList<SortEntry> sortList;

        @Override
        public int compare(SortEntry s1, SortEntry s2) {
            // The arguments are reversed so that larger dates sort first.
            return Long.valueOf(s2.date).compareTo(Long.valueOf(s1.date));
        }

        public SortCursor(Cursor cursor) {
            super(cursor);
            mCursor = cursor;
            sortList = new ArrayList<SortEntry>();
            // A null, closed or empty cursor gives an empty table, so getCount is 0 and every move
            // fails.
            if (mCursor == null || mCursor.isClosed() || mCursor.getCount() <= 0) {
                Collections.sort(sortList, this);
                return;
            }
            // Throws if the wrapped rows have no DATE column.
            int column = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE);

            int i = 0;
            for (mCursor.moveToFirst(); !mCursor.isClosed() && !mCursor.isAfterLast();
                 ++i, mCursor.moveToNext()) {
                SortEntry sortKey = new SortEntry();
                sortKey.date = cursor.getLong(column);
                // Values below Integer.MAX_VALUE are taken as seconds and scaled: 1,000,000
                // becomes 1,000,000,000, so it sorts correctly against millisecond dates from the
                // other source.
                if (sortKey.date < Integer.MAX_VALUE) {
                    sortKey.date = sortKey.date * 1000;// 秒级时间戳转换为毫秒
                }
                sortKey.order = i;
                sortKey.pos = i;
                sortList.add(sortKey);
            }
            Collections.sort(sortList, this);
        }

        @Override
        public boolean moveToPosition(int position) {
            // An out-of-range position sets the logical position to -1 or the count, matching the
            // before-first and after-last states. The raw position is then passed to the wrapped
            // cursor's own moveToPosition.
            if (position < 0 || position >= sortList.size()) {
                if (position < 0) {
                    mPos = -1;
                } else if (position >= sortList.size()) {
                    mPos = sortList.size();
                }
                return SystemCalllogDao.moveToPosition(mCursor, position);
            }

            // For a position in range, the logical position is stored and the wrapped cursor jumps
            // to the row's original index, so reads through the wrapper return that row.
            mPos = position;
            int order = sortList.get(position).order;
            return SystemCalllogDao.moveToPosition(mCursor, order);
        }

        @Override
        public int getCount() {
            // Counts index entries, one per wrapped row, or 0 for a null, closed or empty cursor.
            return sortList.size();
        }

    }

    /**
     * Base for wrappers that keep their own logical position in mPos. Every relative move is
     * routed through the subclass's moveToPosition, and the subclass must set mCursor.
     */
    abstract class ABSCursorWrapper extends CursorWrapper {
        Cursor mCursor;

        public ABSCursorWrapper(Cursor cursor) {
            super(cursor);
        }

        /**
         * Logical position, starting before the first row at -1. getPosition reports it instead of
         * the wrapped cursor's position.
         */
        int mPos = -1;

        @Override
        public int getPosition() {
            return mPos;
        }

        @Override
        public boolean move(int offset) {
            return moveToPosition(mPos + offset);
        }

        @Override
        public boolean moveToFirst() {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return moveToPosition(getCount() - 1);
        }

        @Override
        public boolean moveToNext() {
            return moveToPosition(mPos + 1);
        }

        @Override
        public boolean moveToPrevious() {
            return moveToPosition(mPos - 1);
        }
    }

    /**
     * Returns false for a null or closed cursor instead of moving it.
     */
    static boolean moveToPosition(Cursor c, int pos) {
        if (c == null || c.isClosed()) {
            return false;
        }
        return c.moveToPosition(pos);
    }

    /**
     * True after getAllCallLogByTimestamp or getLastDateByPhone hit an exception, until the next
     * call to getAllCallLogByTimestamp clears it.
     */
    public boolean isSecurityExceptionForNone() {
        return isSecurityException;
    }

}
