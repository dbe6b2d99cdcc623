/*
 * Plain holder of four public String fields, filled by the caller.
 */
package com.galratec.module_enterprise.bean;

/**
 * Body of the to-do session request (smapSessionDataUrl).
 */
public class SmapRequest {
    public String rule;
    public String mobile;
    public String iv;
    public String appId;
}
