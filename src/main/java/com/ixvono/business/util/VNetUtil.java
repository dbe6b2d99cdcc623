/*
 * Decides, per logged-in user, when to ask the server again for the offline enterprise cache and
 * for display-content templates. Last-refresh times are kept in the "vnet" preferences under keys
 * suffixed with the login user. The cache refresh runs when a week has passed or while any
 * enterprise cache is unparsed, and the weekly window only restarts once refreshOver is called.
 * Display contents are refreshed daily, and their time is stored only on success.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvono.business.http.ErpCacheParam;
import com.ixvono.business.http.ErpDisplayContentsResult;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.IErpRequest;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;

import java.util.Arrays;
import java.util.List;

public class VNetUtil {
    public static final String TAG = "VNetUtil";

    private static final String PREFER_NAME = "vnet";
    /**
     * A prefix only: the login user is appended, so each account keeps its own time, e.g.
     * REFRESH_TIME + "user1" gives "refresh_timeuser1".
     */
    private static final String REFRESH_TIME = "refresh_time";
    private static final String DISPLAYCONTENTS_REFRESH_TIME = "displaycontents_refresh_time";


    public static void refreshVnetCache(final Context context) {
        LogF.d("VNetUtilksbk", "refreshVnetCache: ");

        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);

        String user = LoginDaoImpl.getInstance().queryLoginUser(context);

        // Defaults to 0 when nothing is stored, so the first call always passes the weekly check.
        long refresh_time = sharedPreferences.getLong(REFRESH_TIME + user, 0);

        // The week is 7*24*3600*1000 = 604,800,000 ms, which fits in int arithmetic without
        // overflow.
        long time = System.currentTimeMillis();
        // Refresh weekly, or when some enterprise cache is still unparsed
        if (time - refresh_time > 7 * 24 * 3600 * 1000 || !VNetDbUtil.isAllCacheOver(context)) {

            LogF.d("VNetUtilksbk", "refreshVnetCache: start");
            // This only starts the request. The stored time is not written here, so the check
            // keeps passing until refreshOver records completion.
            ErpRequestUtils.getInstance(context).getOfflineCache(ErpCacheParam.TYPE_WITHVNET);

        }

    }

    /**
     * Stores the current time as the last finished cache refresh for the current user. commit
     * writes synchronously, and its result is ignored.
     */
    public static void refreshOver(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        String user = LoginDaoImpl.getInstance().queryLoginUser(context);
        sharedPreferences.edit().putLong(REFRESH_TIME + user, System.currentTimeMillis()).commit();
    }


    public static void refreshDisplayContents(final Context context){
        LogF.d("VNetUtilksbk", "refreshDisplayContents: ");

        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);

        String user = LoginDaoImpl.getInstance().queryLoginUser(context);
        long refresh_time = sharedPreferences.getLong(DISPLAYCONTENTS_REFRESH_TIME + user, 0);

        long time = System.currentTimeMillis();
        // One day is 24*3600*1000 = 86,400,000 ms.
        if (time - refresh_time > 24 * 3600 * 1000) {

            // Every stored enterprise ID is sent, so all templates are requested together.
            List<String>  needLoad = VNetDbUtil.searchAllDisplayContentID(context);
            LogF.d("VNetUtilksbk", "refreshDisplayContents: needLoad" + Arrays.toString(needLoad.toArray()));
            ErpRequestUtils.getInstance(context).getDisplayContents(needLoad, new IErpRequest.ErpDisplayContentsResultRequest() {
                @Override
                public void onSuccess(ErpDisplayContentsResult result) {
                    // Uses the user captured before the request, so the time is stored under the
                    // same key that was read above.
                    sharedPreferences.edit().putLong(DISPLAYCONTENTS_REFRESH_TIME + user, System.currentTimeMillis()).commit();

                    LogF.d("VNetUtilksbk", "refreshDisplayContents onSuccess: ");

                }

                // Failures store nothing, leaving the old time in place so the next call tries
                // again.
                @Override
                public void onHttpFail(int param) {

                }

                @Override
                public void onFail(ErpError error) {

                }
            });

        } else {
            LogF.d("VNetUtilksbk", "refreshDisplayContents: don`t load");
        }

    }

}
