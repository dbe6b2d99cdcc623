/*
 * jsonFormatterByGson parses with JsonParser and re-serialises with pretty printing, and any
 * exception returns the input unchanged. formatJson is the same call.
 */
package com.cmcc.cmrcs.android.ui.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * JSON pretty printing for logs; text that is no JSON comes back unchanged.
 */
public class YYUtils {

    public static String jsonFormatterByGson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }

    public static String formatJson(String json) {
        return jsonFormatterByGson(json);
    }
}
