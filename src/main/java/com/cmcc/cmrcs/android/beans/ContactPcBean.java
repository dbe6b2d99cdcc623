/*
 * Declares an empty bean class with no fields or methods.
 */
package com.cmcc.cmrcs.android.beans;

public class ContactPcBean {
}
