package com.galratec.module_call.model;

/**
 * One member of a multiparty call: number, name, chairman flag and the status the conference server reports
 * (Ringing, Connecting, Connected, Mute, Noanswer, Busy, HangUp).
 */
public class MultipartyCallModel {
    public static final String STATUS_RINGING = "Ringing";
    public static final String STATUS_CONNECTING = "Connecting";
    public static final String STATUS_CONNECTED = "Connected";
    public static final String STATUS_MUTE = "Mute";
    public static final String STATUS_NOANSWER = "Noanswer";
    public static final String STATUS_BUSY = "Busy";
    public static final String STATUS_HANGUP = "HangUp";

    private String contactNumber;
    private String contactName;
    private String status;
    private boolean chairMan;

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The status as a number: 1 Ringing, 2 Connecting, 3 Connected, 4 Mute, 5 Noanswer, 6 Busy, 7 HangUp, 0 none or unknown. */
    public int getStatusCode() {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case STATUS_RINGING:
                return 1;
            case STATUS_CONNECTING:
                return 2;
            case STATUS_CONNECTED:
                return 3;
            case STATUS_MUTE:
                return 4;
            case STATUS_NOANSWER:
                return 5;
            case STATUS_BUSY:
                return 6;
            case STATUS_HANGUP:
                return 7;
            default:
                return 0;
        }
    }

    public boolean isChairMan() {
        return chairMan;
    }

    public void setChairMan(boolean chairMan) {
        this.chairMan = chairMan;
    }

    @Override
    public String toString() {
        return "MultipartyCallModel{" + contactNumber + ", " + status + (chairMan ? ", chairman" : "") + "}";
    }
}
