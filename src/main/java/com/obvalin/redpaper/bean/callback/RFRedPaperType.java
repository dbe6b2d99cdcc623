/*
 * Tells whether a red paper split cash or data flow, and whether it went to one friend or to a
 * group.
 */
package com.obvalin.redpaper.bean.callback;

public enum RFRedPaperType {
    /**
     *  个人分钱
     *  分钱-好友
     */
    PERCASH,
    /**
     *  群组分钱
     */
    GROUPCASH,
    /**
     *  个人分流量
     *  分流量-好友
     */
    PERFLOW,
    /**
     *  群组分流量
     *  分流量-群
     */
    GROUPFLOW,
}
