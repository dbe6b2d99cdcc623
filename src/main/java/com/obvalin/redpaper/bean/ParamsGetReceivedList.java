/*
 * Request parameters for one page of the received packets list.
 */
package com.obvalin.redpaper.bean;

public class ParamsGetReceivedList extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public int pageindex;// 页码
}
