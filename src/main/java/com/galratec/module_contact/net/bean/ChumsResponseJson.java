/*
 * A read-only holder with getters only, so something outside fills its fields when the reply is
 * read. Nothing here checks for a missing header or body or for a failing return code, so callers
 * must do that before reading the chums.
 */
package com.galratec.module_contact.net.bean;

import java.util.List;

/**
 * Reply of the friends ("chum") service: a header with the return code (100 = success) and
 * message, and a body holding the user's friends.
 */
public class ChumsResponseJson {

    private Header header;
    private Body body;

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    public static class Header {
        /**
         * The code is an int, so it reads 0 when absent, not 100.
         */
        private int returnCode;
        private String returnMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }
    }

    public static class Body {
        private List<ChumRepresentation> chums;

        public List<ChumRepresentation> getChums() {
            return chums;
        }
    }
}
