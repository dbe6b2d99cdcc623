/*
 * Data holder for one useful-number entry; DataParser fills missing fields with empty strings, and
 * toString leaves out logo.
 */
package com.zentezo.strangecallssdk.bean;

/**
 * One entry of the useful-numbers list (service hot-lines and the like).
 */
public class UsefulNumberBean {
    public String name;
    public String number;
    public String category;
    public String logo;

    @Override
    public String toString() {
        return "UsefulNumberBean{name=" + name + ", number=" + number + ", category=" + category + "}";
    }
}
