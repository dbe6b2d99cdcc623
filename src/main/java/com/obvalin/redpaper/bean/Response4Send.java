/*
 * Reply with the sent packets list. Its toString renders code, message and resp_msg.
 */
package com.obvalin.redpaper.bean;

public class Response4Send extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public Bean4SendList resp_msg;

    @Override
    public String toString() {
        return "Response4Send{code=" + code + ", message='" + message + "', resp_msg=" + resp_msg + '}';
    }
}
