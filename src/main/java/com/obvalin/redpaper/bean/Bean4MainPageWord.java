/*
 * Serializable main-page text: an advertising line with its URL plus the user's running totals,
 * flow as an int and money as a double, a claim count and a number type code.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 红包主页文字的bean类
 *
 */
public class Bean4MainPageWord implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mw;// 广告文字
    public String url;// 广告的url
    public int flow;// 累计红包流量数量
    public int nevernum;// 领取次数
    public int msisdntype;    // 号码类型
    public double money;          //已领红包累计金额

    @Override
    public String toString() {
        return "Bean4MainPageWord [mw=" + mw + ", url=" + url + ", flow=" + flow + ", nevernum="
                + nevernum + ", msisdntype=" + msisdntype+", money="+money+"]";
    }

}
