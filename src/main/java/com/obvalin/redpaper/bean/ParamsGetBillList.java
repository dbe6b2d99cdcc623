/*
 * Request parameters for one page of the bill list, limited to the given purposes.
 */
package com.obvalin.redpaper.bean;

public class ParamsGetBillList extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public int pageindex;// 页码
    public int[] purposes;// 账单用途
}
