/*
 * Serializable row for one flow red packet the user sent, held in Bean4SendList.rbdetails: sender,
 * purpose and title, total flow, creation time, share counts, expiry data, the token with its
 * signature, type codes, avatar and status.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * “发出的红包”信息  Bean类
 */
public class Bean4TabSend implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msisdn;

    public String purpose;

    public String title;    //标题

    public int flow;        //  流量总数

    public String odatetime;    //生成红包时间

    public int quantity;    //总共份数

    /**
     * Shares left are quantity minus hvquantity; for example 10 total and 3 claimed leave 7.
     */
    public int hvquantity;    //已领取的份数

    public int iswillexpire;    //是否即将过期

    public int expirenum;    //过期天数

    public String expiredate;    //过期时间

    public String enidentifier;    //口令标示

    public String signinfo;    //签名信息

    public int restype;            //资源类型

    /**
     * 红包业务类型
     */
    public int rbtype;
    public String headpic;
    public int status;

    @Override
    public String toString() {
        return "Bean4TabSend [msisdn=" + msisdn + ", purpose=" + purpose + ", title=" + title
                + ", flow=" + flow + ", odatetime=" + odatetime + ", quantity=" + quantity
                + ", hvquantity=" + hvquantity + ", iswillexpire=" + iswillexpire + ", expirenum="
                + expirenum + ", expiredate=" + expiredate + ", enidentifier=" + enidentifier
                + ", signinfo=" + signinfo + ", restype=" + restype + ", rbtype=" + rbtype
                + ", status=" + status + ", headpic=" + headpic + "]";
    }


}
