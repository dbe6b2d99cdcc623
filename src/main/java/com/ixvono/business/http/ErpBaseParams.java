/*
 * Holds the shared request fields, such as session, client and device ids, app key, source and
 * version, that each request's params carry.
 */
package com.ixvono.business.http;

public class ErpBaseParams
{
    public String           client_id;

    public String           qytxl_session;

    public String           device_id;

    /**
     * 应用标识
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 消息来源
     */
    public static final String FROM = "hefeixin_android";

    public String appKey;

    public String from;

    public String version;
}
