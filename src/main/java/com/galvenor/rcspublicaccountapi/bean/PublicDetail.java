/*
 * Plain holder with a getter and a setter per field and no other logic. The identity and text
 * fields are strings; the kind and status fields are ints.
 */
package com.galvenor.rcspublicaccountapi.bean;

/**
 * One public account's detail as the public-account platform answers it (getPublicDetail): its
 * identity, owner, kind and the user's subscribe/accept state.
 */
public class PublicDetail {

    /**
     * name, account and pa_uuid are three separate strings, and nothing here ties one to another.
     */
    private String pa_uuid;
    private String name;
    private String logo;
    private String intro;
    /**
     * company and companyId are independent strings; either may be null while the other is set.
     */
    private String company;
    private String companyId;
    private String account;
    /**
     * The int fields default to 0 when never set, so a status of 0 cannot be told apart from a
     * missing one.
     */
    private int accounttype;
    private int idtype;
    /**
     * acceptstatus and subscribestatus are kept apart, so a caller must read the one it needs.
     */
    private int acceptstatus;
    private int activestatus;
    private int subscribestatus;
    private int recommendlevel;
    /**
     * qrcode is held as a string exactly as given; nothing here turns it into a picture.
     */
    private String qrcode;
    /**
     * updatetime is text, not a parsed date, so comparing two values needs a known format.
     */
    private String updatetime;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public int getAcceptstatus() {
        return acceptstatus;
    }

    public void setAcceptstatus(int acceptstatus) {
        this.acceptstatus = acceptstatus;
    }

    public int getActivestatus() {
        return activestatus;
    }

    public void setActivestatus(int activestatus) {
        this.activestatus = activestatus;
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

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
