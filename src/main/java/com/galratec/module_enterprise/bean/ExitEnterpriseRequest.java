/*
 * Plain holder with public fields and no logic; the caller fills each field.
 */
package com.galratec.module_enterprise.bean;

/**
 * Body of the exit-team request (exitTeamUrl).
 */
public class ExitEnterpriseRequest {
    public String enterpriseId;
    public String mobilePhone;
    public String contactId;
}
