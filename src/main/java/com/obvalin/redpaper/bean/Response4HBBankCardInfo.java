/*
 * A bound bank card as returned, with the same two fields CashUnbindCardParams sends.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Response4HBBankCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String agr_no;// 协议号
    public String crd_no_last;// 卡号后四位
}
