/*
 * Holds the parsed reply of a request. It carries the session and its expiry, and lists of
 * enterprises, employees and departments. It also has update and version markers, plus package
 * version, file path and id fields for the group, the enterprise and each vnet entry. Every field
 * carries @Expose because ErpReqListener parses with a Gson that ignores fields without it.
 */
package com.ixvono.business.http;

import com.google.gson.annotations.Expose;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.Enterprise;

import java.util.List;

public class ErpResult
{
    @Expose
    public String        qytxl_session;

    @Expose
    public String        expire_time;

    @Expose
    public List<Enterprise> enterprises;

    @Expose
    public List<Employee>   items;

    @Expose
    public List<Department> departments;

    @Expose
    public String        isUpdate;

    @Expose
    public String        dVersion;

    @Expose
    public String        cVersion;

    /**
     * A primitive, so it reads 0 when the reply omits it.
     */
    @Expose
    public int           totalCount;

    @Expose
    public String        requestId;

    //群组化版本
    @Expose
    public String  groupPkgVersion;
    //群组化数据包地址
    @Expose
    public String  groupPkgFilePath;
    //企业版本
    @Expose
    public String  entrPkgVersion;
    //企业数据包地址
    @Expose
    public String  entrPkgFilePath;
    //企业id
    @Expose
    public String  enterpriseId;
    //群组id
    @Expose
    public String  groupId;
    @Expose
    public List<VNetData> vnetData;

    /**
     * One vnet entry's package version, file path and enterprise id, parsed the same way as the
     * outer fields.
     */
    public static class VNetData {
        //企业版本
        @Expose
        public String  entrPkgVersion;
        //企业数据包地址
        @Expose
        public String  entrPkgFilePath;
        //企业id
        @Expose
        public String  enterpriseId;
    }

    /**
     * Prints the session, list and version fields up to requestId.
     */
    @Override
    public String toString()
    {
        return "ErpResult{" + "qytxl_session='" + qytxl_session + '\'' + ", expire_time='"
            + expire_time + '\'' + ", enterprises=" + enterprises + ", items=" + items
            + ", departments=" + departments + ", isUpdate='" + isUpdate + '\'' + ", dVersion='"
            + dVersion + '\'' + ", cVersion='" + cVersion + '\'' + ", totalCount=" + totalCount
            + ", requestId='" + requestId + '\'' + '}';
    }
}
