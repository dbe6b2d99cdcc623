/*
 * Public string fields of one directory entry, null where not set.
 */
package com.ixvono.business.http;

public class ErpInfoResult {
    public String mobile;
    public String enterpriseName;
    public String departmentNamePath;
    public String position;
    public String name;
}
