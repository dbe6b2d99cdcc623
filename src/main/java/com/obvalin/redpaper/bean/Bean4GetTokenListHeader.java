/*
 * Serializable summary of one red packet, held as Bean4TokenList.rbinfo next to its
 * Bean4GetTokenListBody rows: the sender, the total number of tokens, type and status codes, the
 * amounts claimed and remaining, whether and what the user received, the token with its signature,
 * and group fields.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Bean4GetTokenListHeader implements Serializable {
    private static final long serialVersionUID = 1L;
    public String sendmsisdn;// 发红包人的号码
    public int total;// 总共产生多少个口令
    public int rbtype;
    public int restype;
    public int status;// 红包状态
    public int receivenum;// 领取数量
    /**
     * Remaining flow is an int but remaining money a double, and the received pair below follows
     * the same split with flowreceived as a String.
     */
    public int remainflow;// 剩余流量
    public double remainmoney;// 剩余金额
    public String headpic;// 发放人头像
    public String words;// 口令
    /**
     * An int flag, not a boolean, like the other is- fields in these beans.
     */
    public int isreceived;// 是否已经领取
    public String nickname;// 发放人昵称
    public String tips;// 提示语
    public String flowreceived;// 领取的流量
    public double moneyreceived;// 领取的钱
    public String enidentifier;// 领取口令标示
    public String signinfo;// 签名信息
    public String groupId;// 集团ID
    public String callType;//获取列表时标识集团
    public String grabNickname;// 抢到红包的好友的昵称
    public int rbBusinessType;// 扩展的红包业务类型

    @Override
    public String toString() {
        return "Bean4GetTokenListHeader [sendmsisdn=" + sendmsisdn + ", total=" + total + ", rbtype="
                + rbtype + ", restype=" + restype + ", status=" + status + ", receivenum="
                + receivenum + ", remainflow=" + remainflow + ", remainmoney=" + remainmoney
                + ", headpic=" + headpic + ", words=" + words + ", isreceived=" + isreceived
                + ", nickname=" + nickname + ", tips=" + tips + ", flowreceived=" + flowreceived
                + ", moneyreceived=" + moneyreceived + ", enidentifier=" + enidentifier
                + ", signinfo=" + signinfo + ", groupId=" + groupId + ", callType=" + callType
                + ", grabNickname=" + grabNickname + ", rbBusinessType=" + rbBusinessType + "]";
    }
}
