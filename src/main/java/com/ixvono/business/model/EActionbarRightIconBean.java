/*
 * Plain holder of three public text fields, with no methods and no column mappings.
 */
package com.ixvono.business.model;

public class EActionbarRightIconBean {
    public String sort;
    public String id;
    public String functionName;
}
