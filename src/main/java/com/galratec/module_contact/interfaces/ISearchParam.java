/*
 * Contract for search parameters: an enterprise ID, and a test of whether a number matches the
 * stranger rule.
 */
package com.galratec.module_contact.interfaces;

public interface ISearchParam {
    String getEnterpriseId();
    boolean isMatchStrangerRule(String number);
}
