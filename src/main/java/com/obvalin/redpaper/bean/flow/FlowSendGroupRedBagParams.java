/*
 * Request parameters for sending a flow red packet to a group. flow is the only number; quantity
 * and the type codes are held as strings.
 */
package com.obvalin.redpaper.bean.flow;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class FlowSendGroupRedBagParams extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public String nickname;
    public String rbtype;
    public String restype;
    public String resid;
    public int flow;
    public String words;
    public String quantity;
    public String calltype;
    public String groupid;
}
