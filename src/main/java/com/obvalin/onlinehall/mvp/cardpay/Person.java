/*
 * Holds a picked contact's name and phone number, set once at construction and never changed;
 * being Serializable it can travel in an intent extra.
 */
package com.obvalin.onlinehall.mvp.cardpay;

import java.io.Serializable;

/**
 * A contact picked in the host's contact selector for a recharge (extra "EXTRA_SELECT_RCS_CONTACT").
 */
public class Person implements Serializable {
    /**
     * A constant serialVersionUID keeps a serialized Person readable by other builds of this class
     * while its fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private final String name;
    private final String phone;

    public Person(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
