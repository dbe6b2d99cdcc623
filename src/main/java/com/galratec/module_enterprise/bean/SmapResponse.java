/*
 * Plain holder of two public String fields with no logic.
 */
package com.galratec.module_enterprise.bean;

/**
 * Answer of the to-do session request: resultCode "10200" means resultData holds the session.
 */
public class SmapResponse {
    public String resultCode;
    public String resultData;
}
