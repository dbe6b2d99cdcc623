/*
 * Request parameters naming one red packet by its signinfo and enidentifier.
 */
package com.obvalin.redpaper.bean;

public class ParamsGetRedBagDetail extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public String signinfo;
    public String enidentifier;
}
