package com.obvalin.redpaper.bean;

import com.obvalin.redpaper.network.UrlPath;
import com.redpaper.volley.Response;

import org.json.JSONObject;

/**
 * Keeps what a repeated request needs: the endpoint path, its business parameters, and the
 * listeners that get the JSON reply or the error.
 */
public class Bean4RetryParams {
    public UrlPath urlPath;
    public BaseReqBusiParams busiparams;
    public Response.Listener<JSONObject> succListener;
    public Response.ErrorListener errorListener;

    /**
     * The empty constructor leaves all four fields null until assigned.
     */
    public Bean4RetryParams() {
    }

    public Bean4RetryParams(UrlPath urlPath, BaseReqBusiParams busiparams,
                            Response.Listener<JSONObject> succListener, Response.ErrorListener errorListener) {
        this.urlPath = urlPath;
        this.busiparams = busiparams;
        this.succListener = succListener;
        this.errorListener = errorListener;
    }

}
