/*
 * Serializable page of received red packets: totals for count, flow and money, a page size, two
 * long edge values, an avatar, and two lists of Bean4TabReceive rows, all entries and the
 * non-partner subset.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;
import java.util.List;

public class Bean4ReceiveList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int total;            //总共个数
    public int totalflow;        //累计流量
    public int nevernum;        //非合作商领取个数
    public double totalmoney;    //累计金额
    public int maxCount;        //一页的条数
    public long edgeid;
    public long edgeidy;
    public String headpic;        //头像地址
    /**
     * Nothing in this class ties nevernum to nvdetails.size() or total to details.size(); each is
     * set on its own.
     */
    public List<Bean4TabReceive> nvdetails;    //非合作商领取的条目
    public List<Bean4TabReceive> details;        //条目所有详细信息

    @Override
    public String toString() {
        return "Bean4ReceiveList [total=" + total + ", totalflow=" + totalflow + ", nevernum="
                + nevernum + ", totalmoney=" + totalmoney + ", maxCount=" + maxCount + ", edgeid="
                + edgeid + ", edgeidy=" + edgeidy + ", headpic=" + headpic + ", nvdetails="
                + nvdetails + ", details=" + details + "]";
    }

}
