/*
 * Builds request bodies as JSON through one shared instance. The error-code report wraps a params
 * object in an envelope that carries the method and an optional session.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON bodies the contact-cloud SDK sends. */
public class JSONObjectFactory {
    private static final JSONObjectFactory INSTANCE = new JSONObjectFactory();

    public static JSONObjectFactory getInstance() {
        return INSTANCE;
    }

    /** The error-code report: who, which version and device kind, and the codes under the given key. */
    public JSONObject createErroCodeCollect(Auth auth, String version, String deviceType, String userId,
                                            String key, JSONArray codes) {
        try {
            JSONObject params = new JSONObject();
            // A null user id or version becomes "", so both keys are always sent.
            params.put("user_id", userId == null ? "" : userId);
            params.put("version", version == null ? "" : version);
            params.put("device_type", deviceType);
            params.put(key, codes);
            JSONObject o = new JSONObject();
            o.put("method", "erro_code_collect");
            if (auth != null && auth.getSession() != null) {
                o.put("session", auth.getSession());
            }
            o.put("params", params);
            return o;
        } catch (JSONException e) {
            return null;
        }
    }
}
