/*
 * Lists the three end states a red paper callback can report: SUCCUSS, FAIL and CANCEL.
 */
package com.obvalin.redpaper.bean.callback;

public enum RFRedPaperStatus {
    /**
     *  成功
     */
    SUCCUSS,
    /**
     *  失败
     */
    FAIL,
    /**
     *  取消
     */
    CANCEL,
}
