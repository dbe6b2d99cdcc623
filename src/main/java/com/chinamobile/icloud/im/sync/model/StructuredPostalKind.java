/*
 * Keeps only the street; reader and composer both map type 1 to WORK and any other type to HOME.
 */
package com.chinamobile.icloud.im.sync.model;

/** A postal address of a contact (type 0 home, 1 work). */
public class StructuredPostalKind extends BaseKind {
    private String street;

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
}
