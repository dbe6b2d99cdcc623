/*
 * Serializable balance snapshot: the remaining flow as a whole-number int and a money amount as a
 * double.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

public class Bean4MyAvailableFlow implements Serializable {
    private static final long serialVersionUID = 1L;
    public int flow;// 剩余流量
    public double moneyAmount;

    @Override
    public String toString() {
        return "Bean4MyAvailableFlow [flow=" + flow + ", moneyAmount=" + moneyAmount + "]";
    }

}
