/*
 * Plain holder of public String fields with no logic. Even successFlag and timeConsuming are held
 * as text, not numbers.
 */
package com.galratec.module_enterprise.bean;

/**
 * Body of the open-app log request (logStorageUrl).
 */
public class LogStorageRequest {
    public String LoginOrigin;
    public String appAlert;
    public String applicationId;
    public String enterpriseId;
    public String firstDeptId;
    public String logType;
    public String mobilePhone;
    public String successFlag;
    public String timeConsuming;
    public String token;
    public String uId;
}
