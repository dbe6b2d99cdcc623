/*
 * Base parameter object; request beans return it directly or through a subclass that adds their
 * own public fields.
 */
package com.obvalin.onlinehall.http.request;

/**
 * Business parameters every request carries: the phone number and the host's token.
 */
public class BusinessBean {
    public String phone_id;
    public String token;
}
