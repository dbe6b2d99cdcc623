/*
 * Serializable row for one received red packet, used in both lists of Bean4ReceiveList: the
 * claimant, channel, time, amount as flow or money with their most-flags, the token and its
 * signature, a business type and a status.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 领取红包的bean类
 */
public class Bean4TabReceive implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msisdn; //号码
    public String nickname;//领取的帐号昵称
    public String headpic;    //头像地址
    public String source;    //来源--领取渠道
    public String gdatetime;//事件发生时间
    public int flow;        //流量
    public String url;
    public int isflowmax;//是否流量最多
    public String enidentifier;    //口令
    public String signinfo;    //签名信息
    public int btype;
    public double money;//金额
    public int ismoneymax;//是否金额最多
    public int status;
    /**
     * The only boolean and the only field given an explicit default; it stays false until set.
     */
    public boolean canStillUseFlag = false;

    @Override
    public String toString() {
        // toString leaves out status.
        return "Bean4TabReceive [msisdn=" + msisdn + ", nickname=" + nickname + ", headpic="
                + headpic + ", source=" + source + ", gdatetime=" + gdatetime + ", flow=" + flow
                + ", url=" + url + ", isflowmax=" + isflowmax + ", enidentifier=" + enidentifier
                + ", signinfo=" + signinfo + ", btype=" + btype + ", money=" + money
                + ", ismoneymax=" + ismoneymax + ", canStillUseFlag=" + canStillUseFlag + "]";
    }

}
