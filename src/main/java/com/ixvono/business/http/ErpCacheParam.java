/*
 * Adds a dataType to the base request fields; the static strings below give its normal, with-vnet
 * and only-vnet values.
 */
package com.ixvono.business.http;

public class ErpCacheParam extends ErpBaseParams
{
    public static String TYPE_NORMAL = "normal";

    /**
     * 同时缓存自有网络和v网数据
     */
    public static String TYPE_WITHVNET = "withVnet";

    /**
     * 缓存v网数据
     */
    public static String TYPE_ONLYVNET = "onlyVnet";

    public String         dataType;
}
