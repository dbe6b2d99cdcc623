/*
 * Stateless helpers for the news rows: the link a row opens, the picture address, and the click
 * event sent to the app's analytics.
 */
package com.galratec.module_aboutme.utils;

import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.galratec.module_aboutme.model.NewsBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Helpers of the news feed rows. */
public class MMNewsUtils {

    private static final String EVENT_NEWS_CLICK = "feixiang_news";

    /** The page a news item opens: its own URL. */
    public static String getNewsDetailUrl(NewsBean.NewsDetail newsInfo) {
        // A null item gives null rather than throwing.
        return newsInfo == null ? null : newsInfo.newsurl;
    }

    /**
     * The picture address to load. No free-traffic picture host is provisioned, so the address
     * is used as given.
     */
    public static String changePictureUrlToFree(String url) {
        return url;
    }

    /** Records a news click (its properties) with the app's analytics. */
    public static void addEventTrack(Map<String, String> properties) {
        // The map is copied into a JSON object because the analytics call takes JSON; a null map
        // throws before anything is sent.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        SensorsUtils.buryPoint(EVENT_NEWS_CLICK, json);
    }
}
