/*
 * Holds the balance and the two remaining-flow amounts, each with its own unit code, as plain
 * strings, and turns each flow into display text. getRemainUnitFlow and getExtRemainUnitFlow apply
 * the same rules to different fields. Code "03" values are scaled by 1024 up to M or G. Code "04"
 * values are scaled once to G. Code "05" is shown as G and any other code as M. The object is
 * Serializable, so the field names and serialVersionUID form part of its stored shape.
 */
package com.obvalin.onlinehall.sdk.bean;

import android.text.TextUtils;

import com.obvalin.onlinehall.utils.AmountFormatter;

import java.io.Serializable;

public class BalanceAndFlow implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 话费
     */
    private String blanace;
    /**
     * 常驻流量
     */
    private String remainFlow;
    /**
     * 常驻流量单位
     */
    private String remainUnit;
    /**
     * 临时流量无单位
     */
    private String extRemainFlow;
    /**
     * 临时流量单位
     */
    private String extRemainUnit;

    public String getBlanace() {
        return blanace;
    }

    public void setBlanace(String blanace) {
        this.blanace = blanace;
    }

    public String getRemainFlow() {
        return remainFlow;
    }

    public void setRemainFlow(String remainFlow) {
        this.remainFlow = remainFlow;
    }

    public void setRemainUnit(String remainUnit) {
        this.remainUnit = remainUnit;
    }

    public String getRemainUnit() {
        return remainUnit;
    }

    public String getExtRemainFlow() {
        return extRemainFlow;
    }

    public void setExtRemainFlow(String extRemainFlow) {
        this.extRemainFlow = extRemainFlow;
    }

    public void setExtRemainUnit(String extRemainUnit) {
        this.extRemainUnit = extRemainUnit;
    }

    public String getExtRemainUnit() {
        return extRemainUnit;
    }

    /**
     * （常驻）流量处理：从KB开始统一单位，大于一G统一单位为G
     */
    public String getRemainUnitFlow() {
        String result = "";
        // An empty or null amount gives the "--KB" placeholder whatever the unit code is, so the
        // parsing below never sees empty text.
        if (TextUtils.isEmpty(remainFlow)) {
            result = "--KB";
        } else if ("03".equals(remainUnit)) {
            // Float.valueOf throws NumberFormatException on non-numeric text, and only the "03"
            // and "04" branches parse the string.
            Float flow = Float.valueOf(remainFlow);
            // The comparisons are strict. For example, 2097152 is greater than 1048576, so it
            // becomes format(2) plus "G", while exactly 1024 stays as "1024KB".
            if (flow > 1024 * 1024) {
                result = AmountFormatter.format(flow / 1024 / 1024) + "G";
            } else if (flow > 1024) {
                result = AmountFormatter.format(flow / 1024) + "M";
            } else {
                // The raw string is kept as given, without AmountFormatter, so its original digits
                // show.
                result = remainFlow + "KB";
            }
        } else if ("04".equals(remainUnit)) {
            Float flow = Float.valueOf(remainFlow);
            // For example, 2048 becomes format(2) plus "G", while 1024 or less is shown unchanged
            // with "M".
            if (flow > 1024) {
                result = AmountFormatter.format(flow / 1024) + "G";
            } else {
                result = remainFlow + "M";
            }
        } else if ("05".equals(remainUnit)) {
            result = remainFlow + "G";
        } else {
            // A null unit or any code other than "03", "04" or "05" falls here and gets "M".
            result = remainFlow + "M";
        }
        return result;
    }

    /**
     * （临时）流量处理：从KB开始统一单位，大于一G统一单位为G
     */
    public String getExtRemainUnitFlow() {
        String result = "";
        // Follows the same branches as getRemainUnitFlow but reads extRemainFlow and
        // extRemainUnit, so a change to one method needs the same change in the other.
        if (TextUtils.isEmpty(extRemainFlow)) {
            result = "--KB";
        } else if ("03".equals(extRemainUnit)) {
            Float flow = Float.valueOf(extRemainFlow);
            if (flow > 1024 * 1024) {
                result = AmountFormatter.format(flow / 1024 / 1024) + "G";
            } else if (flow > 1024) {
                result = AmountFormatter.format(flow / 1024) + "M";
            } else {
                result = extRemainFlow + "KB";
            }
        } else if ("04".equals(extRemainUnit)) {
            Float flow = Float.valueOf(extRemainFlow);
            if (flow > 1024) {
                result = AmountFormatter.format(flow / 1024) + "G";
            } else {
                result = extRemainFlow + "M";
            }
        } else if ("05".equals(extRemainUnit)) {
            result = extRemainFlow + "G";
        } else {
            result = extRemainFlow + "M";
        }
        return result;
    }

    @Override
    public String toString() {
        // Lists all five raw fields, not the formatted flow strings.
        return "BalanceAndFlow [blanace=" + blanace + ", remainFlow=" + remainFlow + ", " +
                "remainUnit=" + remainUnit + ", extRemainFlow=" + extRemainFlow + ", " +
                "extRemainUnit=" + extRemainUnit + "]";
    }
}
