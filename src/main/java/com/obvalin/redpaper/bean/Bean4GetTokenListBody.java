/*
 * Serializable row held in Bean4TokenList.details: a number, nickname, avatar and time, a business
 * type, the amount as money or flow, and ismoneymax and isflowmax kept as int flags rather than
 * booleans.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Bean4GetTokenListBody implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msisdn;
    public String headpic;
    public String gdatetime;
    public int btype;//红包业务类型
    public double money;//金额
    public int flow;
    public int ismoneymax;//是否金额最多
    public int isflowmax;
    public String nickname;

    @Override
    public String toString() {
        return "Bean4GetTokenListBody [msisdn=" + msisdn + ", headpic=" + headpic + ", gdatetime="
                + gdatetime + ", flow=" + flow + ", isflowmax=" + isflowmax + ", nickname="
                + nickname + ", btype=" + btype + ", money=" + money+", ismoneymax="+ismoneymax + "]";
    }


}
