/*
 * Holds a JS upload request and turns it back into JSON with fastjson.
 */
package com.galratec.module_enterprise.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JS file pick that may be uploaded: "1" in isNeedUpload posts the picked file to uploadUrl with
 * uploaParams as form fields; any other value only reports the local path.
 */
public class UploadItem {
    public String isNeedUpload;
    public String uploadUrl;
    public Map<String, String> uploaParams;

    public String toJSONString() {
        JSONObject json = new JSONObject();
        json.put("isNeedUpload", isNeedUpload);
        json.put("uploadUrl", uploadUrl);
        // The keys match the field names, including the "uploaParams" spelling, and the map goes
        // in as a nested object.
        json.put("uploaParams", uploaParams);
        return json.toJSONString();
    }
}
