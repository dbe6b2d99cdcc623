/*
 * Holds the recharge gears the server returns as a list, each with its price, label, id and type,
 * plus a selection flag the screen keeps on the same objects; both classes print their fields for
 * logs.
 */
package com.obvalin.onlinehall.http.response.bean.recharge;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to getRechargeType: the recharge gears of one recharge type.
 */
public class RechargeGearResponse implements Serializable {

    public List<RechargeGearInfo> rechargeTypes;

    /**
     * A parsed gear starts with bSelected false, since the answer never carries it; the price
     * stays a string, so "1999" must be divided by 100 by the screen to show 19.99 yuan.
     */
    public static class RechargeGearInfo implements Serializable {
        /** Selected on screen; not sent by the server. */
        public boolean bSelected;
        /** Price in hundredths of a yuan ("5000" = 50 yuan). */
        public String resourceAmount;
        /** Label shown for the gear (an amount or a data size). */
        public String resourceData;
        public String resourceId;
        public String resourceType;

        /**
         * Leaves out bSelected, so the text shows only the server's fields.
         */
        @Override
        public String toString() {
            return "RechargeGearInfo [resourceAmount=" + resourceAmount + ", resourceData=" + resourceData
                    + ", resourceId=" + resourceId + ", resourceType=" + resourceType + "]";
        }
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, which for the usual list classes prints each
        // gear with the method above; a missing list prints as null.
        return "RechargeGearResponse [rechargeTypes=" + rechargeTypes + "]";
    }
}
