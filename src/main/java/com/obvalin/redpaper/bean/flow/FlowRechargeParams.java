/*
 * Request parameters for a flow recharge: an integer flow and an integer restype.
 */
package com.obvalin.redpaper.bean.flow;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class FlowRechargeParams extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public int flow;
    public int restype;
}
