/*
 * Records ad links for a phone number in MenuAdStore, then reports the stored tallies to the
 * server's exposure endpoint and clears the store once the server accepts them. Each public entry
 * point reduces its input to a list of link strings and calls syncUrls(Context, String,
 * List<String>). That method does the record, report and clear steps as one task on AISMSManager's
 * async runner, holding a single static lock.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.adaction.SdkRequestBuilder;
import com.chinamobile.aisms.adaction.ServerConfig;
import com.chinamobile.aisms.ad.cache.ConfigKeys;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.mp.database.MenuAdStore;
import com.chinamobile.aisms.mp.model.MenuAdItem;
import com.chinamobile.aisms.util.DeviceInfo;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.NetworkUtils;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MpModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class MpSyncManager {
    /**
     * Shared by every background task and held across recording, the network post and the clear.
     * This stops one task from clearing links that another task recorded but has not yet reported.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * The caller's list reference is passed on to the background task without a copy. Changing
     * that list after this call returns can therefore change what gets recorded.
     */
    public static void syncUrls(final Context context, final String phoneNumber, List<String> urls) {
        final List<String> list = urls;
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    MenuAdStore.getInstance(context).recordLinks(context, phoneNumber, list);
                    // The store is cleared only when reportConditions returns true, meaning it was
                    // already empty or the server replied with "1". On any failure the tallies
                    // stay and are sent again with the next call.
                    if (reportConditions(context)) {
                        MenuAdStore.getInstance(context).clear();
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Builds the request from SdkRequestBuilder and adds "ip", a "condition" array with one {port,
     * link, count} object per stored item (count as a string), and the device model. It then posts
     * the request and returns true only when the reply's result is "1". An empty store returns
     * true without sending anything. An empty reply or a JSONException returns false.
     */
    private static boolean reportConditions(Context context) {
        List<MenuAdItem> items = MenuAdStore.getInstance(context).queryAll(context);
        if (items.isEmpty()) return true;
        JSONObject writeJson = SdkRequestBuilder.buildAttributionRequest(context); 
        try {
            String ips = NetworkUtils.getIpAddress(context);
            // An empty IP is only logged and is still sent as "". A null IP makes JSONObject.put
            // remove the "ip" key, so the request goes out without it.
            if (ips != null && ips.isEmpty()) {
                Logger.d("获取不到ip");
            }
            writeJson.put("ip", ips);
            JSONArray conditionArray = new JSONArray();
            for (MenuAdItem item : items) {
                JSONObject json = new JSONObject();
                json.put("port", item.getPort());
                json.put("link", item.getLink());
                json.put("count", String.valueOf(item.getCount()));
                conditionArray.put(json);
            }
            writeJson.put("condition", conditionArray);
            writeJson.put(ConfigKeys.mobileModelKey, DeviceInfo.getModel());
            // writeJson is declared as a JSONObject and has already been used above, so the
            // instrumentation toString branch is the one taken.
            String content = (!(writeJson instanceof JSONObject)) ? writeJson.toString() : NBSJSONObjectInstrumentation.toString(writeJson);

            String respString = HttpUtil.postJson(ServerConfig.buildUrl(ServerConfig.exposurePath), content);
            if (!TextUtils.isEmpty(respString)) {
                JSONObject responseJson = NBSJSONObjectInstrumentation.init(respString);
                String result = responseJson.optString("result");
                return result.equals("1");
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes only the first model of each list, and only when that model has a non-empty URL, so at
     * most three links result. Example: lists whose first URLs are a, none and c give the links
     * [a, c]. Nothing is queued when no link is found.
     */
    public static void syncUrls(final Context context, final String phoneNumber, List<MpModel> urlModels1,
            List<MpModel> urlModels2, List<MpModel> urlModels3) {
        List<String> links = new ArrayList<>();
        if (urlModels1 != null && !urlModels1.isEmpty()) {
            MpModel mpModel = urlModels1.get(0);
            String url = mpModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                links.add(url);
            }
        }
        if (urlModels2 != null && !urlModels2.isEmpty()) {
            MpModel mpModel = urlModels2.get(0);
            String url = mpModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                links.add(url);
            }
        }
        if (urlModels3 != null && !urlModels3.isEmpty()) {
            MpModel mpModel = urlModels3.get(0);
            String url = mpModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                links.add(url);
            }
        }
        if (!links.isEmpty()) {
            syncUrls(context, phoneNumber, links);
        }
    }

    /**
     * mapList must not be null because the loop dereferences it. Maps without a non-empty
     * "definedAdUrl" entry are skipped, and nothing is queued if none remain.
     */
    public static void uploadDefinedUrls(final Context context, final String phoneNumber, List<HashMap<String, String>> mapList) {
        List<String> links = new ArrayList<>();
        for (HashMap<String, String> map : mapList) {
            String link = map.get("definedAdUrl");
            if (!TextUtils.isEmpty(link)) {
                links.add(link);
            }
        }
        if (!links.isEmpty()) {
            syncUrls(context, phoneNumber, links);
        }
    }
}
