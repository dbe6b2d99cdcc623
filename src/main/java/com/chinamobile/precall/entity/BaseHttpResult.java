/*
 * Parses only the head of an answer. Subclasses such as GetPreCallHttpResult add the typed data
 * field.
 */
package com.chinamobile.precall.entity;

/** Envelope of every precall answer: {"head":{"respCode","respDesc"},"data":...}; respCode "0" is success. */
public class BaseHttpResult {
    public static final String CODE_SUCCESS = "0";

    private Head head;

    public Head getHead() {
        return head;
    }

    public boolean isSuccess() {
        // A missing head or a null respCode counts as failure. Calling equals on the constant
        // avoids a null dereference.
        return head != null && CODE_SUCCESS.equals(head.getRespCode());
    }

    public static class Head {
        private String respCode;
        private String respDesc;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }
    }
}
