/*
 * Plain holder for one item's title, subtitle and link strings.
 */
package com.chinamobile.aisms.smsparsing.bean;

public class ParsedItem {
    public String title;
    public String subtitle;
    public String link;
}
