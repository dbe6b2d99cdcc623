/*
 * Immutable failure carrier that BaseHttp.setMsg places in Message.obj. The onFail handlers shown
 * read only its message.
 */
package com.chinamobile.precall.entity;

/** A failed request: code and message. */
public class ErrorEntity {
    private int code;
    private String message;

    public ErrorEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
