/*
 * Public fields filled by deserialisation. statusCode stays a string, so callers compare it with
 * quoted codes. data and headerParams are null when the reply omits them.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * Gson bean of the URL-mapping reply: statusCode ("10" open the url, "11"/"12" open it with the token and phone
 * parameters named in headerParams, "13" map it again, "00" no mapping) and the mapped url.
 */
public class ConvertUrlBean {
    public String statusCode;
    public DataBean data;

    public static class DataBean {
        public String url;
        public HeaderParamBean headerParams;
    }

    public static class HeaderParamBean {
        public String token;
        public String phone;
    }
}
