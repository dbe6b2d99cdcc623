/*
 * Process-wide mutable value; it stays null until something assigns it.
 */
package com.cmcc.sso.config;

/** Subject (distinct name) the server certificate must carry when the user certificate is used. */
public class CertConfig {
    public static String certSubject = null;
}
