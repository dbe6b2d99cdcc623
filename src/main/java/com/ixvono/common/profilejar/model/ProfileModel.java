/*
 * Serializable holder of profile strings, with a getter and a setter per field plus printInfo for
 * debug logging. Every field is a String, so serializing needs nothing custom, and any field may
 * be null.
 */
package com.ixvono.common.profilejar.model;

import com.ixvono.common.utils.LogF;

import java.io.Serializable;

/**
 * A user's profile as the profile server keeps it (name, company, title, e-mail, sex, birthday, addresses) and its
 * version (eTag).
 */
public class ProfileModel implements Serializable {
    private String birthday;
    private String company;
    private String email;
    private String sex;
    /**
     * The version tag's accessors keep the field's lower-case first letter, as geteTag and
     * seteTag.
     */
    private String eTag;
    private String familyName;
    private String givenName;
    /**
     * Home and work addresses are each held as one String.
     */
    private String homeAddresses;
    private String title;
    private String workAddresses;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmails(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getHomeAddresses() {
        return homeAddresses;
    }

    public void setHomeAddresses(String homeAddresses) {
        this.homeAddresses = homeAddresses;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkAddresses() {
        return workAddresses;
    }

    public void setWorkAddresses(String workAddresses) {
        this.workAddresses = workAddresses;
    }

    public void printInfo() {
        // Logs eight fields through LogF under the ProfileModel tag, with null ones printed as
        // "null". The two address fields are not logged.
        LogF.d("ProfileModel", "givenName=" + givenName + " familyName=" + familyName + " company=" + company
                + " title=" + title + " email=" + email + " sex=" + sex + " birthday=" + birthday + " eTag=" + eTag);
    }
}
