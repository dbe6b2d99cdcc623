/*
 * Static helpers that read and write enterprise cache rows, employee rows and display-content
 * templates through the content resolver. searchDisplayContent reads through a greenDAO session
 * instead. Enterprise cache rows record whether a downloaded package has been parsed, and
 * isAllCacheOver reports whether any row is still unparsed. Employee lookups first check a
 * process-wide map of per-type LRU caches, which is filled only when a query finds a row.
 * Display-content info rows hold a template version, and searchDisplayContentInfo attaches a
 * template list read from a separate table, switching to a shared default key when the row is
 * flagged.
 */
package com.ixvono.business.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.bitmap.LruMap;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.business.model.DisplayContent;
import com.ixvono.business.model.DisplayContentInfo;
import com.ixvono.business.model.EnterpriseCacheModel;
import com.ixvono.business.model.VNetEmplpyee;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import greenDao.DaoMaster;
import greenDao.DaoSession;
import greenDao.DisplayContentDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VNetDbUtil {

    public static final String TAG = "VNetDbUtil";


    /**
     * Matches on enterprise ID only; the type argument plays no part in the query. Returns the
     * first row mapped to a model, or null when the cursor is null or empty. The finally block
     * closes the cursor on both the return path and the fall-through path.
     */
    public static EnterpriseCacheModel searchCacheModel(Context context, String enterpriseID, String type) {
        Cursor cursor = context.getContentResolver().query(Conversations.EnterpriseCacheModel.CONTENT_URI, null,
                "enterprise_id = ?", new String[]{enterpriseID}, null);
        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {
                    EnterpriseCacheModel model = new EnterpriseCacheModel();
                    VNetDbUtil.cursorToEnterpriseCacheModel(cursor, model);
                    return model;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Counts rows whose parse_finish is 0. A null cursor also yields true, so a failed query reads
     * as all parsed. Example: two rows with parse_finish 1 and 0 give a count of 1, so the result
     * is false.
     */
    public static boolean isAllCacheOver(Context context){
        Cursor cursor = context.getContentResolver().query(Conversations.EnterpriseCacheModel.CONTENT_URI, null,
                "parse_finish = ?",  new String[]{"0"}, null);
        if (cursor == null){
            return true;
        }
        boolean allOver = cursor.getCount() == 0;
        cursor.close();
        return allOver;
    }

    /**
     * Builds the row from the model's fields through BeanUtils and inserts it without first
     * checking for an existing row with the same enterprise ID.
     */
    public static void insertEnterpriseCache(Context context, EnterpriseCacheModel model) {
        context.getContentResolver().insert(Conversations.EnterpriseCacheModel.CONTENT_URI, BeanUtils.fillContentValues(model));
    }

    /**
     * Returns the number of rows changed. As in searchCacheModel, only the enterprise ID selects
     * rows and type is ignored.
     */
    public static int updateEnterpriseCache(Context context, String enterpriseID, String type, ContentValues contentValues) {
        return context.getContentResolver().update(Conversations.EnterpriseCacheModel.CONTENT_URI, contentValues, "enterprise_id = ?", new String[]{enterpriseID});
    }


    /**
     * Copies columns by name. parse_finish is stored as an integer, and any nonzero value maps to
     * true.
     */
    private static void cursorToEnterpriseCacheModel(Cursor cursor, EnterpriseCacheModel model) {
        model.setEnterpriseId(cursor.getString(cursor.getColumnIndex("enterprise_id")));
        model.setEntrPkgVersion(cursor.getString(cursor.getColumnIndex("entr_version")));
        model.setEntrPkgFilePath(cursor.getString(cursor.getColumnIndex("entr_file_path")));
        model.setIsParseFinish(cursor.getInt(cursor.getColumnIndex("parse_finish")) != 0);
        model.setCacheType(cursor.getString(cursor.getColumnIndex("type")));
    }

    // Per-type LRU caches of employees, keyed by mobile number
    private static Map<String, LruMap<String, VNetEmplpyee>> cacheMap = new HashMap<>();

    /**
     * Checks the LRU map for this type first. On a miss it queries by mobile, choosing the filter
     * from the type. Only found employees are cached, so a number with no match is queried again
     * on every call. A type seen for the first time gets a new 500-entry map and goes straight to
     * the database.
     */
    public static VNetEmplpyee searchEmplpyee(Context context, String mobile, String type) {

        LruMap<String, VNetEmplpyee> theTypeCacheMap = cacheMap.get(type);
        if (theTypeCacheMap == null) {
            theTypeCacheMap = new LruMap<>(500);
            cacheMap.put(type, theTypeCacheMap);
        } else {
            VNetEmplpyee vNetEmplpyee = theTypeCacheMap.get(mobile);
            if (vNetEmplpyee != null) {
                return vNetEmplpyee;
            }
        }
        Cursor cursor = null;
        // A null or empty type matches on mobile alone across every type.
        if (TextUtils.isEmpty(type)) {
            cursor = context.getContentResolver().query(Conversations.VNetEmplpyee.CONTENT_URI, null,
                    "mobile = ?", new String[]{mobile}, null);
        } else if (EnterpriseCacheModel.TYPE_VNET.equals(type)) {
            cursor = context.getContentResolver().query(Conversations.VNetEmplpyee.CONTENT_URI, null,
                    "(mobile = ? OR otherPhone LIKE  ?) and type = ?", new String[]{mobile, "%" + mobile + "%", type}, null);
        } else {
            // Any other type needs an exact mobile match within that type.
            cursor = context.getContentResolver().query(Conversations.VNetEmplpyee.CONTENT_URI, null,
                    "mobile = ? and type = ?", new String[]{mobile, type}, null);
        }


        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    VNetEmplpyee vNetEmplpyee = new VNetEmplpyee();
                    VNetDbUtil.cursorToVNetEmplpyee(cursor, vNetEmplpyee);
                    // Keyed by the queried mobile even when the row matched through otherPhone, so
                    // later lookups of that number return this same employee from memory.
                    theTypeCacheMap.put(mobile, vNetEmplpyee);
                    return vNetEmplpyee;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Maps one employee row column by column; the cursor must already be positioned on a row.
     */
    private static void cursorToVNetEmplpyee(Cursor cursor, VNetEmplpyee model) {
        model.setEnterpriseId(cursor.getString(cursor.getColumnIndex("enterprise_id")));
        model.setEnterpriseName(cursor.getString(cursor.getColumnIndex("enterprise_name")));
        model.setDepartmentName(cursor.getString(cursor.getColumnIndex("department_name")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        model.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        model.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        model.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        model.setOtherPhone(cursor.getString(cursor.getColumnIndex("otherPhone")));
        model.setUserType(cursor.getString(cursor.getColumnIndex("user_type")));
        model.setDepartmentType(cursor.getString(cursor.getColumnIndex("department_type")));
    }


    public static void insertEmplpyee(Context context, VNetEmplpyee model) {
        context.getContentResolver().insert(Conversations.VNetEmplpyee.CONTENT_URI, BeanUtils.fillContentValues(model));
    }

    /**
     * Needs no Context. Converts each model to ContentValues and passes the whole list to
     * DbOperateUtil under the table name "VNetEmplpyee". A null or empty list does nothing beyond
     * the first timing log.
     */
    public static void insertEmplpyee(List<VNetEmplpyee> models) {
        LogF.d("VNetDbUtilksbk performance", "insertEmplpyee:  : " + System.currentTimeMillis());

        if (models != null && models.size() != 0) {
            List<ContentValues> l = new ArrayList<>();
            for (VNetEmplpyee model : models) {
                l.add(BeanUtils.fillContentValues(model));
            }

            LogF.d("VNetDbUtilksbk performance", "insertEmplpyee size : " + models.size() + " : " + System.currentTimeMillis());

            DbOperateUtil.insertBean("VNetEmplpyee", l);

        }


    }

    /**
     * Upsert keyed on mobile plus cache type. It counts matching rows and closes the cursor, then
     * updates every match or inserts when there is none. Any exception is logged and swallowed, so
     * callers get no failure signal. The in-memory cache used by searchEmplpyee is not touched, so
     * an employee already cached for this mobile keeps being returned from memory.
     */
    public static void replaceEmplpyee(Context context, VNetEmplpyee model) {
        try {
            Cursor cursor = context.getContentResolver().query(Conversations.VNetEmplpyee.CONTENT_URI, null,
                    "mobile = ? and type = ?", new String[]{model.mobile, model.getCacheType()}, null);
            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            if (exists) {
                context.getContentResolver().update(Conversations.VNetEmplpyee.CONTENT_URI, BeanUtils.fillContentValues(model),
                        "mobile = ? and type = ?", new String[]{model.mobile, model.getCacheType()});
            } else {
                context.getContentResolver().insert(Conversations.VNetEmplpyee.CONTENT_URI, BeanUtils.fillContentValues(model));
            }
        } catch (Exception e) {
            LogF.d("VNetDbUtilksbk", "replaceEmplpyee: " + e.toString());
        }
    }


    /**
     * Returns the number of rows removed for one enterprise and type. Entries in cacheMap are left
     * in place.
     */
    public static int deleteAllEmplpyees(Context context, String enterprise_id, String type) {
        return context.getContentResolver().delete(Conversations.VNetEmplpyee.CONTENT_URI, "enterprise_id = ? and type = ?", new String[]{enterprise_id, type});
    }


    // Returns false only when the stored template version matches; otherwise inserts the info and returns true
    public static boolean isNeedUpdateDisplayContentInfo(Context context, DisplayContentInfo displayContentInfo) {

        // Only the first row for the enterprise is compared. A null stored version, a different
        // version or no row at all falls through to the insert. Example: stored "3" and incoming
        // "4" lead to an insert and true. Any existing row is neither updated nor deleted here.
        Cursor cursor = context.getContentResolver().query(Conversations.DisplayContentInfo.CONTENT_URI, null,
                "enterpriseId = ?", new String[]{displayContentInfo.getEnterpriseId()}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String templateVersion = cursor.getString(cursor.getColumnIndex("templateVersion"));
                    if (templateVersion != null && templateVersion.equals(displayContentInfo.getTemplateVersion())) {
                        return false;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        context.getContentResolver().insert(Conversations.DisplayContentInfo.CONTENT_URI, BeanUtils.fillContentValues(displayContentInfo));
        return true;
    }

    /**
     * Insert failures are caught and dropped, so the caller cannot tell whether the row was
     * stored.
     */
    public static void insertDisplayContent(Context context, DisplayContent model) {
        try {
            context.getContentResolver().insert(Conversations.DisplayContent.CONTENT_URI, BeanUtils.fillContentValues(model));
        } catch (Exception e) {

        }
    }

    /**
     * Removes every template row stored under the given enterprise ID.
     */
    public static void deleteDisplayContent(Context context, String entrId) {
        context.getContentResolver().delete(Conversations.DisplayContent.CONTENT_URI, "enterpriseId = ?", new String[]{entrId});
    }

    /**
     * The enterprise ID comes from the argument, not the cursor, and isDefault is read as a short
     * where nonzero means true. A default entry takes its templates from rows stored under the
     * shared key "Dflt_Tpl_EntpId" rather than from its own rows. The nested lookup runs while
     * this cursor is still open.
     */
    public static DisplayContentInfo searchDisplayContentInfo(Context context, String enterpriseId) {

        Cursor cursor = context.getContentResolver().query(Conversations.DisplayContentInfo.CONTENT_URI, null,
                "enterpriseId = ?", new String[]{enterpriseId}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    DisplayContentInfo displayContentInfo = new DisplayContentInfo();
                    displayContentInfo.setEnterpriseId(enterpriseId);
                    displayContentInfo.setTemplateVersion(cursor.getString(cursor.getColumnIndex("templateVersion")));
                    displayContentInfo.setIsDefault(cursor.getShort(cursor.getColumnIndex("isDefault")) != 0);


                    if (displayContentInfo.getIsDefault()) {
                        displayContentInfo.setTemplateList(searchDisplayContent(context, "Dflt_Tpl_EntpId"));

                    } else {
                        displayContentInfo.setTemplateList(searchDisplayContent(context, enterpriseId));
                    }
                    return displayContentInfo;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Each call builds a new DaoMaster and session on the writable database from MessageDao's
     * helper, so no identity scope is shared between calls. queryRaw appends the where clause to
     * the DAO's select and returns the matches, possibly none.
     */
    public static List<DisplayContent> searchDisplayContent(Context context, String enterpriseId) {
        DaoSession session = new DaoMaster(MessageDao.getDbHelper(context).getWritableDatabase()).newSession();
        DisplayContentDao displayContentDao = session.getDisplayContentDao();

        List<DisplayContent> list = displayContentDao.queryRaw("where enterpriseId = ?", enterpriseId);

        return list;
    }


    /**
     * Collects every enterpriseId in the info table in cursor order. The result is null, not
     * empty, when the query gives a null cursor.
     */
    public static List<String> searchAllDisplayContentID(Context context) {

        Cursor cursor = context.getContentResolver().query(Conversations.DisplayContentInfo.CONTENT_URI, new String[]{"enterpriseId"},
                null, null, null);
        List<String> ids = null;

        if (cursor != null) {
            ids = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {

                    do {
                        ids.add(cursor.getString(cursor.getColumnIndex("enterpriseId")));
                    } while (cursor.moveToNext());
                }

            } finally {
                cursor.close();
            }
        }

        return ids;

    }

}
