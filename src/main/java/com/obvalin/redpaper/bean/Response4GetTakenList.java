/*
 * Reply carrying a packet's taken list in resp_msg as a Bean4TokenList.
 */
package com.obvalin.redpaper.bean;

public class Response4GetTakenList extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public Bean4TokenList resp_msg;
}
