/*
 * Serializable page of red packets the user sent, split into flow packets (Bean4TabSend) and money
 * packets (Bean4CashSend), with total counts, the cumulative money, an edgeid long and an avatar.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;
import java.util.List;

public class Bean4SendList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int total;            //总红包个数
    public int flowtotal;        //发送流量红包总个数
    public double moneytotal;    //发红包累计金额
    public long edgeid;
    public List<Bean4TabSend> rbdetails;            //流量红包
    public List<Bean4CashSend> rbmdetails;            //钱红包
    public String headpic;//头像

    @Override
    public String toString() {
        return "Bean4SendList [total=" + total + ", flowtotal=" + flowtotal + ", moneytotal="
                + moneytotal + ", edgeid=" + edgeid + ", rbdetails=" + rbdetails + ", rbmdetails="
                + rbmdetails + ", headpic=" + headpic + "]";
    }

}
