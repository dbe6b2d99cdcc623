/*
 * Reply carrying the user's available flow in resp_msg as a Bean4MyAvailableFlow.
 */
package com.obvalin.redpaper.bean;

public class Response4MyAvailableFlow extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public Bean4MyAvailableFlow resp_msg;
}
