/*
 * Serializable envelope for an outgoing request: a transaction id, a time, SDK and app versions,
 * and busiparams held as a string, with toString printing all five fields.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class BaseReqBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String transactionId;
    public String time;
    public String sdkversion;
    public String appversion;
    public String busiparams;

    @Override
    public String toString() {
        return "BaseReqBean [transactionId=" + transactionId + ", time=" + time + ", sdkversion="
                + sdkversion + ", appversion=" + appversion + ", busiparams=" + busiparams + "]";
    }
}
