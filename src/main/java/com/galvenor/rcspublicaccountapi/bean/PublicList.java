/*
 * A plain data holder with no logic: every field is set and read only through its own setter and
 * getter, nothing is checked or converted, and a new instance starts with null strings and zero
 * numbers until something fills it in.
 */
package com.galvenor.rcspublicaccountapi.bean;

/**
 * One public account in a list the public-account platform answers (the user's subscriptions,
 * search results): identity, name, logo, introduction, kind (id type 0 business, 1 personal) and
 * whether the user follows it.
 */
public class PublicList {

    private String pa_uuid;
    private String name;
    private String logo;
    private String intro;
    /**
     * Starts at 0, which by the class comment's coding reads as a business account, so an instance
     * whose id type was never set looks the same as one set to business.
     */
    private int idtype;
    private int accounttype;
    /**
     * Also 0 until set; as a primitive it cannot tell an absent value from an explicit 0, and the
     * same holds for accounttype and recommendlevel.
     */
    private int subscribestatus;
    private int recommendlevel;
    /**
     * Kept as a string; this class never parses or compares it, and the separate timestamp field
     * is held the same way.
     */
    private String updatetime;
    private String companyId;
    private String timestamp;

    public String getPa_uuid() {
        return pa_uuid;
    }

    public void setPa_uuid(String pa_uuid) {
        this.pa_uuid = pa_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getSubscribestatus() {
        return subscribestatus;
    }

    public void setSubscribestatus(int subscribestatus) {
        this.subscribestatus = subscribestatus;
    }

    public int getRecommendlevel() {
        return recommendlevel;
    }

    public void setRecommendlevel(int recommendlevel) {
        this.recommendlevel = recommendlevel;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
