/*
 * One cashier result with every tag kept as a String, without checks or conversions.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * The cashier's <RESULT> reply, one String field per tag (filled by XmlUtils.parse).
 */
public class CallbackForHebao implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Activity4BuyFlow tests RESULT_CODE with ResultCodeChecker.isSuccessCode and shows
     * RESULT_MESSAGE when the test fails.
     */
    public String RESULT_CODE;
    public String RESULT_MESSAGE;
    public String ORDER;
    public String PARTNER;
    public String REQUESTID;
    public String USRPAYDT;
    public String USRPAYTM;
    public String ORDAMT;
    public String DRWTOTBAl;
    public String STBAL;
    public String FUNCTIONTYPE;
}
