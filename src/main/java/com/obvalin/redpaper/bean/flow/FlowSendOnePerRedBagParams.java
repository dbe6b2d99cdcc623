/*
 * Request parameters for sending a flow red packet to one receivermsisdn; there is no groupid or
 * resid here.
 */
package com.obvalin.redpaper.bean.flow;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class FlowSendOnePerRedBagParams extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public String nickname;
    public String rbtype;
    public String restype;
    public int flow;
    public String words;
    public String receivermsisdn;
    public String quantity;
    public String calltype;
}
