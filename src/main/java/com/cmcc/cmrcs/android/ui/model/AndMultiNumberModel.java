/*
 * The fields are read-only, with no setters or constructor here, so their values are set from
 * outside this class. isOn treats any status but 1, including the default 0, as off.
 */
package com.cmcc.cmrcs.android.ui.model;

/**
 * One sub-number of the user (an entry of the sub-number server's "subphonelist"): its order, the number and
 * whether it is switched on (status 1).
 */
public class AndMultiNumberModel {
    private int order;
    private String subphone;
    private int status;

    public int getOrder() {
        return order;
    }

    public String getSubphone() {
        return subphone;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOn() {
        return status == 1;
    }
}
