package com.galratec.module_call.model;

import java.util.List;

/**
 * State of a conference as the conference server's getConferenceInfo answers it (conference-info XML).
 */
public class ConferenceInfo {
    private String entity;
    private String state;
    private String version;
    private String sponsor;
    private String confStatus;
    private String duration;
    private String startTime;
    /** Seconds the server holds the next long poll. */
    private int reqtimeout;
    private List<MultipartyCallModel> users;

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getConfStatus() {
        return confStatus;
    }

    public void setConfStatus(String confStatus) {
        this.confStatus = confStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getReqtimeout() {
        return reqtimeout;
    }

    public void setReqtimeout(int reqtimeout) {
        this.reqtimeout = reqtimeout;
    }

    public List<MultipartyCallModel> getUsers() {
        return users;
    }

    public void setUsers(List<MultipartyCallModel> users) {
        this.users = users;
    }
}
