/*
 * Plain bean of profile fields. All fields are strings except phones, a list of MyBaseKind
 * type/value pairs. Every field has an unchecked getter and setter, so any field may hold null,
 * including the two names that start empty.
 */
package com.galratec.module_aboutme.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * My own profile as the app keeps it: read from and written to the per-login cache file
 * (MyProfileUtils.saveToLocal / readDataFromLocal, Java serialization) and converted to and from
 * the profile server's ProfileModel.
 */
public class MyProfileModel implements Serializable {
    /**
     * A different value makes existing cache files fail to deserialize. Fields added later read
     * back from an old file at their Java defaults, not their initialisers.
     */
    private static final long serialVersionUID = 1L;

    private String birthday;
    private String company;
    private String email;
    private String sex;
    private String eTag;
    // Callers join the two names and test the result for empty, so they start empty, not null.
    private String familyName = "";
    private String givenName = "";
    private String homeAddresses;
    private String job;
    private String workAddresses;
    /**
     * Declared as ArrayList, a Serializable type, so the list is written with the rest. It stays
     * null until setPhones is called, so readers must check it before iterating.
     */
    private ArrayList<MyBaseKind> phones;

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

    public void setEmail(String email) {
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
        // Accepts null, which undoes the empty default that the name-joining callers rely on.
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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getWorkAddresses() {
        return workAddresses;
    }

    public void setWorkAddresses(String workAddresses) {
        this.workAddresses = workAddresses;
    }

    public ArrayList<MyBaseKind> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<MyBaseKind> phones) {
        this.phones = phones;
    }
}
