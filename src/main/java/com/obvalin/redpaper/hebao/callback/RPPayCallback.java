/*
 * Adapts the cashier's PayCallback to this SDK: it reports the global debug flag and forwards
 * cashier log text to LogF under the tag chosen by the creator.
 */
package com.obvalin.redpaper.hebao.callback;

import com.brinofen.ipos2.interf.PayCallback;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UrlParamsUtils;

import java.io.Serializable;

/**
 * What the cashier asks of the red-packet SDK: its debug switch and its log.
 */
public class RPPayCallback implements PayCallback, Serializable {
    private static final long serialVersionUID = 1L;
    private final String logTag;

    public RPPayCallback(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public boolean getDEBUGFLAG() {
        // Read at call time, so a change to the static flag after construction is still seen.
        return UrlParamsUtils.mIposDebugFlag;
    }

    @Override
    public void setLog(String log) {
        // Activity4BuyFlow passes its own TAG, so cashier lines appear under that screen's tag.
        LogF.d(logTag, log);
    }
}
