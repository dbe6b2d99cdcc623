/*
 * Serializable per-account configuration pairing a phone number with its Bean4Navigation, whose
 * toString is nested into this one's output.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 根据账号获取的配置信息bean类
 */
public class Bean4Msisdn implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msisdn;//手机号
    public Bean4Navigation nv;//导航配置

    @Override
    public String toString() {
        return "Bean4Msisdn [msisdn=" + msisdn + ", nv=" + nv + "]";
    }

}
