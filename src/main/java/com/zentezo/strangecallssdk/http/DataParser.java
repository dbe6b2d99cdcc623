/*
 * Turns JSON-RPC answer objects into results: a yes/no for device registration and a list of
 * UsefulNumberBean. Both parsers first ask hasError, which logs and rejects any answer that has an
 * error object, and then read result, which may be an object or an array. Missing or unexpected
 * parts give a default instead of an exception, because only the opt* readers are used.
 */
package com.zentezo.strangecallssdk.http;

import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.utils.StrangeLog;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answers of the pim JSON-RPC interface: {"jsonrpc","id","result":...} or {"jsonrpc","id","error":{code,
 * message}}.
 */
public class DataParser {
    private static final String TAG = "DataParser";

    /** true when the device registration was accepted (a result without an error, code 0 when given). */
    public static boolean parseRegisterData(JSONObject json) {
        if (json == null || hasError(json)) {
            return false;
        }
        Object result = json.opt("result");
        if (result instanceof JSONObject) {
            // A result object counts as accepted when its code is 0 or absent: {"code":0} and {}
            // give true, {"code":5} gives false.
            return ((JSONObject) result).optInt("code", 0) == 0;
        }
        // Any other result, such as a string, counts when it is present and not JSON null; a
        // missing result gives false.
        return result != null && result != JSONObject.NULL;
    }

    /**
     * The useful numbers of the answer: result.list (or result itself when it is the array) of {name, number,
     * category, logo}. Null on an error answer.
     *
     * @param skipEmpty leave out entries without a number
     */
    public static List<UsefulNumberBean> parseNumbersList(JSONObject json, boolean skipEmpty) {
        if (json == null || hasError(json)) {
            return null;
        }
        Object result = json.opt("result");
        JSONArray array = null;
        if (result instanceof JSONArray) {
            array = (JSONArray) result;
        } else if (result instanceof JSONObject) {
            // A result object without a "list" array, or any other kind of result, leaves array
            // null.
            array = ((JSONObject) result).optJSONArray("list");
        }
        List<UsefulNumberBean> list = new ArrayList<UsefulNumberBean>();
        if (array == null) {
            // When no list is found the answer is an empty list, not null, so callers can tell an
            // error answer (null) from an empty one.
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                // Entries that are not JSON objects are skipped.
                continue;
            }
            UsefulNumberBean bean = new UsefulNumberBean();
            bean.name = item.optString("name", "");
            bean.number = item.optString("number", "");
            bean.category = item.optString("category", "");
            bean.logo = item.optString("logo", "");
            // Checked after the bean is filled, against the number read with an empty fallback, so
            // a missing number counts as empty.
            if (skipEmpty && TextUtils.isEmpty(bean.number)) {
                continue;
            }
            list.add(bean);
        }
        return list;
    }

    private static boolean hasError(JSONObject json) {
        // Only an object under "error" counts; a string or other value there is not treated as an
        // error.
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            StrangeLog.e(TAG, "error " + error.optInt("code") + ": " + error.optString("message"));
            return true;
        }
        return false;
    }
}
