/*
 * Only string constants, with no behaviour; RCSGROUPSEARCHBYGP starts with a slash, so joining it
 * to an address that ends in a slash gives a double slash.
 */
package com.ixvono.common.utils;

/**
 * Keys and paths of the user-management server: the token JSON handed out by the sign-in (RURL the server address,
 * TOKEN the token), the group search by password (GET RURL + RCSGROUPSEARCHBYGP with the PASSWORD and TOKEN
 * headers).
 */
public class Constant {
    public static final String RURL = "rUrl";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String RCSGROUPSEARCHBYGP = "/rcsgroup/searchbygp";
}
