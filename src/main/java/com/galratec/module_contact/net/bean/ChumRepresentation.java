/*
 * A plain holder with a getter and setter for each field. Each field stays null until set, and
 * nothing checks the form of the number.
 */
package com.galratec.module_contact.net.bean;

/**
 * One friend as the chum service sends and takes it: name and mobile number.
 */
public class ChumRepresentation {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
