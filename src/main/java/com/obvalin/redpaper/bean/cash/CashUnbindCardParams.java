/*
 * Request to unbind a card, named by the agr_no and crd_no_last pair.
 */
package com.obvalin.redpaper.bean.cash;

import com.obvalin.redpaper.bean.BaseReqBusiParams;

public class CashUnbindCardParams extends BaseReqBusiParams {
    private static final long serialVersionUID = 1L;
    public String agr_no;
    public String crd_no_last;
}
