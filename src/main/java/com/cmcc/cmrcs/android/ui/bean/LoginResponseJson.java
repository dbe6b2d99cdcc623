/*
 * Read-only tree filled by deserialisation, with getters only. returnCode and exists stay strings,
 * so callers compare text such as "100" and "true" rather than numbers or booleans. header or body
 * is null when the reply omits it.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * Gson bean of the login-area check reply: {"header":{"returnCode":"100",...},"body":{"exists":"true"}}.
 */
public class LoginResponseJson {
    private Header header;
    private Body body;

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    public static class Header {
        private String returnCode;
        private String returnMessage;

        public String getReturnCode() {
            return returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }
    }

    public static class Body {
        private String exists;

        public String getExists() {
            return exists;
        }
    }
}
