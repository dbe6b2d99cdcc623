/*
 * Request parameters for one page of the list of who took a packet.
 */
package com.obvalin.redpaper.bean;

public class ParamsGetRedBagDetailGrabList extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public int pageindex;
    public String signinfo;
    public String enidentifier;
}
