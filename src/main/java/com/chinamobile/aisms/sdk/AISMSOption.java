/*
 * Holds SDK start-up settings as public fields, with chainable setters that each assign one field
 * and return the same object. Template initialisation takes one of the INIT_TEMPLATE_* codes
 * (default: any network), and the update interval takes an UPDATE_TEMPLATE_TIME_* value (default
 * 24). The template option, menu-view option, token data and process name stay null until set.
 */
package com.chinamobile.aisms.sdk;

@Keep2
public class AISMSOption {

    public static int INIT_TEMPLATE_NO = 0;     // 不自动初始化模板
    public static int INIT_TEMPLATE_ALL = 1;    // 任意联网初始化或更新
    public static int INIT_TEMPLATE_WIFI = 2;   // wifi情况下初始化和更新

    public static long UPDATE_TEMPLATE_TIME_NEVER = -1;
    public static long UPDATE_TEMPLATE_TIME_EVERY = 0;     // 每次都更新
    public static long UPDATE_TEMPLATE_TIME_24H = 24;      // 每24小时

    public int initSmsTemlate = INIT_TEMPLATE_ALL;

    public long updateSmsTemplateTime = UPDATE_TEMPLATE_TIME_24H;

    public SmsTemplateOption smsTemplateOption;

    public MpMenuViewOption mpMenuViewOption;

    /**
     * Defaults to true, while the object-typed options default to null.
     */
    public boolean initMP = true;

    public TyrzTokenData tyrzTokenData = null;

    public String initProcessName;

    public AISMSOption setInitSmsTemlate(int initSmsTemlate) {
        this.initSmsTemlate = initSmsTemlate;
        return this;
    }

    public AISMSOption setUpdateSmsTemplateTime(long time) {
        updateSmsTemplateTime = time;
        return this;
    }

    public AISMSOption setSmsTemplateOption(SmsTemplateOption option) {
        this.smsTemplateOption = option;
        return this;
    }

    public AISMSOption setMpMenuViewOption(MpMenuViewOption option) {
        this.mpMenuViewOption = option;
        return this;
    }

    public AISMSOption setInitMP(boolean initMP) {
        this.initMP = initMP;
        return this;
    }

    public AISMSOption setTyrzTokenData(TyrzTokenData tyrzTokenData) {
        this.tyrzTokenData = tyrzTokenData;
        return this;
    }

    /**
     * 设置sdk的初始化进程名
     *
     * @param processName
     * @return
     */
    public AISMSOption setInitProcessName(String processName) {
        this.initProcessName = processName;
        return this;
    }

}
