/*
 * Assembles the JSON text of a precall request from two Builders, one for the caller's data and
 * one for device facts. get() stamps a fresh head on each call, so the same RequestData can be
 * sent more than once, each time with a new requestId.
 */
package com.chinamobile.precall.utils;

import android.content.Context;
import android.os.Build;

import com.ixvono.common.utils.ApplicationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Body of a precall request: {"head":{requestId,time},"client":{version,brand,model,os,phoneNum...},"data":{...}}.
 * A built RequestData keeps reading its builder's fields, so fields added after build() are sent too.
 */
public class RequestData {
    private final Builder data;
    /**
     * Created lazily by getClientBuilder and then kept, so the device facts are read only once per
     * RequestData and later additions to it are sent too.
     */
    private Builder client;

    private RequestData(Builder data) {
        this.data = data;
    }

    /** The fields of the "client" part, filled with the device's facts on first use. */
    public Builder getClientBuilder(Context context) {
        if (client == null) {
            client = new Builder();
            client.add("version", ApplicationUtils.getVersionName(context));
            client.add("brand", PhoneUtils.getBrand());
            client.add("model", PhoneUtils.getModel());
            client.add("opSystem", "Android");
            client.add("opVersion", String.valueOf(Build.VERSION.RELEASE));
            // When this value is null, toJson writes an empty string for it.
            client.add("phoneNum", ApplicationUtils.getMobileByLogin(context));
        }
        return client;
    }

    /** The request's JSON text. */
    public String get(Context context) {
        JSONObject root = new JSONObject();
        try {
            JSONObject head = new JSONObject();
            // The id comes from the millisecond clock, so two requests built in the same
            // millisecond share it.
            head.put("requestId", String.valueOf(System.currentTimeMillis()));
            head.put("requestType", "android");
            root.put("head", head);
            root.put("client", getClientBuilder(context).toJson());
            root.put("data", data.toJson());
        } catch (JSONException e) {
            // JSONObject.put throws for a null key or a non-finite number; wrapping it in an
            // unchecked exception spares callers a catch.
            throw new IllegalStateException(e);
        }
        return root.toString();
    }

    public static class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder add(String key, Object value) {
            // A repeated key replaces the earlier value and keeps its original place in the map.
            fields.put(key, value);
            return this;
        }

        public RequestData build() {
            return new RequestData(this);
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                o.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return o;
        }
    }
}
