/*
 * Declares an empty public class that has no members of its own.
 */
package com.chinamobile.aisms.netconfig;

public class DbSchema{
}
