/*
 * Request parameters for the cash login: the app name, platform and version, together with device,
 * network and system fields. Every field is a String that the caller fills in; none is set here.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashLoginParams extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public String APP_NM;
    public String IP;
    public String UA;
    public String PLAT;
    public String VERSION;
    public String DEVICEID;
    public String IMSI;
    public String MAC;
    public String TERMLID;
    public String WIFI_SSID;
    public String ROUT_MAC;
    public String OSVER;
    public String OSVER_NO;
    public String TERML_ID;
    public String IMEI;
    public String TERML_MAC;
    public String MBL_MODAL;
    public String MBL_BRD;
    public String TERML_ATTR;
    public String LNG_TD;
    public String LAT_TD;
}
