/*
 * Parses a grab-response XML, takes the original link from the first parsed body entry, and marks
 * matching content-provider rows by setting ext_status to 1. The group path updates
 * Conversations.Group rows whose type is 161, 225, 162 or 226. The single path updates
 * Conversations.Message rows whose type is 161 or 225. Each XML entry point passes its link to a
 * ByLink method, which can also be called directly, and no state is shared beyond the log tag.
 */
package utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.obvalin.redpaper.utils.XmlUtils;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.Log;

import java.util.List;

public class RedPaperUtil {

    private static String TAG = RedPaperUtil.class.getSimpleName();

    /**
     * Returns silently when parsing yields null or an empty list, or when the first element is
     * null; only the first element is read even if more are parsed.
     */
    public static void openGroupRed(Context context, String grabResponseXml) {
        Log.d(TAG, "openGroupRed = " + grabResponseXml);
        List<Object> list = XmlUtils.parse(grabResponseXml,
                Bean4XmlFromApp.class, "body");
        if (list == null || list.size() < 1) {
            return;
        }
        Bean4XmlFromApp temp = (Bean4XmlFromApp) list.get(0);
        if (temp == null) {
            return;
        }
        String originalLink = temp.getOriginal_link();
        openGroupRedByLink(context, originalLink);
    }

    public static void openGroupRedByLink(Context context, String originalLink) {
        Log.d(TAG, "openGroupRedByLink = " + originalLink);
        // A null context or a null or empty link ends the call before any provider access, so a
        // body without a link changes nothing.
        if (context == null || TextUtils.isEmpty(originalLink)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("ext_status", 1);
        ContentResolver contentResolver = context.getContentResolver();
        // The link is bound as a selection argument instead of being pasted into the SQL
        String where = String.format(
                "%s=? and (%s=%s or %s=%s or %s=%s or %s=%s)",
                "sub_original_link",
                "type", 161,
                "type", 225,
                "type", 162,
                "type", 226);
        Log.d(TAG, "openGroupRedByLink : where = " + where);
        // The result is the number of rows the provider reports as changed; zero means no row had
        // this link with a listed type, and the count is only logged.
        int update = contentResolver.update(Conversations.Group.CONTENT_URI, contentValues,
                where, new String[]{originalLink});
        Log.d(TAG, "openGroupRedByLink : update = " + update);
    }

    /**
     * Follows the same parse-and-guard steps as openGroupRed but hands the link to
     * openSingleRedByLink.
     */
    public static void openSingleRed(Context context, String grabResponseXml) {
        Log.d(TAG, "openSingleRed = " + grabResponseXml);
        List<Object> list = XmlUtils.parse(grabResponseXml,
                Bean4XmlFromApp.class, "body");
        if (list == null || list.size() < 1) {
            return;
        }
        Bean4XmlFromApp temp = (Bean4XmlFromApp) list.get(0);
        if (temp == null) {
            return;
        }
        String originalLink = temp.getOriginal_link();
        openSingleRedByLink(context, originalLink);
    }

    public static void openSingleRedByLink(Context context, String originalLink) {
        Log.d(TAG, "openSingleRedByLink = " + originalLink);
        if (context == null || TextUtils.isEmpty(originalLink)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("ext_status", 1);
        ContentResolver contentResolver = context.getContentResolver();
        // The link is bound as a selection argument instead of being pasted into the SQL
        String where = String.format("%s=? and (%s=%s or %s=%s)",
                "sub_original_link",
                "type", 161,
                "type", 225);
        Log.d(TAG, "openSingleRedByLink : where = " + where);
        // Targets the message table and filters on only 161 and 225, the first two of the group
        // method's four types.
        int update = contentResolver.update(Conversations.Message.CONTENT_URI,
                contentValues, where, new String[]{originalLink});
        Log.d(TAG, "openSingleRedByLink : update = " + update);
    }
}
