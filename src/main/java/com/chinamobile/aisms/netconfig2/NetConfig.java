/*
 * Plain data row with public mutable string fields and no checks; the no-argument constructor
 * leaves every field null.
 */
package com.chinamobile.aisms.netconfig2;

/**
 * One cloud rule row of the NetConfig table: a config group (configNumber, e.g. "2001" verify-code keywords) and
 * one named parameter with its content.
 */
public class NetConfig {
    public String configNumber;
    public String status;
    public String name;
    public String paramName;
    public String paramContent;

    public NetConfig() {
    }
}
