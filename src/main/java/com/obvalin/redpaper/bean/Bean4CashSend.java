/*
 * Serializable record for one money red packet the user sent, listed in Bean4SendList.rbmdetails
 * beside the flow-based Bean4TabSend rows; it carries the number, purpose and title, creation
 * time, share counts, expiry flag and days, the amount as a double, the token with its signature,
 * type codes and status.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Bean4CashSend implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msisdn;
    public String purpose;
    public String title;// 标题
    public String odatetime;// 时间
    public String headpic;// 头像地址
    public int quantity;
    public int hvquantity;
    public int iswillexpire;// 是否即将过期
    public int expirenum;// 过期天数
    public double money;// 金额
    public String enidentifier;// 口令
    public String signinfo;// 签名信息
    public int rbtype;
    public int restype;
    public int status;// 红包状态

    /**
     * toString lists the fields in alphabetical order rather than declaration order.
     */
    @Override
    public String toString() {
        return "Bean4CashSend [enidentifier=" + enidentifier + ", expirenum=" + expirenum
                + ", headpic=" + headpic + ", hvquantity=" + hvquantity + ", iswillexpire="
                + iswillexpire + ", money=" + money + ", msisdn=" + msisdn + ", odatetime="
                + odatetime + ", purpose=" + purpose + ", quantity=" + quantity + ", rbtype="
                + rbtype + ", restype=" + restype + ", signinfo=" + signinfo + ", status=" + status
                + ", title=" + title + "]";
    }

}
