/*
 * Callback of getSameEnterprise; onFail gets the message when the request or its parsing fails.
 */
package com.chinamobile.precall.common;

/** Result of the same-enterprise check of two numbers. */
public interface SameEnterpriseListener {
    /**
     * @param same       both numbers belong to one enterprise
     * @param enterprise the enterprise's name ("" when not the same)
     */
    void onResult(boolean same, String enterprise);

    void onFail(String errorMessage);
}
