/*
 * Serializable client-information record of sixteen String fields, declared in alphabetical order
 * and all null until assigned. toString prints each field quoted, in an order that differs from
 * the declaration, so an unset ip appears as ip='null'.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 客户端信息bean类
 */
public class CI implements Serializable {
    private static final long serialVersionUID = 1L;

    public String apid;

    public String gt;

    public String imei;

    public String ip;

    public String lt;

    public String mb;

    public String mm;

    public String os;

    public String osv;

    public String rmac;

    public String ta;

    public String tc;

    public String tid;

    public String tmac;

    public String tp;

    public String wsid;

    @Override
    public String toString() {
        return "CI{" + "lt='" + lt + '\'' + ", ip='" + ip + '\'' + ", wsid='" + wsid + '\'' + ", rmac='" + rmac + '\'' + ", os='" + os + '\'' + ", osv='"
                + osv + '\'' + ", apid='" + apid + '\'' + ", tid='" + tid + '\'' + ", imei='" + imei + '\'' + ", tmac='" + tmac + '\'' + ", mm='" + mm + '\'' + ", mb='"
                + mb + '\'' + ", ta='" + ta + '\'' + ", tc='" + tc + '\'' + ", tp='" + tp + '\'' + ", gt='" + gt + '\'' + '}';
    }

}
