/*
 * Holds the raw answer text for one phone number so it can be parsed again later. @Id marks phone
 * as the record key, so each number keeps one answer.
 */
package com.chinamobile.precall.entity;

import com.chinamobile.precall.common.db.annotation.Id;

/** The last enterprise hang-up answer of the precall server for a number, kept for when the server can't be reached. */
public class EnterpriseHandUpResponseJson {
    @Id
    private String phone;
    /**
     * The unparsed answer text.
     */
    private String response;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
