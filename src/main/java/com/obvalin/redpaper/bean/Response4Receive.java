/*
 * Reply with the received packets list. Its toString includes resp_msg through Bean4ReceiveList's
 * own toString.
 */
package com.obvalin.redpaper.bean;

public class Response4Receive extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public Bean4ReceiveList resp_msg;

    @Override
    public String toString() {
        return "Response4Receive{code=" + code + ", message='" + message + "', resp_msg=" + resp_msg + '}';
    }
}
