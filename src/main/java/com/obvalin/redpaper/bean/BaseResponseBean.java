/*
 * Common serializable reply fields, a transaction id, resp_key, a signature and an error code and
 * message, which Response4ActivityCenterInfo extends.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String transactionid;// 事务ID
    public String resp_key;
    public String sign;// 签名信息
    public int code;// 错误码
    public String message;// 错误信息

}
