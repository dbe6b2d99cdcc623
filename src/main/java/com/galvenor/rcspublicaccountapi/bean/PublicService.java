/*
 * Holds three values with matching getters and setters and validates nothing, so path and
 * updatetime stay null and delaytime stays 0 until set.
 */
package com.galvenor.rcspublicaccountapi.bean;

/**
 * Where the platform's service-account list file is (path), when it was updated and how long
 * (delaytime, ms) the client waits before asking again.
 */
public class PublicService {
    private String path;
    private String updatetime;
    private long delaytime;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUpdatetime() { return updatetime; }
    public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    public long getDelaytime() { return delaytime; }
    public void setDelaytime(long delaytime) { this.delaytime = delaytime; }
}
